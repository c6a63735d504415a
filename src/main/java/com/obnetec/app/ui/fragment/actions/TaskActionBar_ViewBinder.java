package com.obnetec.app.ui.fragment.actions;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Gives TaskActionBar to ButterKnife.bind as a new binding. The caller keeps the returned Unbinder.
 */
public final class TaskActionBar_ViewBinder implements ViewBinder<TaskActionBar> {
  @Override
  public Unbinder bind(Finder finder, TaskActionBar target, Object source) {
    // Each call makes a new binding over source, so the fields hold the views from the latest
    // call.
    return new TaskActionBar_ViewBinding<>(target, finder, source);
  }
}
