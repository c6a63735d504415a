/*
 * Creates the view binding that fills a TestDetailsPanel's view fields from a layout source and
 * returns it as the panel's unbinder.
 */
package com.obnetec.app.activity.mob.wormcount;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TestDetailsPanel_ViewBinder implements ViewBinder<TestDetailsPanel> {
  @Override
  public Unbinder bind(Finder finder, TestDetailsPanel target, Object source) {
    return new TestDetailsPanel_ViewBinding<>(target, finder, source);
  }
}
