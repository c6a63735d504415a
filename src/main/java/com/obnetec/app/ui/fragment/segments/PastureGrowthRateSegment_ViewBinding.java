/*
 * Binds PastureGrowthRateSegment's add button and container from the source view and routes the
 * button's clicks to handleNewRow. unbind reverses each of these steps and can run only once.
 */
package com.obnetec.app.ui.fragment.segments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.obnetec.R;

public class PastureGrowthRateSegment_ViewBinding<T extends PastureGrowthRateSegment> implements Unbinder {
  protected T target;

  private View addPGRBtnView;

  public PastureGrowthRateSegment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Both required lookups throw if the id is absent from the source view, naming the field and
    // method in the message.
    view = finder.findRequiredView(source, R.id.addPGRBtn, "field 'addPGRBtn' and method 'handleNewRow'");
    target.addPGRBtn = finder.castView(view, R.id.addPGRBtn, "field 'addPGRBtn'", Button.class);
    addPGRBtnView = view;
    // The debouncing listener lets a rapid double tap start only one add dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleNewRow();
      }
    });
    target.pgrContainer = finder.findRequiredViewAsType(source, R.id.pgrContainer, "field 'pgrContainer'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is cleared at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.addPGRBtn = null;
    target.pgrContainer = null;

    // Detaching the listener stops the button from keeping a reference to the segment.
    addPGRBtnView.setOnClickListener(null);
    addPGRBtnView = null;

    this.target = null;
  }
}
