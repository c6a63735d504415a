/*
 * Hands ButterKnife a binder that builds AddFeedOnOfferRecordDialog_ViewBinding, which does the
 * actual view lookups.
 */
package com.obnetec.app.ui.dialog;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AddFeedOnOfferRecordDialog_ViewBinder implements ViewBinder<AddFeedOnOfferRecordDialog> {
  @Override
  public Unbinder bind(Finder finder, AddFeedOnOfferRecordDialog target, Object source) {
    // The returned Unbinder is what later detaches the listeners and clears the fields.
    return new AddFeedOnOfferRecordDialog_ViewBinding<>(target, finder, source);
  }
}
