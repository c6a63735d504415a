/*
 * Wires three existing views in a task screen's action row, found by ButterKnife, to complete,
 * star and assign the given task. Completing and starring change the task and post an
 * ItemChangedEvent. Starring also saves the task straight away and mirrors the new rating into the
 * screen's urgency bar. Assigning and the urgency-bar update both find the hosting fragment by
 * searching the fragment manager for the fragment whose view contains the row. onDestroyView
 * releases the bindings.
 */
package com.obnetec.app.ui.fragment.actions;

import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obnetec.R;
import com.obnetec.api.event.ModificationType;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.event.data.ItemChangedEvent;
import com.obnetec.app.eventbus.Bus;
import com.obnetec.app.ui.dialog.MarkCompleteDialog;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.task.Task;

import javax.inject.Inject;

/**
 * The action row of the task screen: complete (with an optional comment), star (toggles high
 * urgency) and assign (pick a contact's email). Assigning starts the contact picker from the
 * fragment that shows this row, which takes the picked contact as its request 2.
 */
public class TaskActionBar {
    /** The request code the task fragment reads the picked contact under. */
    private static final int REQUEST_CONTACT = 2;
    /**
     * Starring flips the task between these two ratings.
     */
    private static final float RATING_HIGH = 5;
    private static final float RATING_MEDIUM = 3;

    @BindView(R.id.completeAction) TextView completeAction;
    @BindView(R.id.starAction) TextView starAction;
    @BindView(R.id.assignAction) TextView assignAction;
    @BindView(R.id.taskActions) ViewGroup mToolbarContainer;

    @Inject Bus eventBus;
    @Inject User user;

    private final Activity activity;
    private final Task task;
    private final FragmentManager fragmentManager;
    private final Unbinder unbinder;

    public TaskActionBar(View taskActions, Activity activity, Task task, FragmentManager fragmentManager) {
        this.activity = activity;
        this.task = task;
        this.fragmentManager = fragmentManager;
        // Injection comes before binding, and both come before updateCompleteAction, which reads
        // the bound completeAction and the task.
        ObnetecApplication.get(activity).inject(this);
        unbinder = ButterKnife.bind(this, taskActions);

        updateCompleteAction();

        completeAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs only once the dialog reports completion. It then refreshes the
                // complete button and posts the updated task.
                new MarkCompleteDialog(TaskActionBar.this.activity, TaskActionBar.this.task, new MarkCompleteDialog.MarkCompleteListener() {
                    @Override
                    public void onMarkComplete(Task t) {
                        updateCompleteAction();
                        eventBus.post(new ItemChangedEvent(t, ModificationType.UPDATED));
                    }
                }).show();
            }
        });

        starAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any rating of 5 or more drops to 3, and anything lower goes to 5. For example, a
                // task at 5 becomes 3, and one at 3 or 4 becomes 5.
                final float rating = TaskActionBar.this.task.getRating() >= RATING_HIGH ? RATING_MEDIUM : RATING_HIGH;
                TaskActionBar.this.task.setRating(rating);
                // The task is saved on the click itself with the injected user, before the urgency
                // bar is touched or the event is posted.
                TaskActionBar.this.task.save(user);
                // The screen's urgency bar is kept in step, so saving the form keeps the new rating.
                final View root = hostView();
                if (root != null) {
                    final View urgencyBar = root.findViewById(R.id.urgencyBar);
                    if (urgencyBar instanceof RatingBar) {
                        ((RatingBar) urgencyBar).setRating(rating);
                    }
                }
                // The event is posted even when no host view or urgency bar was found.
                eventBus.post(new ItemChangedEvent(TaskActionBar.this.task, ModificationType.UPDATED));
            }
        });

        assignAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks from the contacts' email rows, so the result refers to an email entry
                // rather than a whole contact.
                final Intent pick = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Email.CONTENT_URI);
                final Fragment host = hostFragment();
                // If no fragment's view holds the row, the click does nothing.
                if (host != null) {
                    host.startActivityForResult(pick, REQUEST_CONTACT);
                }
            }
        });
    }

    public void onDestroyView() {
        unbinder.unbind();
    }

    private void updateCompleteAction() {
        // The dialog can close after the row's views were unbound.
        if (completeAction != null) {
            completeAction.setEnabled(!task.isCompleted());
        }
    }

    /** The fragment whose view holds this row. */
    private Fragment hostFragment() {
        // A null fragment list means no host can be found.
        if (fragmentManager.getFragments() == null) {
            return null;
        }
        for (Fragment fragment : fragmentManager.getFragments()) {
            // The first fragment in the manager's list whose view is the row container or one of
            // its ancestors is returned. Null entries and fragments without a view are skipped.
            if (fragment != null && fragment.getView() != null && contains(fragment.getView(), mToolbarContainer)) {
                return fragment;
            }
        }
        return null;
    }

    private View hostView() {
        final Fragment host = hostFragment();
        return host != null ? host.getView() : null;
    }

    /**
     * Walks up from view through its parents until it meets root or runs out of parents. It
     * returns true when view is root itself, and a parent that is not a View ends the walk.
     */
    private static boolean contains(View root, View view) {
        View current = view;
        while (current != null) {
            if (current == root) {
                return true;
            }
            final ViewParent parent = current.getParent();
            current = parent instanceof View ? (View) parent : null;
        }
        return false;
    }
}
