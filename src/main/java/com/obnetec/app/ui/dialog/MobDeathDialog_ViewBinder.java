/*
 * Gives ButterKnife a binding for a MobDeathDialog by creating a MobDeathDialog_ViewBinding, which
 * finds its views in the given source right away.
 */
package com.obnetec.app.ui.dialog;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MobDeathDialog_ViewBinder implements ViewBinder<MobDeathDialog> {
  @Override
  public Unbinder bind(Finder finder, MobDeathDialog target, Object source) {
    return new MobDeathDialog_ViewBinding<>(target, finder, source);
  }
}
