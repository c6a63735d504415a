/*
 * Looks up the dark overlay, the hay shed and grain silo counts and their two lists on the source,
 * and stores them in the page's fields. Unbind sets all five back to null and drops the page.
 */
package com.obnetec.app.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.obnetec.R;

public class HayShedGrainSiloPage_ViewBinding<T extends HayShedGrainSiloPage> implements Unbinder {
  protected T target;

  public HayShedGrainSiloPage_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has another type, so a layout without
    // any of these five views fails here rather than later.
    target.darkOverlay = finder.findRequiredViewAsType(source, R.id.dark_overlay, "field 'darkOverlay'", View.class);
    target.hayShedCount = finder.findRequiredViewAsType(source, R.id.hay_shed_count, "field 'hayShedCount'", TextView.class);
    target.grainCount = finder.findRequiredViewAsType(source, R.id.grain_silo_count, "field 'grainCount'", TextView.class);
    target.hayShedList = finder.findRequiredViewAsType(source, R.id.hay_shed_list, "field 'hayShedList'", ListView.class);
    target.grainSiloList = finder.findRequiredViewAsType(source, R.id.grain_silo_list, "field 'grainSiloList'", ListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.darkOverlay = null;
    target.hayShedCount = null;
    target.grainCount = null;
    target.hayShedList = null;
    target.grainSiloList = null;

    this.target = null;
  }
}
