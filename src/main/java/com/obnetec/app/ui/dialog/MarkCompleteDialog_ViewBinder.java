/*
 * Hands ButterKnife a binding for a MarkCompleteDialog by creating a
 * MarkCompleteDialog_ViewBinding, which looks up the views at once.
 */
package com.obnetec.app.ui.dialog;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MarkCompleteDialog_ViewBinder implements ViewBinder<MarkCompleteDialog> {
  @Override
  public Unbinder bind(Finder finder, MarkCompleteDialog target, Object source) {
    return new MarkCompleteDialog_ViewBinding<>(target, finder, source);
  }
}
