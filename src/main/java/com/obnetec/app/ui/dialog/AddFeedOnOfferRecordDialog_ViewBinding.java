/*
 * Connects AddFeedOnOfferRecordDialog's layout to its fields and handlers. The constructor looks
 * up each required view in source, stores it in the target's field, and attaches click listeners
 * or a text watcher that call the target's onSave, onCancel, confirmDelete, onDateChange and
 * calculateFeedFromVegeHeight. Views that carry listeners are also kept in private fields so
 * unbind can detach exactly those listeners. unbind nulls the target's view fields and may be
 * called only once.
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

public class AddFeedOnOfferRecordDialog_ViewBinding<T extends AddFeedOnOfferRecordDialog> implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View view2131755508;

  private View view2131755507;

  private View view2131755506;

  private View view2131755117;

  private TextWatcher view2131755117TextWatcher;

  private View view2131755510;

  public AddFeedOnOfferRecordDialog_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description when the view is absent, so every id here
    // must exist in the layout.
    view = finder.findRequiredView(source, R.id.okButton, "field 'okButton' and method 'onSave'");
    target.okButton = finder.castView(view, R.id.okButton, "field 'okButton'", Button.class);
    view2131755508 = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not run onSave
    // twice.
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
    target.foo = finder.findRequiredViewAsType(source, R.id.fooEditText, "field 'foo'", EditTextField.class);
    target.vegeHeight = finder.findRequiredViewAsType(source, R.id.fooVegeHeightText, "field 'vegeHeight'", EditTextField.class);
    view = finder.findRequiredView(source, R.id.date, "field 'selectDate' and method 'onDateChange'");
    target.selectDate = finder.castView(view, R.id.date, "field 'selectDate'", TextView.class);
    view2131755117 = view;
    // Only onTextChanged forwards to the dialog; the other two callbacks are left empty.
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
    // The calculate button has no field on the target, so only its view is stored for unbinding.
    view = finder.findRequiredView(source, R.id.calculateFeedButton, "method 'calculateFeedFromVegeHeight'");
    view2131755510 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.calculateFeedFromVegeHeight();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.okButton = null;
    target.cancelButton = null;
    target.deleteButton = null;
    target.foo = null;
    target.vegeHeight = null;
    target.selectDate = null;
    target.selectDateError = null;
    target.dialogTitle = null;

    view2131755508.setOnClickListener(null);
    view2131755508 = null;
    view2131755507.setOnClickListener(null);
    view2131755507 = null;
    view2131755506.setOnClickListener(null);
    view2131755506 = null;
    ((TextView) view2131755117).removeTextChangedListener(view2131755117TextWatcher);
    view2131755117TextWatcher = null;
    view2131755117 = null;
    view2131755510.setOnClickListener(null);
    view2131755510 = null;

    this.target = null;
  }
}
