/*
 * Builds a labelled text input by inflating the subclass's layout into itself, binding its views
 * and configuring them from styled attributes, all during construction. getResourceId and
 * setupViews are called from this constructor, so subclass overrides run before the subclass's own
 * fields are set. After that, text edits go to one ChangeListener.
 */
package com.obnetec.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;

import com.obnetec.R;
import com.obnetec.app.ui.widget.EditTextHelper;
import com.obnetec.app.ui.widget.FieldValidator;

/**
 * Input form text field: a label, a required marker, a hint, the text input and an error message.
 * The subclass names the layout (getResourceId) and sets up its own extra views in setupViews.
 */
public abstract class AbstractEditTextField extends FrameLayout {

  @BindView(R.id.label)
  TextView labelView;

  @BindView(R.id.requiredFieldMarker)
  TextView requiredFieldMarkerView;

  @BindView(R.id.hintText)
  TextView hintTextView;

  @BindView(R.id.editText)
  EditText editText;

  @BindView(R.id.errorMessage)
  TextView errorView;

  /**
   * Only one listener is kept; setListener replaces it, and null stops forwarding.
   */
  private ChangeListener listener;

  private String defaultValue;

  public AbstractEditTextField(Context context, AttributeSet attrs, int defaultStyle) {
    super(context, attrs, defaultStyle);
    // Inflating with attachToRoot true makes the layout's views children of this frame, and bind
    // then finds them there by id, so these two calls must stay in this order.
    LayoutInflater.from(context).inflate(getResourceId(), this, true);
    ButterKnife.bind(this, this);
    // Every field's views have the same ids, so the window's saved state would give them all the
    // state of one; the screens fill the fields from their models instead.
    setSaveFromParentEnabled(false);

    // The integer indices read in setupViews are positions within this styleable.
    final TypedArray fieldAttributes = context.obtainStyledAttributes(attrs, R.styleable.com_obnetec_ui_widget_EditTextField);
    // The array is recycled right after setupViews returns, so overrides must read what they need
    // there and keep no reference to it.
    setupViews(fieldAttributes);
    fieldAttributes.recycle();
  }

  abstract int getResourceId();

  void setupViews(TypedArray fieldAttributes) {
    // Label, hint and error take the string attributes at indices 10, 5 and 6, and the marker
    // shows only if the boolean at 8 is true; otherwise each of these views is hidden.
    setFieldTextOrHide(fieldAttributes, labelView, 10);
    setAsRequiredFieldOrHide(fieldAttributes, requiredFieldMarkerView, 8);
    setFieldTextOrHide(fieldAttributes, hintTextView, 5);
    setFieldTextOrHide(fieldAttributes, errorView, 6);
    clearError();

    // The width string may be match_parent, fill_parent, wrap_content or a whole number ending in
    // dp; any other value is logged and the layout's own width stays.
    String widthString = fieldAttributes.getString(11);
    if (widthString != null) {
      if (widthString.equals("match_parent") || widthString.equals("fill_parent")) {
        editText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      } else if (widthString.equals("wrap_content")) {
        editText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      } else if (widthString.endsWith("dp")) {
        // For example, 120dp parses to 120, and with a display density of 2.0 applyDimension gives
        // 240.0, rounded to 240 px.
        final int widthAsDp = Integer.parseInt(widthString.substring(0, widthString.length() - 2));
        final int widthAsPx = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthAsDp, getResources().getDisplayMetrics()));
        editText.setLayoutParams(new LinearLayout.LayoutParams(widthAsPx, ViewGroup.LayoutParams.WRAP_CONTENT));
      } else {
        Log.e(getClass().getName(), String.format("Invalid size for field %s, was %s", labelView.getText(), widthString));
      }
    }

    // Without the attribute the layout's own input type is kept.
    if (fieldAttributes.hasValue(3)) {
      editText.setInputType(fieldAttributes.getInt(3, 0));
    }

    // Only the inner input is disabled here, when the boolean at index 9 is true; this frame
    // itself stays enabled.
    editText.setEnabled(!fieldAttributes.getBoolean(9, false));
  }

  /**
   * This only hides a view and never makes one visible, so when text is present the layout's
   * initial visibility applies.
   */
  void setFieldTextOrHide(TypedArray fieldAttributes, TextView fieldView, int attributeName) {
    final String attributeValue = fieldAttributes.getString(attributeName);
    if (attributeValue == null || attributeValue.isEmpty()) {
      fieldView.setVisibility(View.GONE);
    } else {
      fieldView.setText(attributeValue);
    }
  }

  private void setAsRequiredFieldOrHide(TypedArray fieldAttributes, TextView fieldView, int attributeName) {
    if (fieldAttributes.getBoolean(attributeName, false)) {
      fieldView.setText(R.string.app__common__required_field_symbol);
    } else {
      fieldView.setVisibility(View.GONE);
    }
  }

  /**
   * Every change of the input's text, including one made through setText, is forwarded.
   */
  @OnTextChanged(R.id.editText)
  void onTextChange(CharSequence text) {
    if (listener != null) {
      listener.onTextChange(text);
    }
  }

  public void setListener(ChangeListener listener) {
    this.listener = listener;
  }

  public void setText(String text) {
    editText.setText(text);
  }

  public void setText(int value) {
    editText.setText(String.valueOf(value));
  }

  public void setText(double value) {
    editText.setText(String.valueOf(value));
  }

  public String getText() {
    return editText.getText().toString();
  }

  public String getTrimmedTextValue() {
    return EditTextHelper.getTrimmedTextValue(editText);
  }

  /**
   * Empty or unparsable text gives 0; the default value is not used.
   */
  public int getValueAsInt() {
    return EditTextHelper.getValueAsInt(editText, true);
  }

  public float getValueAsFloat() {
    return EditTextHelper.getValueAsFloat(editText, true);
  }

  public double getValueAsDouble() {
    return EditTextHelper.getValueAsDouble(editText, true);
  }

  public boolean isEmpty() {
    return getTrimmedTextValue().isEmpty();
  }

  public boolean isNotEmpty() {
    return !isEmpty();
  }

  public boolean validTextField() {
    return FieldValidator.validTextField(editText);
  }

  public boolean validNumberField(int minimumValue, int maximumValue) {
    return FieldValidator.validNumberField(editText, minimumValue, maximumValue);
  }

  public void showError() {
    errorView.setVisibility(View.VISIBLE);
  }

  public void clearError() {
    errorView.setVisibility(View.GONE);
  }

  public void setErrorMessage(String errorMessage) {
    errorView.setText(errorMessage);
  }

  public void setLabelText(String label) {
    labelView.setText(label);
    // Unlike construction, this also shows the label again when the text is non-empty; setHint
    // below does the same for the hint.
    labelView.setVisibility(label != null && label.length() > 0 ? View.VISIBLE : View.GONE);
  }

  public void setHint(String value) {
    hintTextView.setText(value);
    hintTextView.setVisibility(value != null && value.length() > 0 ? View.VISIBLE : View.GONE);
  }

  /**
   * The hint shown inside the text input; null clears it.
   */
  public void setEditTextFieldHint(String hint) {
    // This and setDefaultValue write the same input hint, so the later call wins while
    // defaultValue keeps its value.
    editText.setHint(hint);
  }

  /**
   * The default is shown as the input's hint and is not returned by the getValueAs methods.
   */
  public void setDefaultValue(String value) {
    this.defaultValue = value;
    editText.setHint(value);
  }

  public String getDefaultValue() {
    return defaultValue;
  }

  /**
   * selectAll selects the current text now, and select-all-on-focus repeats that whenever the
   * input gains focus later.
   */
  public void setAllSelected() {
    editText.setSelectAllOnFocus(true);
    editText.selectAll();
  }

  @Override
  public void setOnFocusChangeListener(OnFocusChangeListener focusChangeListener) {
    // The listener is attached to the inner input, so it receives the EditText as the focused
    // view, not this frame.
    editText.setOnFocusChangeListener(focusChangeListener);
  }

  @Override
  public void setEnabled(boolean enabled) {
    // Enables or disables both this frame and the input, replacing the input's state set at
    // construction.
    super.setEnabled(enabled);
    editText.setEnabled(enabled);
  }

  public interface ChangeListener {
    void onTextChange(CharSequence text);
  }
}
