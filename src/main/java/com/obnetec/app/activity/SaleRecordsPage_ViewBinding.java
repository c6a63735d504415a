/*
 * Assigns the three view fields of a SaleRecordsPage from the source on construction and sets them
 * back to null in unbind.
 */
package com.obnetec.app.activity;

import android.support.annotation.UiThread;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.obnetec.R;

public class SaleRecordsPage_ViewBinding<T extends SaleRecordsPage> implements Unbinder {
  protected T target;

  @UiThread
  public SaleRecordsPage_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.listFragmentContainer = finder.findRequiredViewAsType(source, R.id.sale_records_list_fragment_container, "field 'listFragmentContainer'", FrameLayout.class);
    // The record container and empty indicator are optional, so layouts without them leave these
    // fields null, which the page treats as single-pane.
    target.recordFragmentContainer = finder.findOptionalViewAsType(source, R.id.sale_records_record_fragment_container, "field 'recordFragmentContainer'", FrameLayout.class);
    target.recordFragmentContainerEmptyIndicator = finder.findOptionalViewAsType(source, R.id.sale_records_record_fragment_container_empty, "field 'recordFragmentContainerEmptyIndicator'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Clearing target after the first call makes a second unbind throw rather than repeat.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listFragmentContainer = null;
    target.recordFragmentContainer = null;
    target.recordFragmentContainerEmptyIndicator = null;

    this.target = null;
  }
}
