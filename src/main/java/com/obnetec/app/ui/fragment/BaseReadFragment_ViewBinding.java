package com.obnetec.app.ui.fragment;

import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.obnetec.R;

/**
 * Binds the picture container shared by the read fragments; their bindings extend this one.
 */
public class BaseReadFragment_ViewBinding<T extends BaseReadFragment> implements Unbinder {
  protected T target;

  public BaseReadFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.imageContainer = finder.findRequiredViewAsType(source, R.id.imageContainer, "field 'imageContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageContainer = null;

    this.target = null;
  }
}
