/*
 * Connects MarkingHistorySegment's two view fields to views in a source and later disconnects
 * them. The constructor assigns both fields, and unbind sets them and its own target to null, so a
 * second unbind throws.
 */
package com.obnetec.app.ui.fragment.segments;

import android.view.ViewGroup;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.obnetec.R;

public class MarkingHistorySegment_ViewBinding<T extends MarkingHistorySegment> implements Unbinder {
  protected T target;

  public MarkingHistorySegment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each view is required: a missing id or a view of the wrong type fails with the quoted field
    // name.
    target.markingContent = finder.findRequiredViewAsType(source, R.id.markingContent, "field 'markingContent'", ViewGroup.class);
    target.addMarkingHistory = finder.findRequiredViewAsType(source, R.id.addMarkingHistoryBtn, "field 'addMarkingHistory'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Once target is null, any further unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.markingContent = null;
    target.addMarkingHistory = null;

    this.target = null;
  }
}
