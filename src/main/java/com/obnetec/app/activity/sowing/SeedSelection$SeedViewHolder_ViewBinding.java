/*
 * Looks up a seed row's name text and its kg-per-hectare and cost-per-kg fields in the source, and
 * stores them in the SeedViewHolder. The remove button is not kept on the holder. Only its
 * debounced click listener, which calls remove(), is attached, and the view itself is held in this
 * binding. unbind nulls the three holder fields, detaches the listener and clears the target. A
 * second unbind finds target null and throws IllegalStateException.
 */
package com.obnetec.app.activity.sowing;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.obnetec.R;
import com.obnetec.ui.widget.EditTextField;

public class SeedSelection$SeedViewHolder_ViewBinding<T extends SeedSelection.SeedViewHolder> implements Unbinder {
    protected T target;

    /**
     * The only reference to the remove view, so unbind can take its listener off again.
     */
    private View removeButtonView;

    public SeedSelection$SeedViewHolder_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        target.seedName = finder.findRequiredViewAsType(source, R.id.seedName, "field 'seedName'", TextView.class);
        target.kgPerHectare = finder.findRequiredViewAsType(source, R.id.kgPerHectare, "field 'kgPerHectare'", EditTextField.class);
        target.costPerKg = finder.findRequiredViewAsType(source, R.id.costPerKg, "field 'costPerKg'", EditTextField.class);
        View view;
        view = finder.findRequiredView(source, R.id.remove, "method 'remove'");
        removeButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.remove();
            }
        });
    }

    @Override public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.seedName = null;
        target.kgPerHectare = null;
        target.costPerKg = null;

        // Detaching the listener here drops the closure over the holder that the view would
        // otherwise keep.
        removeButtonView.setOnClickListener(null);
        removeButtonView = null;

        this.target = null;
    }
}
