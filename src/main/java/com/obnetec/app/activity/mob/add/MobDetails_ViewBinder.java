/*
 * Hands ButterKnife a MobDetails_ViewBinding for each bind call; that binding's constructor does
 * all the view lookups.
 */
package com.obnetec.app.activity.mob.add;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MobDetails_ViewBinder implements ViewBinder<MobDetails> {
  @Override public Unbinder bind(Finder finder, MobDetails target, Object source) {
    return new MobDetails_ViewBinding<>(target, finder, source);
  }
}
