package com.obnetec.app.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Creates the view binding for {@link PaddockPickerMapHandler}.
 */
public final class PaddockPickerMapHandler_ViewBinder implements ViewBinder<PaddockPickerMapHandler> {

    /**
     * Binds the annotated views of the target.
     *
     * @param finder View finder instance
     * @param target Holding class instance
     * @param source The source to find views in, i.e. Activity or View
     */
    @Override
    public Unbinder bind(Finder finder, PaddockPickerMapHandler target, Object source) {
        // Each bind makes a fresh binding object, which is the Unbinder the caller must keep in
        // order to release the views.
        return new PaddockPickerMapHandler_ViewBinding<>(target, finder, source);
    }
}
