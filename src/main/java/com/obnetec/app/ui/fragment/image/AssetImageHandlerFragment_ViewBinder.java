/*
 * ButterKnife calls bind for this fragment; the returned binding performs the view lookups
 * immediately and later releases them through unbind.
 */
package com.obnetec.app.ui.fragment.image;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AssetImageHandlerFragment_ViewBinder implements ViewBinder<AssetImageHandlerFragment> {
  @Override
  public Unbinder bind(Finder finder, AssetImageHandlerFragment target, Object source) {
    return new AssetImageHandlerFragment_ViewBinding<>(target, finder, source);
  }
}
