/*
 * Builds the binding that looks up a SeedViewHolder's name, kg/ha and cost fields and its remove
 * button, returning it as the Unbinder that releases them.
 */
package com.obnetec.app.activity.sowing;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SeedSelection$SeedViewHolder_ViewBinder implements ViewBinder<SeedSelection.SeedViewHolder> {
    @Override public Unbinder bind(Finder finder, SeedSelection.SeedViewHolder target, Object source) {
        return new SeedSelection$SeedViewHolder_ViewBinding<>(target, finder, source);
    }
}
