package com.obnetec.ui.widget.tabbedactivity;

import android.support.v4.app.Fragment;

/**
 * One page of an {@link AbstractTabbedDialog}. The dialog hands every tab the shared model through
 * initModel. When Save is pressed it calls finaliseTab and then updateModel on every tab, then
 * validate on every tab, and saves only when all of them are valid.
 */
public abstract class DialogTab<T> extends Fragment {

    /**
     * Receives the model the dialog shares with all of its tabs. updateModel later writes this
     * tab's state into it.
     */
    public abstract void initModel(T model);

    public abstract T getModel();

    /**
     * Writes the tab's state into the model.
     */
    public abstract void updateModel();

    /**
     * @return true when the tab's data can be saved; an invalid tab shows its own error.
     */
    public abstract boolean validate();

    /**
     * Collects what the views hold before updateModel runs. It is also called on a tab whose view
     * is gone, so an override must check that it is bound.
     */
    public void finaliseTab() {
    }
}
