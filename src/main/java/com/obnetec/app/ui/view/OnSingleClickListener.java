/*
 * Click listener that passes only the first click to onSingleClick and ignores every later one
 * until a subclass calls clearSingleClick to re-arm it.
 */
package com.obnetec.app.ui.view;

import android.view.View;

public abstract class OnSingleClickListener implements View.OnClickListener {

    private boolean submitted = false;
    @Override
    public final void onClick(View view) {
        if (!submitted) {
            submitted = true;
            onSingleClick(view);
        }
    }

    protected final void clearSingleClick() {
        submitted = false;
    }

    protected abstract void onSingleClick(View view);
}
