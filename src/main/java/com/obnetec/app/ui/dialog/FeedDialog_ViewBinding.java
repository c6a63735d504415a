/*
 * Wires a FeedDialog's view fields to the views of its layout and releases them again, following
 * the Butter Knife Unbinder contract. The constructor fills every field at once from the given
 * source through the Finder, and unbind clears the same fields. The two lists must stay in step so
 * that no view reference outlives the binding.
 */
package com.obnetec.app.ui.dialog;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.obnetec.R;

public class FeedDialog_ViewBinding<T extends FeedDialog> implements Unbinder {
  /**
   * Held until unbind, where it is set to null; a null value marks the binding as already
   * released.
   */
  protected T target;

  /**
   * Each lookup is required: if an id is absent from the source or the view found is not of the
   * requested class, the Finder throws, and the quoted field description names the field in the
   * message. Some ids differ from the field names, for example dialogSubtitle comes from subtitle
   * and storageLink from dialogLink, so renaming an id in the layout means changing it here too.
   */
  public FeedDialog_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.dialogTitle = finder.findRequiredViewAsType(source, R.id.dialogTitle, "field 'dialogTitle'", TextView.class);
    target.dialogSubtitle = finder.findRequiredViewAsType(source, R.id.subtitle, "field 'dialogSubtitle'", TextView.class);
    target.mOkButton = finder.findRequiredViewAsType(source, R.id.okButton, "field 'mOkButton'", Button.class);
    target.mCancelButton = finder.findRequiredViewAsType(source, R.id.cancelButton, "field 'mCancelButton'", Button.class);
    target.storageLink = finder.findRequiredViewAsType(source, R.id.dialogLink, "field 'storageLink'", TextView.class);
    target.date = finder.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.mSelectedFeedTitle = finder.findRequiredViewAsType(source, R.id.selectedFeedTitle, "field 'mSelectedFeedTitle'", TextView.class);
    target.inventoryList = finder.findRequiredViewAsType(source, R.id.inventory_listView, "field 'inventoryList'", ListView.class);
    target.measurementTypeRow1 = finder.findRequiredViewAsType(source, R.id.metric1stRowLayout, "field 'measurementTypeRow1'", ViewGroup.class);
    target.measurementTypeRow2 = finder.findRequiredViewAsType(source, R.id.metric2ndRowLayout, "field 'measurementTypeRow2'", ViewGroup.class);
    target.inventoryViewHeader = finder.findRequiredViewAsType(source, R.id.inventory_header, "field 'inventoryViewHeader'", LinearLayout.class);
    target.feedForm = finder.findRequiredViewAsType(source, R.id.feedForm, "field 'feedForm'", LinearLayout.class);
    target.mTotalAmountLabel = finder.findRequiredViewAsType(source, R.id.totalAmountLabel, "field 'mTotalAmountLabel'", TextView.class);
    target.mTotalAmount = finder.findRequiredViewAsType(source, R.id.totalAmount, "field 'mTotalAmount'", EditText.class);
    target.mTotalAmountScale = finder.findRequiredViewAsType(source, R.id.totalAmountScale, "field 'mTotalAmountScale'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Because target is cleared at the end, a second call fails here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.dialogTitle = null;
    target.dialogSubtitle = null;
    target.mOkButton = null;
    target.mCancelButton = null;
    target.storageLink = null;
    target.date = null;
    target.mSelectedFeedTitle = null;
    target.inventoryList = null;
    target.measurementTypeRow1 = null;
    target.measurementTypeRow2 = null;
    target.inventoryViewHeader = null;
    target.feedForm = null;
    target.mTotalAmountLabel = null;
    target.mTotalAmount = null;
    target.mTotalAmountScale = null;

    this.target = null;
  }
}
