/*
 * Looks up the movement history segment's three views in a source through a Finder and stores them
 * in the target's fields. It also routes clicks on two of those views to the target's
 * showAllRecords and editLatestRecord methods. The constructor must run before unbind, and unbind
 * may run only once. Unbind clears the target's fields and both listeners, so the views no longer
 * hold the target.
 */
package com.obnetec.app.ui.fragment.segments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.obnetec.R;

public class MovementHistorySegment_ViewBinding<T extends MovementHistorySegment> implements Unbinder {
    protected T target;

    /**
     * Held so that unbind can detach the click listener from the same view it was attached to.
     */
    private View view2131756417;

    private View view2131756418;

    public MovementHistorySegment_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        view = finder.findRequiredView(source, R.id.showAllRecords, "field 'showAllRecordsButton' and method 'showAllRecords'");
        target.showAllRecordsButton = finder.castView(view, R.id.showAllRecords, "field 'showAllRecordsButton'", TextView.class);
        view2131756417 = view;
        // Butter Knife's debouncing listener ignores further clicks until the main thread has run
        // its posted re-enable, so a fast double tap calls showAllRecords once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showAllRecords();
            }
        });
        target.movementContent = finder.findRequiredViewAsType(source, R.id.movementContent, "field 'movementContent'", ViewGroup.class);
        view = finder.findRequiredView(source, R.id.mob_history_edit_latest, "field 'editLatestButton' and method 'editLatestRecord'");
        target.editLatestButton = finder.castView(view, R.id.mob_history_edit_latest, "field 'editLatestButton'", Button.class);
        view2131756418 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.editLatestRecord();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target null and throws, rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.showAllRecordsButton = null;
        target.movementContent = null;
        target.editLatestButton = null;

        view2131756417.setOnClickListener(null);
        view2131756417 = null;
        view2131756418.setOnClickListener(null);
        view2131756418 = null;

        this.target = null;
    }
}
