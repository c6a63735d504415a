/*
 * Hands each bind request to a new ReadChemicalOrFertiliserFragment_ViewBinding, which looks up
 * the fragment's views as it is built and serves as the Unbinder.
 */
package com.obnetec.app.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ReadChemicalOrFertiliserFragment_ViewBinder implements ViewBinder<ReadChemicalOrFertiliserFragment> {
  @Override
  public Unbinder bind(final Finder finder, final ReadChemicalOrFertiliserFragment target, Object source) {
    return new ReadChemicalOrFertiliserFragment_ViewBinding<>(target, finder, source);
  }
}
