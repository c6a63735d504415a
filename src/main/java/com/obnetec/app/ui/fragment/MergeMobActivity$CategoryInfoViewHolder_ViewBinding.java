/*
 * Finds the eight views of a mob category row and assigns them to the view holder's fields, then
 * sets them back to null on unbind. Every lookup goes through findRequiredViewAsType, so a row
 * layout that lacks one of these ids, or holds a view of another type under it, fails at bind
 * time, with the quoted field name in the error message. unbind works once: it nulls target last,
 * so a second call throws IllegalStateException.
 */
package com.obnetec.app.ui.fragment;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.obnetec.R;

public class MergeMobActivity$CategoryInfoViewHolder_ViewBinding<T extends MergeMobActivity.CategoryInfoViewHolder> implements Unbinder {
  protected T target;

  public MergeMobActivity$CategoryInfoViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.weight = finder.findRequiredViewAsType(source, R.id.weight, "field 'weight'", TextView.class);
    // The holder's size field is bound to the mobSize id, not to an id named size.
    target.size = finder.findRequiredViewAsType(source, R.id.mobSize, "field 'size'", TextView.class);
    target.breed = finder.findRequiredViewAsType(source, R.id.breed, "field 'breed'", TextView.class);
    target.studId = finder.findRequiredViewAsType(source, R.id.stud_id_num, "field 'studId'", TextView.class);
    target.category = finder.findRequiredViewAsType(source, R.id.category, "field 'category'", TextView.class);
    target.age = finder.findRequiredViewAsType(source, R.id.age, "field 'age'", TextView.class);
    target.esi = finder.findRequiredViewAsType(source, R.id.esi, "field 'esi'", ImageView.class);
    target.whp = finder.findRequiredViewAsType(source, R.id.whp, "field 'whp'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.weight = null;
    target.size = null;
    target.breed = null;
    target.studId = null;
    target.category = null;
    target.age = null;
    target.esi = null;
    target.whp = null;

    this.target = null;
  }
}
