/*
 * Binds a ScoreDialog by creating a ScoreDialog_ViewBinding, which looks up its views and later
 * clears them.
 */
package com.obnetec.app.ui.dialog;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ScoreDialog_ViewBinder implements ViewBinder<ScoreDialog> {
  @Override public Unbinder bind(Finder finder, ScoreDialog target, Object source) {
    return new ScoreDialog_ViewBinding<>(target, finder, source);
  }
}
