/*
 * On construction, looks up the required harvestContent view group in the source and assigns it to
 * the segment's field. unbind clears that field again.
 */
package com.obnetec.app.ui.fragment.segments;

import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.obnetec.R;

/**
 * Binds the views of HarvestHistorySegment.
 */
public class HarvestHistorySegment_ViewBinding<T extends HarvestHistorySegment> implements Unbinder {
  protected T target;

  public HarvestHistorySegment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.harvestContent = finder.findRequiredViewAsType(source, R.id.harvestContent, "field 'harvestContent'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and throws IllegalStateException instead of
    // clearing anything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.harvestContent = null;

    this.target = null;
  }
}
