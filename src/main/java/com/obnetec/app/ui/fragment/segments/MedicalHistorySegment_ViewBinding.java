/*
 * Puts the view with id medicalContent into the segment's one bound field on construction, and
 * unbind clears it and then the binding's own reference.
 */
package com.obnetec.app.ui.fragment.segments;

import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.obnetec.R;

/**
 * Binds the views of MedicalHistorySegment.
 */
public class MedicalHistorySegment_ViewBinding<T extends MedicalHistorySegment> implements Unbinder {
  protected T target;

  public MedicalHistorySegment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.medicalContent = finder.findRequiredViewAsType(source, R.id.medicalContent, "field 'medicalContent'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The first unbind nulls target, so any later call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.medicalContent = null;

    this.target = null;
  }
}
