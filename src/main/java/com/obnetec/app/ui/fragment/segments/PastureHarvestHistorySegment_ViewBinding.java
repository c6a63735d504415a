/*
 * Binds the harvest list container, progress bar and add button of a pasture harvest history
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
 * Binds the views of PastureHarvestHistorySegment.
 */
public class PastureHarvestHistorySegment_ViewBinding<T extends PastureHarvestHistorySegment> implements Unbinder {
  protected T target;

  public PastureHarvestHistorySegment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The container is bound as a LinearLayout, so a layout that gives this id to another kind of
    // ViewGroup fails here.
    target.harvestContainer = finder.findRequiredViewAsType(source, R.id.harvestContainer, "field 'harvestContainer'", LinearLayout.class);
    target.progressBar = finder.findRequiredViewAsType(source, R.id.progressBarHarvests, "field 'progressBar'", ProgressBar.class);
    target.addHarvestButton = finder.findRequiredViewAsType(source, R.id.addHarvestBtn, "field 'addHarvestButton'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.harvestContainer = null;
    target.progressBar = null;
    target.addHarvestButton = null;

    this.target = null;
  }
}
