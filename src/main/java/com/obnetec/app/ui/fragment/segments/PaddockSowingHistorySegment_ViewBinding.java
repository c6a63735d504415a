/*
 * Finds the sowing segment's three required views by id in the source and assigns them to the
 * target's fields. Unbind sets them back to null, which makes the segment's late-finishing load
 * skip its update. Only one unbind is allowed.
 */
package com.obnetec.app.ui.fragment.segments;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.obnetec.R;

public class PaddockSowingHistorySegment_ViewBinding<T extends PaddockSowingHistorySegment> implements Unbinder {
  protected T target;

  public PaddockSowingHistorySegment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails if a view is absent or of another type, so the layout must
    // contain all three ids.
    target.noHarvest = finder.findRequiredViewAsType(source, R.id.noSeedText, "field 'noHarvest'", TextView.class);
    target.addSeedType = finder.findRequiredViewAsType(source, R.id.addSeedBtn, "field 'addSeedType'", Button.class);
    target.seedContainer = finder.findRequiredViewAsType(source, R.id.seedContainer, "field 'seedContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.noHarvest = null;
    target.addSeedType = null;
    target.seedContainer = null;

    this.target = null;
  }
}
