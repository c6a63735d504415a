/*
 * Creates the ButterKnife binding object for a SowingDetails tab, passing it the target, the
 * finder and the source, and returns it as the Unbinder.
 */
package com.obnetec.app.activity.sowing;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * A view binder (butter knife) for SowingDetails.
 */
public final class SowingDetails_ViewBinder implements ViewBinder<SowingDetails> {
  @Override public Unbinder bind(Finder finder, SowingDetails target, Object source) {
    return new SowingDetails_ViewBinding<>(target, finder, source);
  }
}
