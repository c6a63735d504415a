/*
 * Wires a ReadChemicalOrFertiliserFragment to its layout. The constructor finds each required view
 * by resource id in the source and assigns it to the matching fragment field. unbind sets every
 * one of those fields back to null and then drops the target. The fragment holds these view
 * references only between the two calls, and unbind can succeed only once per binding.
 */
package com.obnetec.app.ui.fragment;

import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.obnetec.R;

public class ReadChemicalOrFertiliserFragment_ViewBinding<T extends ReadChemicalOrFertiliserFragment> implements Unbinder {
  protected T target;

  public ReadChemicalOrFertiliserFragment_ViewBinding(T target, Finder finder, Object source) {
    // Stored so that unbind can reach the same fragment; a null value later marks the bindings as
    // cleared.
    this.target = target;

    // Each lookup throws if the id is absent from the source or the view is not of the requested
    // class. The quoted text names the field in that error, so a layout change that drops or
    // retypes a view fails here at bind time rather than later.
    target.title = finder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.inventoryImageContainer = finder.findRequiredViewAsType(source, R.id.imageContainer, "field 'inventoryImageContainer'", FrameLayout.class);
    target.mChemicalTitle = finder.findRequiredViewAsType(source, R.id.chemicalTitle, "field 'mChemicalTitle'", EditText.class);
    target.mDescriptionText = finder.findRequiredViewAsType(source, R.id.descriptionText, "field 'mDescriptionText'", EditText.class);
    target.inventoryType = finder.findRequiredViewAsType(source, R.id.inventoryType, "field 'inventoryType'", TextView.class);
    target.whpLabel = finder.findRequiredViewAsType(source, R.id.whpLabel, "field 'whpLabel'", TextView.class);
    target.esiLabel = finder.findRequiredViewAsType(source, R.id.esiLabel, "field 'esiLabel'", TextView.class);
    target.esiDaysLabel = finder.findRequiredViewAsType(source, R.id.esiDaysLabel, "field 'esiDaysLabel'", TextView.class);
    target.whpEditText = finder.findRequiredViewAsType(source, R.id.whpEditText, "field 'whpEditText'", EditText.class);
    // The id and the field name differ here: the view with id esi goes to esiEditText.
    target.esiEditText = finder.findRequiredViewAsType(source, R.id.esi, "field 'esiEditText'", EditText.class);
    target.whpDaysLabel = finder.findRequiredViewAsType(source, R.id.whpDaysLabel, "field 'whpDaysLabel'", TextView.class);
    target.manufactureDate = finder.findRequiredViewAsType(source, R.id.manufactureDate, "field 'manufactureDate'", TextView.class);
    target.expiryDate = finder.findRequiredViewAsType(source, R.id.expiryDate, "field 'expiryDate'", TextView.class);
    // perMob and perWeight are two separate RadioButton lookups; any grouping between them comes
    // from the layout.
    target.perMob = finder.findRequiredViewAsType(source, R.id.perMobRadioButton, "field 'perMob'", RadioButton.class);
    target.perWeight = finder.findRequiredViewAsType(source, R.id.perWeightRadioBtn, "field 'perWeight'", RadioButton.class);
    target.dosagePerWeight = finder.findRequiredViewAsType(source, R.id.dosagePerWeight, "field 'dosagePerWeight'", EditText.class);
    target.dosagePerWeightLabel = finder.findRequiredViewAsType(source, R.id.dosagePerWeightLabel, "field 'dosagePerWeightLabel'", TextView.class);
    target.dosage = finder.findRequiredViewAsType(source, R.id.dosageEditText, "field 'dosage'", EditText.class);
    target.price = finder.findRequiredViewAsType(source, R.id.priceText, "field 'price'", EditText.class);
    // The untyped findRequiredView does no class check. This field, commentContainer, dosageClass
    // and volumnContainer take the plain View found at their ids.
    target.witholdingContainer = finder.findRequiredView(source, R.id.withholdingContainer, "field 'witholdingContainer'");
    // The view with id commentsHistoryContainer feeds commentContainer.
    target.commentContainer = finder.findRequiredView(source, R.id.commentsHistoryContainer, "field 'commentContainer'");
    target.batchNumber = finder.findRequiredViewAsType(source, R.id.batchNumber, "field 'batchNumber'", EditText.class);
    target.dosageClass = finder.findRequiredView(source, R.id.dosageClass, "field 'dosageClass'");
    target.dosageLabel = finder.findRequiredViewAsType(source, R.id.dosageLabel, "field 'dosageLabel'", TextView.class);
    // The rate views map by different names: rateContainer, rateLabel and rateEditText fill
    // mRateContainer, mRatePerHaLabel and mRatePerHa.
    target.mRateContainer = finder.findRequiredViewAsType(source, R.id.rateContainer, "field 'mRateContainer'", LinearLayout.class);
    target.mRatePerHaLabel = finder.findRequiredViewAsType(source, R.id.rateLabel, "field 'mRatePerHaLabel'", TextView.class);
    target.mRatePerHa = finder.findRequiredViewAsType(source, R.id.rateEditText, "field 'mRatePerHa'", EditText.class);
    target.volumnContainer = finder.findRequiredView(source, R.id.volumnContainer, "field 'volumnContainer'");
    target.mTotalAmount = finder.findRequiredViewAsType(source, R.id.totalAmount, "field 'mTotalAmount'", EditText.class);
    target.mRemainingAmount = finder.findRequiredViewAsType(source, R.id.remainingAmount, "field 'mRemainingAmount'", EditText.class);
    target.totalLabel = finder.findRequiredViewAsType(source, R.id.totalAmountLabel, "field 'totalLabel'", TextView.class);
    target.remainingAmountLabel = finder.findRequiredViewAsType(source, R.id.remainingAmountLabel, "field 'remainingAmountLabel'", TextView.class);
    target.mCreatedDate = finder.findRequiredViewAsType(source, R.id.createdDate, "field 'mCreatedDate'", TextView.class);
    // mCreator is bound as a FrameLayout container, unlike the TextView used for mCreatedDate.
    target.mCreator = finder.findRequiredViewAsType(source, R.id.creator, "field 'mCreator'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws, because the first call left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field set in the constructor is nulled here. Fragment code that reads them after
    // unbind sees null instead of the old views.
    target.title = null;
    target.inventoryImageContainer = null;
    target.mChemicalTitle = null;
    target.mDescriptionText = null;
    target.inventoryType = null;
    target.whpLabel = null;
    target.esiLabel = null;
    target.esiDaysLabel = null;
    target.whpEditText = null;
    target.esiEditText = null;
    target.whpDaysLabel = null;
    target.manufactureDate = null;
    target.expiryDate = null;
    target.perMob = null;
    target.perWeight = null;
    target.dosagePerWeight = null;
    target.dosagePerWeightLabel = null;
    target.dosage = null;
    target.price = null;
    target.witholdingContainer = null;
    target.commentContainer = null;
    target.batchNumber = null;
    target.dosageClass = null;
    target.dosageLabel = null;
    target.mRateContainer = null;
    target.mRatePerHaLabel = null;
    target.mRatePerHa = null;
    target.volumnContainer = null;
    target.mTotalAmount = null;
    target.mRemainingAmount = null;
    target.totalLabel = null;
    target.remainingAmountLabel = null;
    target.mCreatedDate = null;
    target.mCreator = null;

    // Cleared last; this is the marker checked at the top of this method.
    this.target = null;
  }
}
