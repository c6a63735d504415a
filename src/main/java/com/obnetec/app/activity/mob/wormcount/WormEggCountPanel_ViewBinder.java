/*
 * Gives ButterKnife a new WormEggCountPanel_ViewBinding for the target, finder and source,
 * returned as the Unbinder the panel releases in onDestroyView.
 */
package com.obnetec.app.activity.mob.wormcount;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WormEggCountPanel_ViewBinder implements ViewBinder<WormEggCountPanel> {

  @Override
  public Unbinder bind(Finder finder, WormEggCountPanel target, Object source) {
    return new WormEggCountPanel_ViewBinding<>(target, finder, source);
  }

}
