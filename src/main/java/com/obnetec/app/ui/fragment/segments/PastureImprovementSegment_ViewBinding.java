/*
 * Binds the improvement list container, progress bar and add button of a pasture improvement
 * segment when built, and unbind returns those fields to null. Each binding can be unbound once.
 */
package com.obnetec.app.ui.fragment.segments;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.obnetec.R;

/**
 * Binds the views of PastureImprovementSegment.
 */
public class PastureImprovementSegment_ViewBinding<T extends PastureImprovementSegment> implements Unbinder {
  protected T target;

  public PastureImprovementSegment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The segment's field is named container, but the id that must exist in the layout is
    // improvementContainer.
    target.container = finder.findRequiredViewAsType(source, R.id.improvementContainer, "field 'container'", LinearLayout.class);
    target.progressBar = finder.findRequiredViewAsType(source, R.id.progressBarImprovements, "field 'progressBar'", ProgressBar.class);
    target.addImprovementButton = finder.findRequiredViewAsType(source, R.id.addPaddockImprovementBtn, "field 'addImprovementButton'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.container = null;
    target.progressBar = null;
    target.addImprovementButton = null;

    this.target = null;
  }
}
