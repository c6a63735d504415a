/*
 * ButterKnife binding for RainfallRecordDialog: the constructor finds each required view, assigns
 * it to the dialog's package-private field, and attaches click listeners for save and cancel and a
 * text watcher for the date. The views that carry listeners are kept in fields so unbind can
 * detach them. unbind nulls every view field on the target, removes the listeners and drops the
 * target, and a second call throws.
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
import com.obnetec.ui.widget.DropDownField;
import com.obnetec.ui.widget.EditTextField;

public class RainfallRecordDialog_ViewBinding<T extends RainfallRecordDialog> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach this view's listener.
   */
  private View view2131755508;

  private View view2131755507;

  private View view2131755117;

  private TextWatcher view2131755117TextWatcher;

  public RainfallRecordDialog_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description when the layout lacks the view, naming the
    // field and method that need it.
    view = finder.findRequiredView(source, R.id.okButton, "field 'okButton' and method 'onSave'");
    target.okButton = finder.castView(view, R.id.okButton, "field 'okButton'", Button.class);
    view2131755508 = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not start onSave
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
    target.rainGaugeSelector = finder.findRequiredViewAsType(source, R.id.rainGauge, "field 'rainGaugeSelector'", DropDownField.class);
    target.addRainGaugeText = finder.findRequiredViewAsType(source, R.id.addRainGauge, "field 'addRainGaugeText'", EditTextField.class);
    target.rainfall = finder.findRequiredViewAsType(source, R.id.rainfallEditText, "field 'rainfall'", EditTextField.class);
    view = finder.findRequiredView(source, R.id.date, "field 'selectDate' and method 'onDateChange'");
    target.selectDate = finder.castView(view, R.id.date, "field 'selectDate'", TextView.class);
    view2131755117 = view;
    // Only onTextChanged forwards to the dialog; the other two callbacks do nothing.
    view2131755117TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onDateChange();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131755117TextWatcher);
    target.selectDateError = finder.findRequiredViewAsType(source, R.id.dateErrorMessage, "field 'selectDateError'", TextView.class);
    target.dialogTitle = finder.findRequiredViewAsType(source, R.id.dialogTitle, "field 'dialogTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A cleared target marks bindings already released, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.okButton = null;
    target.cancelButton = null;
    target.rainGaugeSelector = null;
    target.addRainGaugeText = null;
    target.rainfall = null;
    target.selectDate = null;
    target.selectDateError = null;
    target.dialogTitle = null;

    // Detaching the listeners stops the views from keeping the dialog reachable after unbind.
    view2131755508.setOnClickListener(null);
    view2131755508 = null;
    view2131755507.setOnClickListener(null);
    view2131755507 = null;
    ((TextView) view2131755117).removeTextChangedListener(view2131755117TextWatcher);
    view2131755117TextWatcher = null;
    view2131755117 = null;

    this.target = null;
  }
}
