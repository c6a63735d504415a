package com.obnetec.app.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.eventbus.Bus;

import javax.inject.Inject;

/**
 * Base of the app's fragments. It does the set-up its subclasses rely on without doing it
 * themselves: injection on attach, view binding once the view is created (undone when it is
 * destroyed), and registration on the event bus while started, so @Subscribe methods hear events.
 */
public abstract class BaseFragment extends Fragment {

    @Inject
    protected Bus eventBus;

    private Unbinder unbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ObnetecApplication.get(context).inject(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onStart() {
        super.onStart();
        eventBus.register(this);
    }

    @Override
    public void onStop() {
        eventBus.unregister(this);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    /** True while the views are bound: from onViewCreated until onDestroyView. */
    public boolean isUiBound() {
        return unbinder != null;
    }
}
