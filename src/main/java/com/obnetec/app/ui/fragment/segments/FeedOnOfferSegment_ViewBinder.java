/*
 * Butter Knife entry point for FeedOnOfferSegment; bind returns a new
 * FeedOnOfferSegment_ViewBinding, which serves as the segment's Unbinder.
 */
package com.obnetec.app.ui.fragment.segments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FeedOnOfferSegment_ViewBinder implements ViewBinder<FeedOnOfferSegment> {
  @Override
  public Unbinder bind(Finder finder, FeedOnOfferSegment target, Object source) {
    return new FeedOnOfferSegment_ViewBinding<>(target, finder, source);
  }
}
