/*
 * Hands ButterKnife a binder that creates an AssetImageWidgetHandler_ViewBinding for each target
 * and source.
 */
package com.obnetec.app.ui.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AssetImageWidgetHandler_ViewBinder implements ViewBinder<AssetImageWidgetHandler> {
  @Override
  public Unbinder bind(Finder finder, AssetImageWidgetHandler target, Object source) {
    return new AssetImageWidgetHandler_ViewBinding<>(target, finder, source);
  }
}
