/*
 * Fills the view fields of a ScoreDialog from a source through a Finder, and clears them again on
 * unbind. The constructor stores the target and assigns each of the seven annotated views. unbind
 * nulls those same fields and then the target, so it can succeed only once.
 */
package com.obnetec.app.ui.dialog;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.obnetec.R;
import com.obnetec.ui.widget.DateField;
import com.obnetec.ui.widget.EditTextField;

public class ScoreDialog_ViewBinding<T extends ScoreDialog> implements Unbinder {
  protected T target;

  public ScoreDialog_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup passes a field description that is used in the error raised when that view is
    // missing or of the wrong type.
    target.previousSummary = finder.findRequiredViewAsType(source, R.id.previous_summary, "field 'previousSummary'", TextView.class);
    target.editingPreSplitRecordWarning = finder.findRequiredViewAsType(source, R.id.editing_pre_split_record_warning, "field 'editingPreSplitRecordWarning'", TextView.class);
    target.averageScore = finder.findRequiredViewAsType(source, R.id.averageScore, "field 'averageScore'", EditTextField.class);
    target.minScore = finder.findRequiredViewAsType(source, R.id.minScore, "field 'minScore'", EditTextField.class);
    target.maxScore = finder.findRequiredViewAsType(source, R.id.maxScore, "field 'maxScore'", EditTextField.class);
    target.size = finder.findRequiredViewAsType(source, R.id.size, "field 'size'", EditTextField.class);
    target.date = finder.findRequiredViewAsType(source, R.id.dateSelection, "field 'date'", DateField.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.previousSummary = null;
    target.editingPreSplitRecordWarning = null;
    target.averageScore = null;
    target.minScore = null;
    target.maxScore = null;
    target.size = null;
    target.date = null;

    // Dropping the target last marks the bindings as cleared.
    this.target = null;
  }
}
