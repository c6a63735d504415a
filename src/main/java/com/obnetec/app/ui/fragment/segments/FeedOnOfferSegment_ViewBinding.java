/*
 * Butter Knife binding for FeedOnOfferSegment. The constructor finds addFOOBtn and fooContainer in
 * the source, assigns them to the target, and routes debounced clicks on the button to
 * handleNewRow. unbind nulls both fields and detaches the listener.
 */
package com.obnetec.app.ui.fragment.segments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.obnetec.R;

public class FeedOnOfferSegment_ViewBinding<T extends FeedOnOfferSegment> implements Unbinder {
  protected T target;

  private View addFOOBtnView;

  public FeedOnOfferSegment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing; the description names the field and method in
    // that error.
    view = finder.findRequiredView(source, R.id.addFOOBtn, "field 'addFOOBtn' and method 'handleNewRow'");
    target.addFOOBtn = finder.castView(view, R.id.addFOOBtn, "field 'addFOOBtn'", Button.class);
    addFOOBtnView = view;
    // The debouncing listener drops rapid repeat clicks, so one tap opens the dialog only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleNewRow();
      }
    });
    target.fooContainer = finder.findRequiredViewAsType(source, R.id.fooContainer, "field 'fooContainer'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.addFOOBtn = null;
    target.fooContainer = null;

    // The listener is removed from the saved view, so it no longer holds a reference to the
    // segment.
    addFOOBtnView.setOnClickListener(null);
    addFOOBtnView = null;

    this.target = null;
  }
}
