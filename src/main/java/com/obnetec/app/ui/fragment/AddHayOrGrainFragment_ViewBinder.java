/*
 * Butter Knife entry point that creates this fragment's view binding, which it returns as the
 * Unbinder the fragment keeps.
 */
package com.obnetec.app.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AddHayOrGrainFragment_ViewBinder implements ViewBinder<AddHayOrGrainFragment> {
  @Override public Unbinder bind(Finder finder, AddHayOrGrainFragment target, Object source) {
    return new AddHayOrGrainFragment_ViewBinding<>(target, finder, source);
  }
}
