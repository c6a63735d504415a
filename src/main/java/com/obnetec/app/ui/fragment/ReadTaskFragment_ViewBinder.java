/*
 * Creates a ReadTaskFragment_ViewBinding for the target's views found in source, and returns it as
 * the Unbinder used to release them.
 */
package com.obnetec.app.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ReadTaskFragment_ViewBinder implements ViewBinder<ReadTaskFragment> {
  @Override public Unbinder bind(Finder finder, ReadTaskFragment target, Object source) {
    return new ReadTaskFragment_ViewBinding<>(target, finder, source);
  }
}
