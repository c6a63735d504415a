/*
 * Lets ButterKnife bind a BaseReadFragment by building a BaseReadFragment_ViewBinding from the
 * finder, target and source, and returns it as the Unbinder.
 */
package com.obnetec.app.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BaseReadFragment_ViewBinder implements ViewBinder<BaseReadFragment> {
  @Override
  public Unbinder bind(Finder finder, BaseReadFragment target, Object source) {
    return new BaseReadFragment_ViewBinding<>(target, finder, source);
  }
}
