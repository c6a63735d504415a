/*
 * Assigns each view field of a MobViewHolder from the item layout by resource id, and clears them
 * again on unbind. The holder is kept so unbind knows which fields to clear. After unbind the
 * reference is dropped, so a second unbind throws.
 */
package com.obnetec.app.ui.fragment;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.obnetec.R;

public class MobList$MobViewHolder_ViewBinding<T extends MobList.MobViewHolder> implements Unbinder {
  protected T target;

  public MobList$MobViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredView throws, naming the quoted field, when the id is absent from source, so a
    // layout missing any of these ten ids cannot be bound.
    target.background = finder.findRequiredView(source, R.id.bgContainer, "field 'background'");
    target.title = finder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.paddock = finder.findRequiredViewAsType(source, R.id.paddock, "field 'paddock'", TextView.class);
    target.breed = finder.findRequiredViewAsType(source, R.id.breed, "field 'breed'", TextView.class);
    target.category = finder.findRequiredViewAsType(source, R.id.category, "field 'category'", TextView.class);
    target.size = finder.findRequiredViewAsType(source, R.id.groupSize, "field 'size'", TextView.class);
    target.age = finder.findRequiredViewAsType(source, R.id.age, "field 'age'", TextView.class);
    target.weight = finder.findRequiredViewAsType(source, R.id.weight, "field 'weight'", TextView.class);
    target.inner = finder.findRequiredView(source, R.id.innerContainer, "field 'inner'");
    target.statsBar = finder.findRequiredViewAsType(source, R.id.statsbar, "field 'statsBar'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call reaches this check and fails instead
    // of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.background = null;
    target.title = null;
    target.paddock = null;
    target.breed = null;
    target.category = null;
    target.size = null;
    target.age = null;
    target.weight = null;
    target.inner = null;
    target.statsBar = null;

    this.target = null;
  }
}
