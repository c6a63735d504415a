package com.obnetec.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obnetec.R;

/**
 * Input form field: a label, a required marker, a hint and an error message around the control
 * that the subclass's layout holds. The layout is inflated into this view and bound before the
 * subclass constructor runs.
 */
public abstract class AbstractField extends FrameLayout {

  @BindView(R.id.label)
  TextView labelView;

  @BindView(R.id.requiredFieldMarker)
  TextView requiredFieldMarkerView;

  @BindView(R.id.hintText)
  TextView hintTextView;

  @BindView(R.id.errorMessage)
  TextView errorView;

  private final int layoutRes;

  public AbstractField(int layoutRes, Context context) {
    this(layoutRes, context, null);
  }

  public AbstractField(int layoutRes, Context context, AttributeSet attrs) {
    this(layoutRes, context, attrs, 0);
  }

  public AbstractField(int layoutRes, Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    // Set before inflation, which reads it through getResourceId.
    this.layoutRes = layoutRes;
    // Runs before a subclass constructor, so an override of getResourceId must not rely on
    // subclass fields.
    LayoutInflater.from(context).inflate(getResourceId(), this, true);
    ButterKnife.bind(this, this);
    // Every field's views have the same ids, so the window's saved state would give them all the
    // state of one; the screens fill the fields from their models instead.
    setSaveFromParentEnabled(false);

    // The field attributes share one index order across the field styleables.
    final TypedArray fieldAttributes = context.obtainStyledAttributes(attrs, R.styleable.com_obnetec_ui_widget_DropDownField);
    // Indices used: 10 label, 8 required, 5 hint, 6 error.
    setFieldTextOrHide(fieldAttributes, labelView, 10);
    setAsRequiredFieldOrHide(fieldAttributes, requiredFieldMarkerView, 8);
    setFieldTextOrHide(fieldAttributes, hintTextView, 5);
    setFieldTextOrHide(fieldAttributes, errorView, 6);
    // The error stays hidden until showError, even when an error text is set.
    clearError();
    // The pooled array must not be read after recycle.
    fieldAttributes.recycle();
  }

  /**
   * The layout inflated into the field; a subclass that names its layout itself overrides this.
   */
  int getResourceId() {
    return layoutRes;
  }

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

  public void showError() {
    errorView.setVisibility(View.VISIBLE);
  }

  public void clearError() {
    errorView.setVisibility(View.GONE);
  }

  public void setErrorMessage(String errorMessage) {
    errorView.setText(errorMessage);
  }
}
