/*
 * Builds the binding that looks up an AddSeedViewHolder's views and click handler in the source,
 * and returns it as the Unbinder that later releases them.
 */
package com.obnetec.app.activity.sowing;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SeedSelection$AddSeedViewHolder_ViewBinder implements ViewBinder<SeedSelection.AddSeedViewHolder> {
    @Override public Unbinder bind(Finder finder, SeedSelection.AddSeedViewHolder target, Object source) {
        return new SeedSelection$AddSeedViewHolder_ViewBinding<>(target, finder, source);
    }
}
