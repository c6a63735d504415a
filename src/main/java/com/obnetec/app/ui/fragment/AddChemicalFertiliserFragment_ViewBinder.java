/*
 * Creates the view binding for an AddChemicalFertiliserFragment; Butter Knife passes the target
 * and the source to search for views.
 */
package com.obnetec.app.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * A {@code ViewBinder} of {@code AddChemicalFertiliserFragment}.
 */
public final class AddChemicalFertiliserFragment_ViewBinder implements ViewBinder<AddChemicalFertiliserFragment> {
  @Override
  public Unbinder bind(Finder finder, AddChemicalFertiliserFragment target, Object source) {
    return new AddChemicalFertiliserFragment_ViewBinding<>(target, finder, source);
  }
}
