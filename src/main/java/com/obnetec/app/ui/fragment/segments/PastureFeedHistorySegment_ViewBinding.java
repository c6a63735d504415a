/*
 * Binds the add-feed button, progress bar and feed list container of a pasture feed history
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
 * Binds the views of PastureFeedHistorySegment.
 */
public class PastureFeedHistorySegment_ViewBinding<T extends PastureFeedHistorySegment> implements Unbinder {
  protected T target;

  public PastureFeedHistorySegment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup must find its id in the source with the declared type, or construction fails
    // before the later fields are set.
    target.addFeedButton = finder.findRequiredViewAsType(source, R.id.addPaddockFeedBtn, "field 'addFeedButton'", Button.class);
    target.progressBar = finder.findRequiredViewAsType(source, R.id.progressBarFeeds, "field 'progressBar'", ProgressBar.class);
    target.feedContainer = finder.findRequiredViewAsType(source, R.id.feedContainer, "field 'feedContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.addFeedButton = null;
    target.progressBar = null;
    target.feedContainer = null;

    this.target = null;
  }
}
