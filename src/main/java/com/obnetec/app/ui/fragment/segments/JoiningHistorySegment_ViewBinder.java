package com.obnetec.app.ui.fragment.segments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * A view binder adapter, used by ButterKnife to create the view binding.
 */
public final class JoiningHistorySegment_ViewBinder implements ViewBinder<JoiningHistorySegment> {
    /**
     * Creates the binding that finds the four views and clears them on unbind.
     */
    @Override
    public Unbinder bind(Finder finder, JoiningHistorySegment target, Object source) {
        return new JoiningHistorySegment_ViewBinding<>(target, finder, source);
    }
}
