/*
 * Connects MergeMobActivity's view fields and two click handlers to views found in source, and
 * undoes both on unbind. The constructor assigns the fields and attaches debounced listeners.
 * unbind nulls the fields, then detaches the listeners through views this binding kept itself.
 */
package com.obnetec.app.ui.fragment;

import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.obnetec.R;

public class MergeMobActivity_ViewBinding<T extends MergeMobActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listeners: moveAll has no field on the target, and
   * fromGrazingDays is nulled there before its listener is removed.
   */
  private View fromGrazingDaysView;

  private View moveAllView;

  public MergeMobActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.dateText = finder.findRequiredViewAsType(source, R.id.dateText, "field 'dateText'", TextView.class);
    target.coordinatorLayout = finder.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.fromDseLoad = finder.findRequiredViewAsType(source, R.id.fromDseLoad, "field 'fromDseLoad'", TextView.class);
    target.toDseLoad = finder.findRequiredViewAsType(source, R.id.toDseLoad, "field 'toDseLoad'", TextView.class);
    target.fromArableArea = finder.findRequiredViewAsType(source, R.id.fromArableArea, "field 'fromArableArea'", TextView.class);
    target.toArableArea = finder.findRequiredViewAsType(source, R.id.toArableArea, "field 'toArableArea'", TextView.class);
    // Looked up as a plain View first because the same view needs both the field and the click
    // handler; castView then checks that it is a TextView.
    View view = finder.findRequiredView(source, R.id.fromGrazingDays, "field 'fromGrazingDays' and method 'onFromPaddockGrazingDaysClick'");
    target.fromGrazingDays = finder.castView(view, R.id.fromGrazingDays, "field 'fromGrazingDays'", TextView.class);
    fromGrazingDaysView = view;
    // The debouncing listener drops further clicks until the main thread re-enables it, so a quick
    // double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFromPaddockGrazingDaysClick();
      }
    });
    target.toGrazingDays = finder.findRequiredViewAsType(source, R.id.toGrazingDays, "field 'toGrazingDays'", TextView.class);
    target.feedBudgetCalculatorView = finder.findRequiredViewAsType(source, R.id.fbc_bottom_sheet, "field 'feedBudgetCalculatorView'", ViewGroup.class);
    // Only a handler is bound here; onMoveAllClicked receives the clicked view.
    view = finder.findRequiredView(source, R.id.moveAll, "method 'onMoveAllClicked'");
    moveAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoveAllClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.dateText = null;
    target.coordinatorLayout = null;
    target.fromDseLoad = null;
    target.toDseLoad = null;
    target.fromArableArea = null;
    target.toArableArea = null;
    target.fromGrazingDays = null;
    target.toGrazingDays = null;
    target.feedBudgetCalculatorView = null;

    fromGrazingDaysView.setOnClickListener(null);
    fromGrazingDaysView = null;
    moveAllView.setOnClickListener(null);
    moveAllView = null;

    this.target = null;
  }
}
