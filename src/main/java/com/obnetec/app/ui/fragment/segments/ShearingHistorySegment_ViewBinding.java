/*
 * Wires ShearingHistorySegment to its layout by storing the container view in the segment's field
 * and routing add-button clicks to addShearingHistoryBtnClick. unbind undoes both.
 */
package com.obnetec.app.ui.fragment.segments;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.obnetec.R;

public class ShearingHistorySegment_ViewBinding<T extends ShearingHistorySegment> implements Unbinder {
  protected T target;

  private View addShearingHistoryBtn;

  public ShearingHistorySegment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // The findRequired lookups throw if the layout lacks the id, and the description string names
    // the field or method in that error.
    target.shearingContainer = finder.findRequiredViewAsType(source, R.id.shearingContainer, "field 'shearingContainer'", ViewGroup.class);
    View view;
    view = finder.findRequiredView(source, R.id.addShearingHistoryBtn, "method 'addShearingHistoryBtnClick'");
    addShearingHistoryBtn = view;
    // DebouncingOnClickListener drops taps that follow too closely after one already handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addShearingHistoryBtnClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, so the segment's onDestroyView must run only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.shearingContainer = null;

    addShearingHistoryBtn.setOnClickListener(null);
    addShearingHistoryBtn = null;

    this.target = null;
  }
}
