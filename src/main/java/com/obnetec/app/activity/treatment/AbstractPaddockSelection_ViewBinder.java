package com.obnetec.app.activity.treatment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Binds the views for any AbstractPaddockSelection subclass. The raw type covers every record
 * type.
 */
public final class AbstractPaddockSelection_ViewBinder implements ViewBinder<AbstractPaddockSelection> {
  @Override
  public Unbinder bind(Finder finder, AbstractPaddockSelection target, Object source) {
    return new AbstractPaddockSelection_ViewBinding<>(target, finder, source);
  }
}
