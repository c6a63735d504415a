/*
 * Looks up ScoreSegment's table container and add button at construction and nulls both on unbind.
 * After that, ScoreSegment's load callbacks find scoreContent null and skip drawing.
 */
package com.obnetec.app.ui.fragment.segments;

import android.view.ViewGroup;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.obnetec.R;

/**
 * Binds the views of ScoreSegment.
 */
public class ScoreSegment_ViewBinding<T extends ScoreSegment> implements Unbinder {
  protected T target;

  public ScoreSegment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.scoreContent = finder.findRequiredViewAsType(source, R.id.scoreDetails, "field 'scoreContent'", ViewGroup.class);
    target.addScore = finder.findRequiredViewAsType(source, R.id.mobScoreAdd, "field 'addScore'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The first unbind nulls target, so a second one throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.scoreContent = null;
    target.addScore = null;

    this.target = null;
  }
}
