/*
 * Extends the parent fragment's binding with the two header TextViews. The superclass constructor
 * binds the shared form views first. unbind keeps target in a local before super.unbind nulls it,
 * so it can still clear these two fields.
 */
package com.obnetec.app.ui.fragment;

import android.widget.TextView;

import butterknife.internal.Finder;

import com.obnetec.R;

public class SaleRecordsExistingRecordFragment_ViewBinding<T extends SaleRecordsExistingRecordFragment>
    extends AbstractSaleRecordsRecordFragment_ViewBinding<T> {
  public SaleRecordsExistingRecordFragment_ViewBinding(T target, Finder finder, Object source) {
    super(target, finder, source);

    // Both headers are required views, so the layout must contain these ids or binding throws.
    target.existingRecordHeader = finder.findRequiredViewAsType(source, R.id.sale_record_existing_record_header, "field 'existingRecordHeader'", TextView.class);
    target.existingRecordSubHeader = finder.findRequiredViewAsType(source, R.id.sale_record_existing_record_sub_header, "field 'existingRecordSubHeader'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;

    // The superclass unbind fails if the binding was already cleared, so the two header fields are
    // not nulled twice.
    super.unbind();

    target.existingRecordHeader = null;
    target.existingRecordSubHeader = null;
  }
}
