/*
 * Binds a content group, a progress bar and an add button of a micron segment on construction, and
 * clears all three on unbind.
 */
package com.obnetec.app.ui.fragment.segments;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.obnetec.R;

/**
 * Binds the views of MicronSegment.
 */
public class MicronSegment_ViewBinding<T extends MicronSegment> implements Unbinder {
  protected T target;

  public MicronSegment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // This field takes the view whose id is scoreDetails, the same id that ScoreSegment binds as
    // its score table container.
    target.micronContent = finder.findRequiredViewAsType(source, R.id.scoreDetails, "field 'micronContent'", ViewGroup.class);
    target.progressBar = finder.findRequiredViewAsType(source, R.id.progressBarMicronScore, "field 'progressBar'", ProgressBar.class);
    target.addMicron = finder.findRequiredViewAsType(source, R.id.addMicronScoreBtn, "field 'addMicron'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.micronContent = null;
    target.progressBar = null;
    target.addMicron = null;

    this.target = null;
  }
}
