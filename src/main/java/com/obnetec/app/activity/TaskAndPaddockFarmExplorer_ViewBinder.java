/*
 * Creates a TaskAndPaddockFarmExplorer_ViewBinding for the given explorer, which fills in its four
 * view fields.
 */
package com.obnetec.app.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TaskAndPaddockFarmExplorer_ViewBinder implements ViewBinder<TaskAndPaddockFarmExplorer> {
  @Override public Unbinder bind(Finder finder, TaskAndPaddockFarmExplorer target, Object source) {
    return new TaskAndPaddockFarmExplorer_ViewBinding<>(target, finder, source);
  }
}
