/*
 * Creates the binding for a ChemicalAndFertiliserPage by passing the target, view finder and view
 * source to ChemicalAndFertiliserPage_ViewBinding, which is returned as the Unbinder.
 */
package com.obnetec.app.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChemicalAndFertiliserPage_ViewBinder implements ViewBinder<ChemicalAndFertiliserPage> {
  @Override public Unbinder bind(Finder finder, ChemicalAndFertiliserPage target, Object source) {
    return new ChemicalAndFertiliserPage_ViewBinding<>(target, finder, source);
  }
}
