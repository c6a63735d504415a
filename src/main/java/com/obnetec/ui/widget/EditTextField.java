/*
 * Text input field that adds an after-text view to the layout named by getResourceId. setupViews
 * extends the parent setup by filling that view from attribute index 15, or hiding it when that
 * attribute is absent or empty.
 */
package com.obnetec.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.BindView;

import com.obnetec.R;

/**
 * Input form text field with optional text shown after the input.
 */
public class EditTextField extends AbstractEditTextField {

  @BindView(R.id.afterText)
  TextView afterTextView;

  public EditTextField(Context context) {
    this(context, null);
  }

  public EditTextField(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public EditTextField(Context context, AttributeSet attrs, int defaultStyle) {
    super(context, attrs, defaultStyle);
  }

  @Override
  void setupViews(TypedArray fieldAttributes) {
    super.setupViews(fieldAttributes);

    setFieldTextOrHide(fieldAttributes, afterTextView, 15);
  }

  @Override
  int getResourceId() {
    return R.layout.widget_text_edit;
  }

  public void setAfterText(String afterText) {
    // Always made visible here, even for empty text, unlike the XML path, which hides it.
    this.afterTextView.setText(afterText);
    this.afterTextView.setVisibility(VISIBLE);
  }

  public String getAfterText() {
    return this.afterTextView.getText().toString();
  }
}
