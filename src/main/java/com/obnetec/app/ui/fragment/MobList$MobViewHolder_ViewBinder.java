package com.obnetec.app.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Gives ButterKnife a binder for MobViewHolder; each bind call creates a new ViewBinding that
 * looks up and assigns all of the holder's views at once.
 */
public final class MobList$MobViewHolder_ViewBinder
    implements ViewBinder<MobList.MobViewHolder> {
  @Override
  public Unbinder bind(Finder finder, MobList.MobViewHolder target, Object source) {
    return new MobList$MobViewHolder_ViewBinding<>(target, finder, source);
  }
}
