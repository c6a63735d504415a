package com.obnetec.app.ui.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.obnetec.app.ObnetecApplication;
import com.obnetec.domain.model.User;

import javax.inject.Inject;

/**
 * A fragment for adding a task, injected like the app's other fragments. Nothing in the app shows
 * it: tasks are added through AddTaskDialog from the task manager.
 */
public class AddTaskFragment extends Fragment {

    @Inject
    User user;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ObnetecApplication.get(context).inject(this);
    }
}
