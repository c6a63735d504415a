/*
 * Passes a SeedSelection, its Finder and the source to a new SeedSelection_ViewBinding, and
 * returns that as the Unbinder.
 */
package com.obnetec.app.activity.sowing;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SeedSelection_ViewBinder implements ViewBinder<SeedSelection> {
    @Override public Unbinder bind(Finder finder, SeedSelection target, Object source) {
        return new SeedSelection_ViewBinding<>(target, finder, source);
    }
}
