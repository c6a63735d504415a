/*
 * Creates a SyncAccountPage_ViewBinding for the given page, which fills in its view fields.
 */
package com.obnetec.app.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SyncAccountPage_ViewBinder implements ViewBinder<SyncAccountPage> {
  @Override public Unbinder bind(Finder finder, SyncAccountPage target, Object source) {
    return new SyncAccountPage_ViewBinding<>(target, finder, source);
  }
}
