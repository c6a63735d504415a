/*
 * Compound view that inflates a label, a required marker, a hint, a date display and an error
 * message, then configures them once from XML attributes in the constructor. Outside edit mode the
 * date display is driven by a CalendarDatePickerHelper, and the date getters and setters and the
 * min and max bounds all go through that helper. Each text change in the date view sends the
 * picker's current date to the optional DateChangeListener. showError and clearError toggle the
 * error view and keep hasError in step with it.
 */
package com.obnetec.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;

import com.obnetec.R;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.ui.view.CalendarDatePickerHelper;
import com.codetroopers.betterpickers.calendardatepicker.MonthAdapter;

import javax.inject.Inject;

import org.joda.time.DateTime;

/**
 * FrameLayout containing label and date field.
 */
public class DateField extends FrameLayout {

  public DateChangeListener listener;

  @BindView(R.id.container)
  LinearLayout container;

  @BindView(R.id.label)
  TextView labelView;

  @BindView(R.id.requiredFieldMarker)
  TextView requiredFieldMarkerView;

  @BindView(R.id.hintText)
  TextView hintTextView;

  @BindView(R.id.date)
  TextView dateView;

  @BindView(R.id.errorMessage)
  TextView errorView;

  boolean hasError;

  @Inject
  ObnetecApplication application;

  private CalendarDatePickerHelper picker;
  private boolean isRequiredField;

  public DateField(Context context) {
    this(context, null);
  }

  public DateField(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public DateField(Context context, AttributeSet attrs, int defaultStyle) {
    super(context, attrs, defaultStyle);
    // Inflating with attachToRoot true must come before ButterKnife.bind, because the bound fields
    // used by every setup call below only exist after inflation.
    LayoutInflater.from(context).inflate(R.layout.widget_date, this, true);
    ButterKnife.bind(this, this);

    // Every attribute read has to happen before the recycle at the end of the constructor; the
    // numeric arguments below are indices into this styleable array.
    final TypedArray fieldAttributes = context.obtainStyledAttributes(attrs, R.styleable.com_obnetec_ui_widget_DateField);

    setFieldTextOrHide(fieldAttributes, labelView, 10);
    setAsRequiredFieldOrHide(fieldAttributes, requiredFieldMarkerView, 8);
    setFieldTextOrHide(fieldAttributes, hintTextView, 5);
    setDateFieldProperties(fieldAttributes);
    setFieldTextOrHide(fieldAttributes, errorView, 6);
    // Whatever error text came from XML stays hidden, and hasError stays false, until showError is
    // called.
    clearError();

    fieldAttributes.recycle();
  }

  /**
   * A null or empty attribute hides the view (GONE). Otherwise only the text is set, so visibility
   * stays as the layout defines it.
   */
  private void setFieldTextOrHide(TypedArray fieldAttributes, TextView fieldView, int attributeName) {
    final String attributeValue = fieldAttributes.getString(attributeName);
    if (attributeValue == null || attributeValue.isEmpty()) {
      fieldView.setVisibility(View.GONE);
    } else {
      fieldView.setText(attributeValue);
    }
  }

  /**
   * Same lookup as setFieldTextOrHide, but a missing value blanks the text and leaves the view
   * visible.
   */
  private void setFieldTextOrHideAllowEmpty(TypedArray fieldAttributes, TextView fieldView, int attributeName) {
    final String attributeValue = fieldAttributes.getString(attributeName);
    if (attributeValue == null || attributeValue.isEmpty()) {
      fieldView.setText("");
    } else {
      fieldView.setText(attributeValue);
    }
  }

  private void setDateFieldProperties(TypedArray fieldAttributes) {

    if (!isInEditMode()) {
      // Requires the hosting context to be a FragmentActivity; any other context fails this cast
      // with a ClassCastException.
      FragmentActivity activity = (FragmentActivity) getContext();

      picker = new CalendarDatePickerHelper(dateView, activity.getSupportFragmentManager(), false);

      // Accepts "match_parent", "fill_parent", "wrap_content" or an integer followed by "dp", for
      // example "120dp" gives 120 dp, converted to pixels for LayoutParams. A non-integer prefix
      // such as "1.5dp" throws NumberFormatException.
      String widthString = fieldAttributes.getString(11);
      if (widthString != null) {
        if (widthString.equals("match_parent")
          || widthString.equals("fill_parent")) {
          // Unlike the dp branch, which keeps the height at WRAP_CONTENT, match_parent also
          // stretches the height.
          dateView.setLayoutParams(new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));
        } else if (widthString.equals("wrap_content")) {
          dateView.setLayoutParams(new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));
        } else if (widthString.endsWith("dp")) {
          final String widthAsDpString = widthString.substring(0, widthString.length() - 2);
          final int widthAsDp = Integer.parseInt(widthAsDpString);
          final LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
            Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthAsDp, getResources().getDisplayMetrics())),
            ViewGroup.LayoutParams.WRAP_CONTENT);
          dateView.setLayoutParams(lparams);
        } else {
          // An unrecognised width is only logged, so the date view keeps the layout params it was
          // inflated with.
          Log.e(getClass().getName(), String.format("Invalid size for field %s, was %s", labelView.getText(), widthString));
        }
      }

      dateView.setSingleLine(true);

      // When the attribute is absent it defaults to false, which leaves the date view enabled.
      boolean readOnly = fieldAttributes.getBoolean(9, false);
      dateView.setEnabled(!readOnly);

      int inputType = fieldAttributes.getInt(3, 0);
      dateView.setInputType(inputType);
    }
  }

  private void setAsRequiredFieldOrHide(TypedArray fieldAttributes, TextView fieldView, int attributeName) {
    isRequiredField = fieldAttributes.getBoolean(attributeName, false);

    if (isRequiredField) {
      fieldView.setText(R.string.app__common__required_field_symbol);
    } else {
      fieldView.setVisibility(View.GONE);
    }
  }

  /**
   * Only changes visibility; the message itself comes from XML or from setErrorMessage.
   */
  public void showError() {
    hasError = true;
    errorView.setVisibility(View.VISIBLE);
  }

  public void clearError() {
    hasError = false;
    errorView.setVisibility(View.GONE);
  }

  public void setErrorMessage(String errorMessage) {
    errorView.setText(errorMessage);
  }

  public DateTime getDateTime() {
    return picker.getDate();
  }

  public void setDateTime(DateTime dateTime) {
    this.picker.updateDate(dateTime);
  }

  /**
   * Returns -1 when the picker holds no date, and epoch milliseconds otherwise.
   */
  public long getDateAsLong() {
    long dateAsMillis = -1;
    if (picker.getDate() != null) {
      dateAsMillis = picker.getDate().getMillis();
    }
    return dateAsMillis;
  }

  /**
   * Negative bounds are clamped to 0, so -5 becomes 0, the epoch start; the same applies to
   * setLatestDate.
   */
  public void setEarliestDate(long early) {
    early = early < 0 ? 0 : early;
    picker.setMinDate(new MonthAdapter.CalendarDay(early));
  }

  public void setLatestDate(long late) {
    late = late < 0 ? 0 : late;
    picker.setMaxDate(new MonthAdapter.CalendarDay(late));
  }

  public void setText(String text) {
    dateView.setText(text);
  }

  public String getText() {
    return dateView.getText().toString();
  }

  /**
   * The default value is stored as the date view's hint, separate from hintTextView, which getHint
   * reads.
   */
  public String getDefaultValue() {
    return dateView.getHint().toString();
  }

  public void setDefaultValue(String value) {
    dateView.setHint(value);
  }

  public String getHint() {
    return hintTextView.getText().toString();
  }

  /**
   * Unlike the constructor path, a non-empty value here also makes the view VISIBLE again after it
   * was hidden.
   */
  public void setHint(String value) {
    hintTextView.setText(value);
    if (value != null && value.length() > 0) {
      hintTextView.setVisibility(View.VISIBLE);
    } else {
      hintTextView.setVisibility(View.GONE);
    }
  }

  /**
   * Fires on every text change of the date view, setText included. The listener gets the picker's
   * date, not the changed text s.
   */
  @OnTextChanged(R.id.date)
  public void onTextChange(CharSequence s) {
    if (listener != null) {
      listener.onDateChange(getDateTime());
    }
  }

  public void setListener(DateChangeListener listener) {
    this.listener = listener;
  }

  public interface DateChangeListener {
    void onDateChange(DateTime date);
  }
}
