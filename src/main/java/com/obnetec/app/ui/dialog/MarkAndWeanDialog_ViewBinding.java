/*
 * Assigns the dialog's eleven bound view fields by id when constructed and clears them again on
 * unbind. The constructor looks each view up in source through the finder, which fails on any view
 * that is missing or of another type, and keeps the target so that unbind can null the same
 * fields.
 */
package com.obnetec.app.ui.dialog;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.obnetec.R;

public class MarkAndWeanDialog_ViewBinding<T extends MarkAndWeanDialog> implements Unbinder {
  /**
   * Null once unbind has run, so a second unbind throws IllegalStateException.
   */
  protected T target;

  public MarkAndWeanDialog_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.name = finder.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
    target.breed = finder.findRequiredViewAsType(source, R.id.breed, "field 'breed'", TextView.class);
    target.weight = finder.findRequiredViewAsType(source, R.id.weight, "field 'weight'", EditText.class);
    target.dse = finder.findRequiredViewAsType(source, R.id.dse, "field 'dse'", EditText.class);
    target.subtype = finder.findRequiredViewAsType(source, R.id.subtype, "field 'subtype'", TextView.class);
    target.male = finder.findRequiredViewAsType(source, R.id.male, "field 'male'", EditText.class);
    target.female = finder.findRequiredViewAsType(source, R.id.female, "field 'female'", EditText.class);
    // The dob field is bound to the dateOfBirth id; each string names its field in the error
    // raised for a missing view.
    target.dob = finder.findRequiredViewAsType(source, R.id.dateOfBirth, "field 'dob'", TextView.class);
    target.tagTextView = finder.findRequiredViewAsType(source, R.id.tag, "field 'tagTextView'", TextView.class);
    target.cancelButton = finder.findRequiredViewAsType(source, R.id.cancelButton, "field 'cancelButton'", Button.class);
    target.okButton = finder.findRequiredViewAsType(source, R.id.okButton, "field 'okButton'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.name = null;
    target.breed = null;
    target.weight = null;
    target.dse = null;
    target.subtype = null;
    target.male = null;
    target.female = null;
    target.dob = null;
    target.tagTextView = null;
    target.cancelButton = null;
    target.okButton = null;

    // Clearing target makes unbind work only once per binding.
    this.target = null;
  }
}
