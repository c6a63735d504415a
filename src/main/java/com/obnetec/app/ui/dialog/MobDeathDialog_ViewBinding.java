/*
 * Connects a MobDeathDialog to its nine input views. The constructor finds each view by id in the
 * source and stores it in the matching field, and unbind sets them all back to null so the dialog
 * no longer holds the views. One instance binds once and can be unbound once.
 */
package com.obnetec.app.ui.dialog;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.obnetec.R;
import com.obnetec.ui.widget.EditTextField;

public class MobDeathDialog_ViewBinding<T extends MobDeathDialog> implements Unbinder {
  protected T target;

  public MobDeathDialog_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Every lookup is required: an absent view, or one of the wrong class, fails with the quoted
    // field named in the message. The two date fields are plain TextViews and the rest are
    // EditTextFields.
    target.mDateOfDeath = finder.findRequiredViewAsType(source, R.id.dateOfDeath, "field 'mDateOfDeath'", TextView.class);
    target.mDeathAmount = finder.findRequiredViewAsType(source, R.id.deathAmount, "field 'mDeathAmount'", EditTextField.class);
    target.mTagNumbers = finder.findRequiredViewAsType(source, R.id.tagNumbers, "field 'mTagNumbers'", EditTextField.class);
    target.mCauseOfDeath = finder.findRequiredViewAsType(source, R.id.causeOfDeath, "field 'mCauseOfDeath'", EditTextField.class);
    target.mDisposalDate = finder.findRequiredViewAsType(source, R.id.disposalDate, "field 'mDisposalDate'", TextView.class);
    target.mDisposalMethod = finder.findRequiredViewAsType(source, R.id.disposalMethod, "field 'mDisposalMethod'", EditTextField.class);
    target.mDisposalCost = finder.findRequiredViewAsType(source, R.id.disposalCost, "field 'mDisposalCost'", EditTextField.class);
    target.mBurialPitLocation = finder.findRequiredViewAsType(source, R.id.burialPitLocation, "field 'mBurialPitLocation'", EditTextField.class);
    target.mDisposedBy = finder.findRequiredViewAsType(source, R.id.disposedBy, "field 'mDisposedBy'", EditTextField.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag; it is null after the first unbind, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mDateOfDeath = null;
    target.mDeathAmount = null;
    target.mTagNumbers = null;
    target.mCauseOfDeath = null;
    target.mDisposalDate = null;
    target.mDisposalMethod = null;
    target.mDisposalCost = null;
    target.mBurialPitLocation = null;
    target.mDisposedBy = null;

    this.target = null;
  }
}
