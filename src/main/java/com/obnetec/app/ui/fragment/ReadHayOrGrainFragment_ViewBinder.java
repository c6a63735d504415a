/*
 * Lets ButterKnife bind a ReadHayOrGrainFragment by returning a new
 * ReadHayOrGrainFragment_ViewBinding, which looks up the views from source and serves as the
 * Unbinder.
 */
package com.obnetec.app.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ReadHayOrGrainFragment_ViewBinder implements ViewBinder<ReadHayOrGrainFragment> {
    public ReadHayOrGrainFragment_ViewBinder() {
    }

    @Override
    public Unbinder bind(Finder finder, ReadHayOrGrainFragment target, Object source) {
        return new ReadHayOrGrainFragment_ViewBinding<>(target, finder, source);
    }
}
