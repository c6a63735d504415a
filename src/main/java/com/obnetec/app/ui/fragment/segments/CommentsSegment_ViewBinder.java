/*
 * Butter Knife entry point for CommentsSegment: bind creates a CommentsSegment_ViewBinding, which
 * fills the view fields and is returned as the Unbinder.
 */
package com.obnetec.app.ui.fragment.segments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CommentsSegment_ViewBinder implements ViewBinder<CommentsSegment> {
  @Override public Unbinder bind(Finder finder, CommentsSegment target, Object source) {
    return new CommentsSegment_ViewBinding<>(target, finder, source);
  }
}
