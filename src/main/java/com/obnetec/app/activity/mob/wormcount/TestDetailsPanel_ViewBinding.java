/*
 * Looks up each view the panel needs by its layout id, checks its type, and stores it in the
 * panel's matching field. unbind later sets all those fields back to null. The binding holds the
 * target panel only between construction and unbind, and a second unbind call is rejected.
 */
package com.obnetec.app.activity.mob.wormcount;

import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.obnetec.R;
import com.obnetec.ui.widget.DateField;
import com.obnetec.ui.widget.DropDownField;
import com.obnetec.ui.widget.EditTextField;

public class TestDetailsPanel_ViewBinding<T extends TestDetailsPanel> implements Unbinder {
  /**
   * Cleared by unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  public TestDetailsPanel_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup fails with an error naming the field when the view is missing from the layout or
    // has another type, so the layout must contain all fifteen ids.
    target.container = finder.findRequiredViewAsType(source, R.id.wormTestDetailsContainer, "field 'container'", ScrollView.class);
    target.dateSampleTaken = finder.findRequiredViewAsType(source, R.id.dateSampleTaken, "field 'dateSampleTaken'", DateField.class);
    target.action = finder.findRequiredViewAsType(source, R.id.action, "field 'action'", DropDownField.class);
    target.paddock = finder.findRequiredViewAsType(source, R.id.paddock, "field 'paddock'", EditTextField.class);
    target.mobs = finder.findRequiredViewAsType(source, R.id.mobs, "field 'mobs'", EditTextField.class);
    target.recommendedDrench = finder.findRequiredViewAsType(source, R.id.recommendedDrench, "field 'recommendedDrench'", EditTextField.class);
    target.labName = finder.findRequiredViewAsType(source, R.id.labName, "field 'labName'", EditTextField.class);
    target.testType = finder.findRequiredViewAsType(source, R.id.testType, "field 'testType'", EditTextField.class);
    target.testId = finder.findRequiredViewAsType(source, R.id.testId, "field 'testId'", EditTextField.class);
    target.cost = finder.findRequiredViewAsType(source, R.id.cost, "field 'cost'", EditTextField.class);
    target.drenchBeingTested = finder.findRequiredViewAsType(source, R.id.drenchBeingTested, "field 'drenchBeingTested'", EditTextField.class);
    target.dateSampleSubmitted = finder.findRequiredViewAsType(source, R.id.dateSampleSubmitted, "field 'dateSampleSubmitted'", DateField.class);
    target.dateResultsReceived = finder.findRequiredViewAsType(source, R.id.dateResultsReceived, "field 'dateResultsReceived'", DateField.class);
    target.retestDate = finder.findRequiredViewAsType(source, R.id.retestDate, "field 'retestDate'", DateField.class);
    target.notes = finder.findRequiredViewAsType(source, R.id.notes, "field 'notes'", EditTextField.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws IllegalStateException on a second call because the target reference has already been
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling container is what lets the panel tell, in finaliseTab, that its views are gone.
    target.container = null;
    target.dateSampleTaken = null;
    target.action = null;
    target.paddock = null;
    target.mobs = null;
    target.recommendedDrench = null;
    target.labName = null;
    target.testType = null;
    target.testId = null;
    target.cost = null;
    target.drenchBeingTested = null;
    target.dateSampleSubmitted = null;
    target.dateResultsReceived = null;
    target.retestDate = null;
    target.notes = null;

    // Drops the panel reference so the binding does not keep it reachable.
    this.target = null;
  }
}
