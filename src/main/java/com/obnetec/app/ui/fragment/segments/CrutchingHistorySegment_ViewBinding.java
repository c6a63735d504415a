/*
 * Binds CrutchingHistorySegment's container field by id and attaches a click listener that calls
 * addCrutchingHistoryBtnClick. The button view is kept here so that unbind can remove the
 * listener. unbind then nulls the container field and the button reference. A second unbind throws
 * IllegalStateException.
 */
package com.obnetec.app.ui.fragment.segments;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.obnetec.R;

public class CrutchingHistorySegment_ViewBinding<T extends CrutchingHistorySegment> implements Unbinder {
  protected T target;

  private View addCrutchingHistoryBtn;

  public CrutchingHistorySegment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.crutchingContainer = finder.findRequiredViewAsType(source, R.id.crutchingContainer, "field 'crutchingContainer'", ViewGroup.class);
    View view;
    view = finder.findRequiredView(source, R.id.addCrutchingHistoryBtn, "method 'addCrutchingHistoryBtnClick'");
    addCrutchingHistoryBtn = view;
    // Butter Knife's debouncing listener ignores repeated clicks that arrive before the current
    // one is handled, so one tap opens only one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addCrutchingHistoryBtnClick();
      }
    });
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.crutchingContainer = null;

    // Removing the listener drops the button's reference to the segment. A click after unbinding
    // therefore cannot reach a segment whose fields are cleared.
    addCrutchingHistoryBtn.setOnClickListener(null);
    addCrutchingHistoryBtn = null;

    this.target = null;
  }
}
