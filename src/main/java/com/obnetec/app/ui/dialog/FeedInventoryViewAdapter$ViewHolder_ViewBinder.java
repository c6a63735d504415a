/*
 * Gives Butter Knife a binding for an adapter row holder by creating a ViewHolder_ViewBinding,
 * whose constructor does all the view lookups.
 */
package com.obnetec.app.ui.dialog;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FeedInventoryViewAdapter$ViewHolder_ViewBinder implements ViewBinder<FeedInventoryViewAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, FeedInventoryViewAdapter.ViewHolder target, Object source) {
    return new FeedInventoryViewAdapter$ViewHolder_ViewBinding<>(target, finder, source);
  }
}
