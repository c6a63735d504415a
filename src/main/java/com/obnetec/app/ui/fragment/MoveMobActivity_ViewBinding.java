package com.obnetec.app.ui.fragment;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.obnetec.R;

/**
 * Binds the views of MoveMobActivity.
 */
public class MoveMobActivity_ViewBinding<T extends MoveMobActivity> implements Unbinder {
  protected T target;

  public MoveMobActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.currentPaddockText = finder.findRequiredViewAsType(source, R.id.currentPaddock, "field 'currentPaddockText'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.currentPaddockText = null;

    this.target = null;
  }
}
