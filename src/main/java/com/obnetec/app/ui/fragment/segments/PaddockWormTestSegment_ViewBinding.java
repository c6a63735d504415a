/*
 * Assigns the worm test segment's two required views by id from the source, and sets them to null
 * on unbind, which makes the segment's later loads skip drawing. A second unbind throws.
 */
package com.obnetec.app.ui.fragment.segments;

import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.obnetec.R;

public class PaddockWormTestSegment_ViewBinding<T extends PaddockWormTestSegment> implements Unbinder {
  protected T target;

  public PaddockWormTestSegment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each id must exist in the layout with a compatible type, or the lookup fails while binding.
    target.noDeathEntry = finder.findRequiredViewAsType(source, R.id.noWormTests, "field 'noDeathEntry'", TextView.class);
    target.wormTestContent = finder.findRequiredViewAsType(source, R.id.wormTestContent, "field 'wormTestContent'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.noDeathEntry = null;
    target.wormTestContent = null;

    this.target = null;
  }
}
