/*
 * Binds RadioGroupField's radioGroup after the parent binding has handled the inherited fields,
 * and clears it after the parent unbinds.
 */
package com.obnetec.ui.widget;

import android.widget.RadioGroup;

import butterknife.internal.Finder;

import com.obnetec.R;

public class RadioGroupField_ViewBinding<T extends RadioGroupField> extends AbstractField_ViewBinding<T> {
  public RadioGroupField_ViewBinding(T target, Finder finder, Object source) {
    super(target, finder, source);

    // Required lookup: binding fails if the view is missing or is not a RadioGroup.
    target.radioGroup = finder.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
  }

  @Override public void unbind() {
    T target = this.target;

    super.unbind();

    target.radioGroup = null;
  }
}
