/*
 * Fills three fields of a mark-death segment from its layout as soon as the binding is built, and
 * unbind sets the same three fields back to null so the segment no longer holds the views.
 */
package com.obnetec.app.ui.fragment.segments;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.obnetec.R;

/**
 * Binds the views of MarkDeathSegment.
 */
public class MarkDeathSegment_ViewBinding<T extends MarkDeathSegment> implements Unbinder {
  protected T target;

  public MarkDeathSegment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // A missing id, or a view of another type, makes this lookup fail, and the quoted text names
    // the field in that error.
    target.progressBar = finder.findRequiredViewAsType(source, R.id.progressBarDeath, "field 'progressBar'", ProgressBar.class);
    target.deathContent = finder.findRequiredViewAsType(source, R.id.deathContent, "field 'deathContent'", ViewGroup.class);
    target.addDeathsBtn = finder.findRequiredViewAsType(source, R.id.addDeathRecord, "field 'addDeathsBtn'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.progressBar = null;
    target.deathContent = null;
    target.addDeathsBtn = null;

    this.target = null;
  }
}
