/*
 * Creates the ReadPastureFragment_ViewBinding that attaches a ReadPastureFragment's view fields
 * from source, and returns it as the Unbinder that later clears them.
 */
package com.obnetec.app.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ReadPastureFragment_ViewBinder implements ViewBinder<ReadPastureFragment> {
  @Override public Unbinder bind(Finder finder, ReadPastureFragment target, Object source) {
    return new ReadPastureFragment_ViewBinding<>(target, finder, source);
  }
}
