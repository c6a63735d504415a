/*
 * Binds the sale form's own date and head-count views after the superclass binding has bound the
 * inherited ones, and clears both on unbind.
 */
package com.obnetec.app.ui.fragment;

import android.widget.TextView;

import butterknife.internal.Finder;

import com.obnetec.R;
import com.obnetec.ui.widget.EditTextField;

public class SaleRecordsNewRecordFragment_ViewBinding<T extends SaleRecordsNewRecordFragment> extends AbstractSaleRecordsRecordFragment_ViewBinding<T> {
  public SaleRecordsNewRecordFragment_ViewBinding(T target, Finder finder, Object source) {
    super(target, finder, source);

    target.soldDate = finder.findRequiredViewAsType(source, R.id.date, "field 'soldDate'", TextView.class);
    target.numberOfHeadTransported = finder.findRequiredViewAsType(source, R.id.headSold, "field 'numberOfHeadTransported'", EditTextField.class);
  }

  @Override
  public void unbind() {
    // Read into a local before super.unbind() runs, so this class's two fields can still be
    // cleared afterwards.
    T target = this.target;
    super.unbind();

    target.soldDate = null;
    target.numberOfHeadTransported = null;
  }
}
