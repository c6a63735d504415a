/*
 * On construction, looks up the required feedContent view group in the source and assigns it to
 * the segment's field. unbind clears that field again.
 */
package com.obnetec.app.ui.fragment.segments;

import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.obnetec.R;

/**
 * Binds the views of FeedHistorySegment.
 */
public class FeedHistorySegment_ViewBinding<T extends FeedHistorySegment> implements Unbinder {
  protected T target;

  public FeedHistorySegment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.feedContent = finder.findRequiredViewAsType(source, R.id.feedContent, "field 'feedContent'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and throws IllegalStateException instead of
    // clearing anything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.feedContent = null;

    this.target = null;
  }
}
