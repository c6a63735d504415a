/*
 * Finds the three views of FertilityHistorySegment by id when constructed and clears them on
 * unbind. findRequiredViewAsType throws if a view is missing or has the wrong type, using the
 * quoted field text in its message. Keeping the target lets unbind refuse a second call.
 */
package com.obnetec.app.ui.fragment.segments;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.obnetec.R;

public class FertilityHistorySegment_ViewBinding<T extends FertilityHistorySegment> implements Unbinder {
  protected T target;

  public FertilityHistorySegment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.addFertilityHistoryBtn = finder.findRequiredViewAsType(source, R.id.addFertilityHistoryBtn, "field 'addFertilityHistoryBtn'", Button.class);
    target.fertilityContent = finder.findRequiredViewAsType(source, R.id.fertilityContainer, "field 'fertilityContent'", ViewGroup.class);
    target.progressBar = finder.findRequiredViewAsType(source, R.id.progressBarPreg, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeated call fails instead of silently
    // passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.addFertilityHistoryBtn = null;
    target.fertilityContent = null;
    target.progressBar = null;

    this.target = null;
  }
}
