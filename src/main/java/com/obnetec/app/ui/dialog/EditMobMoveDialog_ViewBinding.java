/*
 * Binds the move-editing dialog's detail text views, the blocking-records container and two
 * buttons by resource id, and sends clicks on the adjust and undo buttons to the dialog's adjust()
 * and undo(). The constructor does all the binding. unbind nulls the six fields, detaches both
 * click listeners and drops the target, and a second call throws IllegalStateException.
 */
package com.obnetec.app.ui.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.obnetec.R;

public class EditMobMoveDialog_ViewBinding<T extends EditMobMoveDialog> implements Unbinder {
  protected T target;

  /**
   * The adjust button view, kept so unbind can clear its listener.
   */
  private View view2131296347;

  /**
   * The undo button view, kept so unbind can clear its listener.
   */
  private View view2131296796;

  public EditMobMoveDialog_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.recordDetails = finder.findRequiredViewAsType(source, R.id.record_details, "field 'recordDetails'", TextView.class);
    target.otherRecordsDetails = finder.findRequiredViewAsType(source, R.id.other_records_details, "field 'otherRecordsDetails'", TextView.class);
    target.blockingRecordsDetailsHeading = finder.findRequiredViewAsType(source, R.id.blocking_records_details_heading, "field 'blockingRecordsDetailsHeading'", TextView.class);
    // Typed as ViewGroup, so any container layout under this id satisfies the lookup.
    target.blockingRecordsDetails = finder.findRequiredViewAsType(source, R.id.blocking_records_details, "field 'blockingRecordsDetails'", ViewGroup.class);
    view = finder.findRequiredView(source, R.id.adjust_movement_button, "field 'adjustMovementButton' and method 'adjust'");
    target.adjustMovementButton = finder.castView(view, R.id.adjust_movement_button, "field 'adjustMovementButton'", Button.class);
    view2131296347 = view;
    // The debounced listener ignores a second click that comes before the first is handled, so
    // adjust() runs once per tap burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.adjust();
      }
    });
    view = finder.findRequiredView(source, R.id.undo_movement_button, "field 'undoMovementButton' and method 'undo'");
    target.undoMovementButton = finder.castView(view, R.id.undo_movement_button, "field 'undoMovementButton'", Button.class);
    view2131296796 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.undo();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recordDetails = null;
    target.otherRecordsDetails = null;
    target.blockingRecordsDetailsHeading = null;
    target.blockingRecordsDetails = null;
    target.adjustMovementButton = null;
    target.undoMovementButton = null;

    // Removing the listeners releases the anonymous classes that capture target.
    view2131296347.setOnClickListener(null);
    view2131296347 = null;
    view2131296796.setOnClickListener(null);
    view2131296796 = null;

    this.target = null;
  }
}
