/*
 * Fills SaleRecordsListFragment's list and empty-indicator fields from the inflated layout, and
 * clears them again on unbind.
 */
package com.obnetec.app.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.obnetec.R;

public class SaleRecordsListFragment_ViewBinding<T extends SaleRecordsListFragment> implements Unbinder {
  protected T target;

  public SaleRecordsListFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or holds a view of another type; the
    // quoted field name goes into that error message.
    target.saleRecordsList = finder.findRequiredViewAsType(source, R.id.sale_records_list, "field 'saleRecordsList'", RecyclerView.class);
    target.emptyIndicator = finder.findRequiredViewAsType(source, R.id.sale_records_list_empty_indicator, "field 'emptyIndicator'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.saleRecordsList = null;
    target.emptyIndicator = null;

    this.target = null;
  }
}
