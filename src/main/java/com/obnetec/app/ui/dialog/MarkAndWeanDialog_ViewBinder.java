/*
 * Gives ButterKnife a MarkAndWeanDialog_ViewBinding, which looks up and assigns the dialog's views
 * from the given source.
 */
package com.obnetec.app.ui.dialog;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MarkAndWeanDialog_ViewBinder implements ViewBinder<MarkAndWeanDialog> {
  @Override
  public Unbinder bind(Finder finder, MarkAndWeanDialog target, Object source) {
    return new MarkAndWeanDialog_ViewBinding<>(target, finder, source);
  }
}
