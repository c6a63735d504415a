/*
 * Assigns the thirty-six view fields of an AddChemicalFertiliserFragment from a source when
 * constructed, and unbind sets every one back to null. All lookups happen in the constructor, so a
 * layout missing any of these ids fails at bind time rather than on first use. Fields are written
 * directly, so they must be visible from this package and typed to match the requested classes.
 * Unbind may run only once.
 */
package com.obnetec.app.ui.fragment;

import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.obnetec.R;

/**
 * A {@code butterknife.Unbinder} for {@code AddChemicalFertiliserFragment}.
 */
public class AddChemicalFertiliserFragment_ViewBinding<T extends AddChemicalFertiliserFragment>
  implements Unbinder {
  /**
   * Held only until unbind; its null value marks the bindings as cleared.
   */
  protected T target;

  /**
   * Lookups run in field order and stop at the first missing or mistyped view, leaving the later
   * fields unset.
   */
  public AddChemicalFertiliserFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Several ids differ from the field names, such as imageContainer for inventoryImageContainer;
    // when renaming, match the id, not the field name.
    target.inventoryImageContainer = finder.findRequiredViewAsType(source, R.id.imageContainer, "field 'inventoryImageContainer'", FrameLayout.class);
    target.mChemicalTitle = finder.findRequiredViewAsType(source, R.id.chemicalTitle, "field 'mChemicalTitle'", AutoCompleteTextView.class);
    target.mDescriptionText = finder.findRequiredViewAsType(source, R.id.descriptionText, "field 'mDescriptionText'", EditText.class);
    target.mCreatorThumb = finder.findRequiredViewAsType(source, R.id.creatorThumb, "field 'mCreatorThumb'", ImageView.class);
    target.mCreatorLabel = finder.findRequiredViewAsType(source, R.id.creatorLabel, "field 'mCreatorLabel'", TextView.class);
    target.esiLabel = finder.findRequiredViewAsType(source, R.id.esiLabel, "field 'esiLabel'", TextView.class);
    target.esiDaysLabel = finder.findRequiredViewAsType(source, R.id.esiDaysLabel, "field 'esiDaysLabel'", TextView.class);
    target.whpEditText = finder.findRequiredViewAsType(source, R.id.whpEditText, "field 'whpEditText'", EditText.class);
    // The edit field esiEditText is found under R.id.esi, while esiLabel and esiDaysLabel use ids
    // named like their fields.
    target.esiEditText = finder.findRequiredViewAsType(source, R.id.esi, "field 'esiEditText'", EditText.class);
    target.mVolumnContainer = finder.findRequiredViewAsType(source, R.id.volumnContainer, "field 'mVolumnContainer'", LinearLayout.class);
    target.mWithholdingContainer = finder.findRequiredViewAsType(source, R.id.withholdingContainer, "field 'mWithholdingContainer'", RelativeLayout.class);
    target.manufactureDate = finder.findRequiredViewAsType(source, R.id.manufactureDate, "field 'manufactureDate'", TextView.class);
    target.expiryDate = finder.findRequiredViewAsType(source, R.id.expiryDate, "field 'expiryDate'", TextView.class);
    // The two dosage-mode buttons come from perMobRadioButton and perWeightRadioBtn, whose id
    // suffixes differ.
    target.perMob = finder.findRequiredViewAsType(source, R.id.perMobRadioButton, "field 'perMob'", RadioButton.class);
    target.perWeight = finder.findRequiredViewAsType(source, R.id.perWeightRadioBtn, "field 'perWeight'", RadioButton.class);
    target.dosageLabel = finder.findRequiredViewAsType(source, R.id.dosageLabel, "field 'dosageLabel'", TextView.class);
    target.dosagePerWeight = finder.findRequiredViewAsType(source, R.id.dosagePerWeight, "field 'dosagePerWeight'", EditText.class);
    target.dosagePerWeightLabel = finder.findRequiredViewAsType(source, R.id.dosagePerWeightLabel, "field 'dosagePerWeightLabel'", TextView.class);
    target.dosage = finder.findRequiredViewAsType(source, R.id.dosageEditText, "field 'dosage'", EditText.class);
    target.price = finder.findRequiredViewAsType(source, R.id.priceText, "field 'price'", EditText.class);
    // Bound as a plain View without a type check, unlike most lookups here; the field takes the
    // commentsHistoryContainer view whatever its class.
    target.comment = finder.findRequiredView(source, R.id.commentsHistoryContainer, "field 'comment'");
    target.batchNumber = finder.findRequiredViewAsType(source, R.id.batchNumber, "field 'batchNumber'", EditText.class);
    target.mRateContainer = finder.findRequiredViewAsType(source, R.id.rateContainer, "field 'mRateContainer'", LinearLayout.class);
    target.mRatePerHa = finder.findRequiredViewAsType(source, R.id.rateEditText, "field 'mRatePerHa'", EditText.class);
    target.mRatePerHaLabel = finder.findRequiredViewAsType(source, R.id.rateLabel, "field 'mRatePerHaLabel'", TextView.class);
    target.radiogroup = finder.findRequiredViewAsType(source, R.id.chemTypeRadioGroup, "field 'radiogroup'", RadioGroup.class);
    target.chemTypeTreatment = finder.findRequiredViewAsType(source, R.id.chemTypeTreatment, "field 'chemTypeTreatment'", RadioButton.class);
    target.chemTypeVaccine = finder.findRequiredViewAsType(source, R.id.chemTypeVaccine, "field 'chemTypeVaccine'", RadioButton.class);
    // R.id.chemTypeFertiliser feeds chemTypeFert; the four chemical-type buttons and their group
    // from chemTypeRadioGroup are bound separately, so each must exist in the layout.
    target.chemTypeFert = finder.findRequiredViewAsType(source, R.id.chemTypeFertiliser, "field 'chemTypeFert'", RadioButton.class);
    target.chemTypeSpray = finder.findRequiredViewAsType(source, R.id.chemTypeSpray, "field 'chemTypeSpray'", RadioButton.class);
    // Also untyped, so amountContainer may be any view class.
    target.mAmountContainer = finder.findRequiredView(source, R.id.amountContainer, "field 'mAmountContainer'");
    target.mTotalAmount = finder.findRequiredViewAsType(source, R.id.totalAmount, "field 'mTotalAmount'", EditText.class);
    // remainingTotalAmount and totalAmountLabel feed mRemainingAmount and mAmountLabel, so ids and
    // field names do not line up one to one.
    target.mRemainingAmount = finder.findRequiredViewAsType(source, R.id.remainingTotalAmount, "field 'mRemainingAmount'", EditText.class);
    target.mAmountLabel = finder.findRequiredViewAsType(source, R.id.totalAmountLabel, "field 'mAmountLabel'", TextView.class);
    target.mRemainingAmountLabel = finder.findRequiredViewAsType(source, R.id.remainingAmountLabel, "field 'mRemainingAmountLabel'", TextView.class);
    target.mInventory = finder.findRequiredViewAsType(source, R.id.inventory, "field 'mInventory'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a second call, since the target reference was already dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears every field set in the constructor, in the same order, so the fragment keeps no views
    // after unbind and any later use finds null.
    target.inventoryImageContainer = null;
    target.mChemicalTitle = null;
    target.mDescriptionText = null;
    target.mCreatorThumb = null;
    target.mCreatorLabel = null;
    target.esiLabel = null;
    target.esiDaysLabel = null;
    target.whpEditText = null;
    target.esiEditText = null;
    target.mVolumnContainer = null;
    target.mWithholdingContainer = null;
    target.manufactureDate = null;
    target.expiryDate = null;
    target.perMob = null;
    target.perWeight = null;
    target.dosageLabel = null;
    target.dosagePerWeight = null;
    target.dosagePerWeightLabel = null;
    target.dosage = null;
    target.price = null;
    target.comment = null;
    target.batchNumber = null;
    target.mRateContainer = null;
    target.mRatePerHa = null;
    target.mRatePerHaLabel = null;
    target.radiogroup = null;
    target.chemTypeTreatment = null;
    target.chemTypeVaccine = null;
    target.chemTypeFert = null;
    target.chemTypeSpray = null;
    target.mAmountContainer = null;
    target.mTotalAmount = null;
    target.mRemainingAmount = null;
    target.mAmountLabel = null;
    target.mRemainingAmountLabel = null;
    target.mInventory = null;

    // Dropping the target last is what makes the check above fail on repeat calls.
    this.target = null;
  }
}
