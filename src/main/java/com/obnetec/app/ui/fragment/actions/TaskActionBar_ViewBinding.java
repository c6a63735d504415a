/*
 * Looks up four views by resource id in the source hierarchy and assigns them to fields of a
 * TaskActionBar; unbind sets those fields back to null so the bar stops holding the views.
 */
package com.obnetec.app.ui.fragment.actions;

import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.obnetec.R;

public class TaskActionBar_ViewBinding<T extends TaskActionBar> implements Unbinder {
  protected T target;

  public TaskActionBar_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required, so a missing id or a view of another type makes binding fail, and
    // the quoted field name identifies which one.
    target.completeAction = finder.findRequiredViewAsType(source, R.id.completeAction, "field 'completeAction'", TextView.class);
    target.starAction = finder.findRequiredViewAsType(source, R.id.starAction, "field 'starAction'", TextView.class);
    target.assignAction = finder.findRequiredViewAsType(source, R.id.assignAction, "field 'assignAction'", TextView.class);
    target.mToolbarContainer = finder.findRequiredViewAsType(source, R.id.taskActions, "field 'mToolbarContainer'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of quietly succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.completeAction = null;
    target.starAction = null;
    target.assignAction = null;
    target.mToolbarContainer = null;

    this.target = null;
  }
}
