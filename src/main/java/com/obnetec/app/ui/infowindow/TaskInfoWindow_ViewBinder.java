/*
 * Creates a binding whose constructor fills the target's view fields; its unbind clears them
 * again.
 */
package com.obnetec.app.ui.infowindow;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TaskInfoWindow_ViewBinder implements ViewBinder<TaskInfoWindow> {
  @Override
  public Unbinder bind(Finder finder, TaskInfoWindow target, Object source) {
    return new TaskInfoWindow_ViewBinding<>(target, finder, source);
  }
}
