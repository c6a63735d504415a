/*
 * Creates the ButterKnife binding that fills a mob row view holder's fields from a row view; the
 * returned Unbinder clears them again.
 */
package com.obnetec.app.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MergeMobActivity$CategoryInfoViewHolder_ViewBinder implements ViewBinder<MergeMobActivity.CategoryInfoViewHolder> {
  @Override
  public Unbinder bind(Finder finder, MergeMobActivity.CategoryInfoViewHolder target, Object source) {
    return new MergeMobActivity$CategoryInfoViewHolder_ViewBinding<>(target, finder, source);
  }
}
