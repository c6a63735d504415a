/*
 * Builds the MobFarmExplorer_ViewBinding that fills a MobFarmExplorer's view fields from the
 * source and later clears them.
 */
package com.obnetec.app.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MobFarmExplorer_ViewBinder implements ViewBinder<MobFarmExplorer> {
  @Override
  public Unbinder bind(Finder finder, MobFarmExplorer target, Object source) {
    return new MobFarmExplorer_ViewBinding<>(target, finder, source);
  }
}
