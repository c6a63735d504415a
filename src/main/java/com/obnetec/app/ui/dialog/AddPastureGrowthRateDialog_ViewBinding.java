/*
 * Connects AddPastureGrowthRateDialog's annotated fields and handlers to its layout views. The
 * constructor finds each required view by id, casts it, assigns the matching field on the target,
 * and attaches click listeners for save, cancel and delete plus a text watcher on the date view.
 * Views carrying listeners are kept in fields so unbind can detach those listeners, null the
 * target's view fields and drop the target; a second unbind throws.
 */
package com.obnetec.app.ui.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.obnetec.R;
import com.obnetec.ui.widget.EditTextField;

public class AddPastureGrowthRateDialog_ViewBinding<T extends AddPastureGrowthRateDialog> implements Unbinder {
  /**
   * Cleared by unbind; null marks the binding as already released.
   */
  protected T target;

  /**
   * Each view field below holds a view that has a listener, kept only so unbind can remove it.
   */
  private View view2131755508;

  private View view2131755507;

  private View view2131755506;

  /**
   * The same watcher instance is kept because removeTextChangedListener needs the exact object
   * that was added.
   */
  private TextWatcher view2131755117TextWatcher;

  private View view2131755117;

  public AddPastureGrowthRateDialog_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the description names the field and method in
    // that error.
    view = finder.findRequiredView(source, R.id.okButton, "field 'okButton' and method 'onSave'");
    target.okButton = finder.castView(view, R.id.okButton, "field 'okButton'", Button.class);
    view2131755508 = view;
    // DebouncingOnClickListener drops repeated clicks in quick succession, so a double tap does
    // not run onSave twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSave();
      }
    });
    view = finder.findRequiredView(source, R.id.cancelButton, "field 'cancelButton' and method 'onCancel'");
    target.cancelButton = finder.castView(view, R.id.cancelButton, "field 'cancelButton'", Button.class);
    view2131755507 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel();
      }
    });
    view = finder.findRequiredView(source, R.id.deleteButton, "field 'deleteButton' and method 'confirmDelete'");
    target.deleteButton = finder.castView(view, R.id.deleteButton, "field 'deleteButton'", Button.class);
    view2131755506 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmDelete();
      }
    });
    // pgr has no handler, so it is found and cast in one step and not kept for unbind.
    target.pgr = finder.findRequiredViewAsType(source, R.id.pgrEditText, "field 'pgr'", EditTextField.class);
    view = finder.findRequiredView(source, R.id.date, "field 'selectDate' and method 'onDateChange'");
    target.selectDate = finder.castView(view, R.id.date, "field 'selectDate'", TextView.class);
    view2131755117 = view;
    // Only onTextChanged forwards to onDateChange; the other two callbacks do nothing.
    view2131755117TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onDateChange();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131755117TextWatcher);
    target.selectDateError = finder.findRequiredViewAsType(source, R.id.dateErrorMessage, "field 'selectDateError'", TextView.class);
    target.dialogTitle = finder.findRequiredViewAsType(source, R.id.dialogTitle, "field 'dialogTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end, so a repeated unbind lands here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.okButton = null;
    target.cancelButton = null;
    target.deleteButton = null;
    target.pgr = null;
    target.selectDate = null;
    target.selectDateError = null;
    target.dialogTitle = null;

    // Removing listeners stops the views from calling into the target after unbinding.
    view2131755508.setOnClickListener(null);
    view2131755508 = null;
    view2131755507.setOnClickListener(null);
    view2131755507 = null;
    view2131755506.setOnClickListener(null);
    view2131755506 = null;
    ((TextView) view2131755117).removeTextChangedListener(view2131755117TextWatcher);
    view2131755117TextWatcher = null;
    view2131755117 = null;

    this.target = null;
  }
}
