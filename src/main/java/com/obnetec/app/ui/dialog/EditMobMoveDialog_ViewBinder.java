/*
 * Factory Butter Knife calls to bind an EditMobMoveDialog; the returned binding does all the work
 * in its constructor.
 */
package com.obnetec.app.ui.dialog;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EditMobMoveDialog_ViewBinder implements ViewBinder<EditMobMoveDialog> {
  @Override
  public Unbinder bind(Finder finder, EditMobMoveDialog target, Object source) {
    return new EditMobMoveDialog_ViewBinding<>(target, finder, source);
  }
}
