/*
 * Finds each view that AddDSEDialog declares for binding, assigns it to the matching field, and
 * attaches the callbacks that call onSave, onCancel, confirmDelete and onDateChange. The views
 * that carry listeners are kept here so unbind can detach them and null every field. A required
 * view missing from the layout makes binding fail with a message naming the field and method, so
 * the dialog's layout must contain all eight ids.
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

public class AddDSEDialog_ViewBinding<T extends AddDSEDialog> implements Unbinder {
  /**
   * unbind clears this field; a null target marks the bindings as already released.
   */
  protected T target;

  private View view2131755508;

  private View view2131755507;

  private View view2131755506;

  private View view2131755117;

  private TextWatcher view2131755117TextWatcher;

  /**
   * Runs from ButterKnife.bind in the dialog's onCreate after setContentView, so every id is
   * looked up in the inflated content view.
   */
  public AddDSEDialog_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.okButton = finder.castView(view = finder.findRequiredView(source, R.id.okButton, "field 'okButton' and method 'onSave'"), R.id.okButton, "field 'okButton'", Button.class);
    view2131755508 = view;
    // A debouncing listener ignores a click that arrives before the previous click's handling has
    // finished, so a fast double tap on OK runs onSave once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSave();
      }
    });
    target.cancelButton = finder.castView(view = finder.findRequiredView(source, R.id.cancelButton, "field 'cancelButton' and method 'onCancel'"), R.id.cancelButton, "field 'cancelButton'", Button.class);
    view2131755507 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel();
      }
    });
    target.deleteButton = finder.castView(view = finder.findRequiredView(source, R.id.deleteButton, "field 'deleteButton' and method 'confirmDelete'"), R.id.deleteButton, "field 'deleteButton'", Button.class);
    view2131755506 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmDelete();
      }
    });
    // These two fields get no listeners, so their views are not kept for unbind.
    target.dseTextField = finder.findRequiredViewAsType(source, R.id.dseEditText, "field 'dseTextField'", EditTextField.class);
    target.commentEditText = finder.findRequiredViewAsType(source, R.id.commentEditText, "field 'commentEditText'", EditTextField.class);
    target.selectDate = finder.castView(view = finder.findRequiredView(source, R.id.date, "field 'selectDate' and method 'onDateChange'"), R.id.date, "field 'selectDate'", TextView.class);
    view2131755117 = view;
    // Only onTextChanged forwards to the dialog; the other two callbacks are empty, so
    // onDateChange runs once for each text change of the date view.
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
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.okButton = null;
    target.cancelButton = null;
    target.deleteButton = null;
    target.dseTextField = null;
    target.commentEditText = null;
    target.selectDate = null;
    target.selectDateError = null;
    target.dialogTitle = null;

    // Listeners are removed from the kept views before the references are dropped, so those views
    // stop calling into the dialog.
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
