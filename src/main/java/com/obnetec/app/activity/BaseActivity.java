package com.obnetec.app.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.obnetec.R;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.eventbus.Bus;
import com.obnetec.domain.model.User;

import javax.inject.Inject;

import dagger.Lazy;

/**
 * Base of the plain pages: it injects the activity, sets the layout named by getView, binds its
 * views and keeps it registered on the event bus while it is started.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Lazy: the user is looked up only when get() is first called.
     */
    @Inject
    Lazy<User> user;

    @Inject
    Bus eventBus;

    /**
     * @return the layout resource of the page
     */
    protected abstract int getView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onStart registers eventBus, which is only set by injection.
        ObnetecApplication.get(this).inject(this);
        setContentView(getView());
        // After setContentView, so the views to bind exist.
        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only while started, so a stopped page gets no events; onStop undoes this.
        eventBus.register(this);
    }

    @Override
    protected void onStop() {
        eventBus.unregister(this);
        super.onStop();
    }
}
