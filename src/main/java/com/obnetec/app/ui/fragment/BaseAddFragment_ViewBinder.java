/*
 * Lets ButterKnife bind a BaseAddFragment by building a BaseAddFragment_ViewBinding from the
 * finder, target and source, and returns it as the Unbinder.
 */
package com.obnetec.app.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BaseAddFragment_ViewBinder implements ViewBinder<BaseAddFragment> {
  @Override
  public Unbinder bind(Finder finder, BaseAddFragment target, Object source) {
    return new BaseAddFragment_ViewBinding<>(target, finder, source);
  }
}
