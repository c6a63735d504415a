package com.obnetec.app.activity.treatment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChemicalSelection_ViewBinder implements ViewBinder<ChemicalSelection> {
  @Override
  public Unbinder bind(Finder finder, ChemicalSelection target, Object source) {
    return new ChemicalSelection_ViewBinding<>(target, finder, source);
  }
}
