/*
 * Binds FilterFragment's view fields to views found in source and clears them again on unbind; one
 * instance serves one bind and one unbind.
 */
package com.obnetec.app.ui.fragment;

import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.obnetec.R;

public class FilterFragment_ViewBinding<T extends FilterFragment> implements Unbinder {
  protected T target;

  public FilterFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup throws if source lacks the id or the view has another type, so the layout must
    // keep all six ids; the quoted text only names the field in that error.
    target.doneButton = finder.findRequiredViewAsType(source, R.id.doneButton, "field 'doneButton'", TextView.class);
    target.ramFilterButton = finder.findRequiredViewAsType(source, R.id.ramFilterButton, "field 'ramFilterButton'", RadioButton.class);
    target.bullFilterButton = finder.findRequiredViewAsType(source, R.id.bullFilterButton, "field 'bullFilterButton'", RadioButton.class);
    target.sheepFilterButton = finder.findRequiredViewAsType(source, R.id.sheepFilterButton, "field 'sheepFilterButton'", RadioButton.class);
    target.cattleFilterButton = finder.findRequiredViewAsType(source, R.id.cattleFilterButton, "field 'cattleFilterButton'", RadioButton.class);
    target.mobCategoryFilter = finder.findRequiredViewAsType(source, R.id.mobCategoryFilter, "field 'mobCategoryFilter'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of doing nothing, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.doneButton = null;
    target.ramFilterButton = null;
    target.bullFilterButton = null;
    target.sheepFilterButton = null;
    target.cattleFilterButton = null;
    target.mobCategoryFilter = null;

    this.target = null;
  }
}
