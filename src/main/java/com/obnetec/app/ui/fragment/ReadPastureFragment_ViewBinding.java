/*
 * Connects twelve view fields of a ReadPastureFragment to views found by id in source, after the
 * superclass constructor has run, and clears the same fields in unbind. Each lookup is required
 * and typed, so a layout missing an id or holding a different widget type makes construction fail
 * with an error that names the field. The field list in unbind has to mirror the one in the
 * constructor.
 */
package com.obnetec.app.ui.fragment;

import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.internal.Finder;

import com.obnetec.R;

public class ReadPastureFragment_ViewBinding<T extends ReadPastureFragment> extends BaseReadFragment_ViewBinding<T> {
  public ReadPastureFragment_ViewBinding(T target, Finder finder, Object source) {
    super(target, finder, source);

    // The quoted text names the field in ButterKnife's error; mPastureEditText is bound to the
    // paddockEditText id, so ids and field names need not match.
    target.mPastureEditText = finder.findRequiredViewAsType(source, R.id.paddockEditText, "field 'mPastureEditText'", EditText.class);
    target.mWithholdingText = finder.findRequiredViewAsType(source, R.id.withholdingText, "field 'mWithholdingText'", TextView.class);
    target.mDescription = finder.findRequiredViewAsType(source, R.id.descriptionHeader, "field 'mDescription'", EditText.class);
    target.mPaddockAreaText = finder.findRequiredViewAsType(source, R.id.paddockAreaText, "field 'mPaddockAreaText'", EditText.class);
    target.mPaddockArableAreaText = finder.findRequiredViewAsType(source, R.id.paddockArableArea, "field 'mPaddockArableAreaText'", EditText.class);
    target.paddockColor = finder.findRequiredViewAsType(source, R.id.paddockColor, "field 'paddockColor'", TextView.class);
    target.mVegetationText = finder.findRequiredViewAsType(source, R.id.vegetationText, "field 'mVegetationText'", EditText.class);
    target.feedSpinner = finder.findRequiredViewAsType(source, R.id.feedTypeSpinner, "field 'feedSpinner'", Spinner.class);
    target.mActiveBtn = finder.findRequiredViewAsType(source, R.id.activeBtn, "field 'mActiveBtn'", RadioButton.class);
    target.mCroppingButton = finder.findRequiredViewAsType(source, R.id.croppingButton, "field 'mCroppingButton'", RadioButton.class);
    target.mHayButton = finder.findRequiredViewAsType(source, R.id.hayButton, "field 'mHayButton'", RadioButton.class);
    target.mStatesGroup = finder.findRequiredViewAsType(source, R.id.statesGroup, "field 'mStatesGroup'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    // Read into a local before super.unbind() so the fields can still be cleared through it once
    // the superclass unbind has run.
    T target = this.target;

    super.unbind();

    // Dropping the view references lets the destroyed view hierarchy be released while the
    // fragment instance lives on.
    target.mPastureEditText = null;
    target.mWithholdingText = null;
    target.mDescription = null;
    target.mPaddockAreaText = null;
    target.mPaddockArableAreaText = null;
    target.paddockColor = null;
    target.mVegetationText = null;
    target.feedSpinner = null;
    target.mActiveBtn = null;
    target.mCroppingButton = null;
    target.mHayButton = null;
    target.mStatesGroup = null;
  }
}
