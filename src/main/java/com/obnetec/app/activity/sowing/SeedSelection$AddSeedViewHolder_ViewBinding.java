/*
 * Looks up the add row's no-selections text and add-seed button in the given source and stores
 * them in the AddSeedViewHolder's fields. It also attaches a debounced click listener that
 * forwards to onAddSeedButtonClick. The binding keeps the holder and the raw button view, so
 * unbind can null the holder's fields, detach the listener and drop its own references. Unbind may
 * run only once: a second call finds target null and throws IllegalStateException.
 */
package com.obnetec.app.activity.sowing;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.obnetec.R;

public class SeedSelection$AddSeedViewHolder_ViewBinding<T extends SeedSelection.AddSeedViewHolder> implements Unbinder {
    protected T target;

    /**
     * Kept apart from target.addSeedButton so unbind can still detach the listener after that
     * field has been nulled.
     */
    private View addSeedButtonView;

    public SeedSelection$AddSeedViewHolder_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        target.noSelectionsText = finder.findRequiredViewAsType(source, R.id.noSelectionsText, "field 'noSelectionsText'", TextView.class);
        View view;
        // The description string names both the field and the click method that depend on this
        // view, for the error raised when the id is not found.
        view = finder.findRequiredView(source, R.id.addSeedButton, "field 'addSeedButton' and method 'onAddSeedButtonClick'");
        target.addSeedButton = finder.castView(view, R.id.addSeedButton, "field 'addSeedButton'", Button.class);
        addSeedButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onAddSeedButtonClick();
            }
        });
    }

    @Override public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.noSelectionsText = null;
        target.addSeedButton = null;

        // The listener captures the holder, so it is cleared here to stop the view keeping the
        // holder reachable.
        addSeedButtonView.setOnClickListener(null);
        addSeedButtonView = null;

        this.target = null;
    }
}
