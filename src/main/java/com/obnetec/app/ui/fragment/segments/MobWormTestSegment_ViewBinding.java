/*
 * Fills a MobWormTestSegment's three view fields from a source view and clears them again on
 * unbind.
 */
package com.obnetec.app.ui.fragment.segments;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.obnetec.R;

public class MobWormTestSegment_ViewBinding<T extends MobWormTestSegment> implements Unbinder {
  protected T target;

  public MobWormTestSegment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type, so the layout must
    // contain all three views.
    target.noDeathEntry = finder.findRequiredViewAsType(source, R.id.noWormTests, "field 'noDeathEntry'", TextView.class);
    target.addWormTestButton = finder.findRequiredViewAsType(source, R.id.addWormTestRecord, "field 'addWormTestButton'", Button.class);
    target.wormTestContent = finder.findRequiredViewAsType(source, R.id.wormTestContent, "field 'wormTestContent'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.noDeathEntry = null;
    target.addWormTestButton = null;
    target.wormTestContent = null;

    this.target = null;
  }
}
