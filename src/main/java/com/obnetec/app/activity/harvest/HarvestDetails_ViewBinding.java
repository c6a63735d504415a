/*
 * Binds the harvest details views into a HarvestDetails instance and later clears them. The
 * constructor looks up each view by its resource id in the given source and stores it, cast to the
 * expected widget type, in the matching target field. unbind then nulls those same fields. Lookups
 * go through findRequiredViewAsType, so a missing view or a wrong type makes binding fail rather
 * than leave a null field behind.
 */
package com.obnetec.app.activity.harvest;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.obnetec.R;
import com.obnetec.ui.widget.DateField;
import com.obnetec.ui.widget.EditTextField;

public class HarvestDetails_ViewBinding<T extends HarvestDetails> implements Unbinder {
  protected T target;

  public HarvestDetails_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.applicationDate = finder.findRequiredViewAsType(source, R.id.applicationDate, "field 'applicationDate'", DateField.class);
    target.paddockName = finder.findRequiredViewAsType(source, R.id.paddockName, "field 'paddockName'", TextView.class);
    target.cropName = finder.findRequiredViewAsType(source, R.id.cropName, "field 'cropName'", TextView.class);
    target.area = finder.findRequiredViewAsType(source, R.id.area, "field 'area'", EditTextField.class);
    target.yield = finder.findRequiredViewAsType(source, R.id.yield, "field 'yield'", EditTextField.class);
    target.moisture = finder.findRequiredViewAsType(source, R.id.moisture, "field 'moisture'", EditTextField.class);
    target.protein = finder.findRequiredViewAsType(source, R.id.protein, "field 'protein'", EditTextField.class);
    target.grade = finder.findRequiredViewAsType(source, R.id.grade, "field 'grade'", EditTextField.class);
    target.notes = finder.findRequiredViewAsType(source, R.id.notes, "field 'notes'", EditTextField.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.applicationDate = null;
    target.paddockName = null;
    target.cropName = null;
    target.area = null;
    target.yield = null;
    target.moisture = null;
    target.protein = null;
    target.grade = null;
    target.notes = null;

    // Dropping the target reference releases the host object and marks this binding as cleared.
    this.target = null;
  }
}
