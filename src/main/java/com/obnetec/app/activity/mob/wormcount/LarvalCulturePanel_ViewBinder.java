/*
 * Hands ButterKnife a LarvalCulturePanel_ViewBinding, whose unbind later clears the panel's view
 * fields.
 */
package com.obnetec.app.activity.mob.wormcount;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LarvalCulturePanel_ViewBinder implements ViewBinder<LarvalCulturePanel> {
  @Override
  public Unbinder bind(Finder finder, LarvalCulturePanel target, Object source) {
    return new LarvalCulturePanel_ViewBinding<>(target, finder, source);
  }
}
