/*
 * Sets the seedSelection RecyclerView of a SeedSelection from its layout when constructed, and
 * nulls it again on the first unbind; any later unbind throws.
 */
package com.obnetec.app.activity.sowing;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.obnetec.R;

public class SeedSelection_ViewBinding<T extends SeedSelection> implements Unbinder {
  protected T target;

  public SeedSelection_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.seedSelection = finder.findRequiredViewAsType(source, R.id.seed_selection, "field 'seedSelection'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.seedSelection = null;

    this.target = null;
  }
}
