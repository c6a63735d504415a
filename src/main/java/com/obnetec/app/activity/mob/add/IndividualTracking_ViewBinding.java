/*
 * Looks up the seven EditTextField views by id in the given source and assigns each one to the
 * matching field of the tab. unbind sets those fields to null and drops the target, so it can run
 * once per binding.
 */
package com.obnetec.app.activity.mob.add;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.obnetec.R;
import com.obnetec.ui.widget.EditTextField;

public class IndividualTracking_ViewBinding<T extends IndividualTracking> implements Unbinder {
  protected T target;

  public IndividualTracking_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // A missing view, or one of another type, makes ButterKnife throw. The quoted field name is
    // used in that error message.
    target.visualId = finder.findRequiredViewAsType(source, R.id.visualId, "field 'visualId'", EditTextField.class);
    target.nlisId = finder.findRequiredViewAsType(source, R.id.nlisId, "field 'nlisId'", EditTextField.class);
    target.eid = finder.findRequiredViewAsType(source, R.id.eid, "field 'eid'", EditTextField.class);
    target.studName = finder.findRequiredViewAsType(source, R.id.studName, "field 'studName'", EditTextField.class);
    target.tattoo = finder.findRequiredViewAsType(source, R.id.tattoo, "field 'tattoo'", EditTextField.class);
    target.sireId = finder.findRequiredViewAsType(source, R.id.sireId, "field 'sireId'", EditTextField.class);
    target.damId = finder.findRequiredViewAsType(source, R.id.damId, "field 'damId'", EditTextField.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.visualId = null;
    target.nlisId = null;
    target.eid = null;
    target.studName = null;
    target.tattoo = null;
    target.sireId = null;
    target.damId = null;

    // Dropping the target lets the tab be collected and marks this binding as used.
    this.target = null;
  }
}
