package com.obnetec.app.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.obnetec.R;

/**
 * Binds the views of RainfallDataFragment.TopMarkerView.
 */
public class RainfallDataFragment$TopMarkerView_ViewBinding<T extends RainfallDataFragment.TopMarkerView> implements Unbinder {
  protected T target;

  public RainfallDataFragment$TopMarkerView_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.container = finder.findRequiredView(source, R.id.rainfall_marker_view_container, "field 'container'");
    target.text = finder.findRequiredViewAsType(source, R.id.rainfall_marker_view_text, "field 'text'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.container = null;
    target.text = null;

    this.target = null;
  }
}
