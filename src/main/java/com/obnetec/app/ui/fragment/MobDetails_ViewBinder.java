/*
 * Hands ButterKnife a binding for MobDetails; each bind call builds a new binding over the views
 * in source.
 */
package com.obnetec.app.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MobDetails_ViewBinder implements ViewBinder<MobDetails> {
  @Override
  public Unbinder bind(Finder finder, MobDetails target, Object source) {
    return new MobDetails_ViewBinding<>(target, finder, source);
  }
}
