/*
 * Binder entry that takes a RadioGroupField and its source view and creates the binding that fills
 * the field's radioGroup.
 */
package com.obnetec.ui.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RadioGroupField_ViewBinder implements ViewBinder<RadioGroupField> {
  @Override
  public Unbinder bind(Finder finder, RadioGroupField target, Object source) {
    return new RadioGroupField_ViewBinding<>(target, finder, source);
  }
}
