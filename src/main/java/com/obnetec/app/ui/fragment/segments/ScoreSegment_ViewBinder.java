/*
 * Each call builds a new ScoreSegment_ViewBinding, which fills the target's view fields at once
 * and is returned as the Unbinder that clears them.
 */
package com.obnetec.app.ui.fragment.segments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Gives ScoreSegment to ButterKnife.bind as a new binding.
 */
public final class ScoreSegment_ViewBinder implements ViewBinder<ScoreSegment> {
  @Override public Unbinder bind(Finder finder, ScoreSegment target, Object source) {
    return new ScoreSegment_ViewBinding<>(target, finder, source);
  }
}
