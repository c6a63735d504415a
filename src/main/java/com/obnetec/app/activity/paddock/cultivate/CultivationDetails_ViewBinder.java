/*
 * Hands ButterKnife a CultivationDetails_ViewBinding for the tab, which links its annotated view
 * fields through the finder and the source view.
 */
package com.obnetec.app.activity.paddock.cultivate;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

@SuppressWarnings("ALL")
public final class CultivationDetails_ViewBinder implements ViewBinder<CultivationDetails> {
  @Override
  public Unbinder bind(Finder finder, CultivationDetails target, Object source) {
    return new CultivationDetails_ViewBinding<>(target, finder, source);
  }
}
