/*
 * Form field built on AbstractField that pairs its label with a Spinner; the constructor
 * configures the width, optional static entries and the read-only state from XML attributes. Items
 * come from the ArrayAdapter installed by setDropDownAdapter, whether from XML entries,
 * setDropDownValues or a caller's own adapter. Until one is installed, dropDownAdapter is null, so
 * selection by value, getCount, getPositionOf and listener callbacks need an adapter first. Item
 * selections on the spinner are forwarded to the optional ChangeListener with their position and
 * item.
 */
package com.obnetec.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemSelected;

import com.obnetec.R;

import java.util.List;

/**
 * Input form field showing a label and a drop down list.
 */
public class DropDownField extends AbstractField {

  @BindView(R.id.dropDown)
  Spinner dropDown;

  ArrayAdapter<CharSequence> dropDownAdapter;

  public ChangeListener listener;

  public DropDownField(Context context) {
    this(context, null);
  }

  public DropDownField(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public DropDownField(Context context, AttributeSet attrs, int defaultStyle) {
    // The superclass inflates the given layout; binding afterwards makes dropDown available to
    // setDropDownField.
    super(R.layout.widget_drop_down, context, attrs, defaultStyle);
    ButterKnife.bind(this, this);

    final TypedArray fieldAttributes = context.obtainStyledAttributes(attrs, R.styleable.com_obnetec_ui_widget_DropDownField);

    setDropDownField(fieldAttributes);

    fieldAttributes.recycle();
  }

  private void setDropDownField(TypedArray fieldAttributes) {
    // Same width rules as the date field: "120dp" becomes 120 dp converted to pixels, and a
    // non-integer prefix throws NumberFormatException.
    String widthString = fieldAttributes.getString(11);
    if (widthString != null) {
      if (widthString.equals("match_parent")
          || widthString.equals("fill_parent")) {
        dropDown.setLayoutParams(new LinearLayout.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.MATCH_PARENT));
      } else if (widthString.equals("wrap_content")) {
        dropDown.setLayoutParams(new LinearLayout.LayoutParams(
          ViewGroup.LayoutParams.WRAP_CONTENT,
          ViewGroup.LayoutParams.WRAP_CONTENT));
      } else if (widthString.endsWith("dp")) {
        final String widthAsDpString = widthString.substring(0, widthString.length() - 2);
        final int widthAsDp = Integer.parseInt(widthAsDpString);
        final LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
          Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthAsDp, getResources().getDisplayMetrics())),
          ViewGroup.LayoutParams.WRAP_CONTENT);
        dropDown.setLayoutParams(lparams);
      } else {
        Log.e(getClass().getName(), String.format("Invalid size for field %s, was %s", labelView.getText(), widthString));
      }
    }

    // Without an entries attribute no adapter is created, leaving dropDownAdapter null.
    CharSequence[] entries = fieldAttributes.getTextArray(0);
    if (entries != null) {
      // This local shadows the field; setDropDownAdapter is what stores it in the field.
      ArrayAdapter<CharSequence> dropDownAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, entries);
      setDropDownAdapter(dropDownAdapter);
    }


    boolean readOnly = fieldAttributes.getBoolean(9, false);
    dropDown.setEnabled(!readOnly);
  }

  public void setSelection(CharSequence value) {
    if (value != null) {
      // A value not held by the adapter gives position -1 from ArrayAdapter.getPosition. A null
      // value selects the first item.
      this.dropDown.setSelection(dropDownAdapter.getPosition(value));
    } else {
      this.dropDown.setSelection(0);
    }
  }

  public void setSelection(int position) {
    this.dropDown.setSelection(position);
  }

  /**
   * Returns null when the spinner has no selected item, for example when its adapter is empty.
   */
  public String getValue() {
    Object item = this.dropDown.getSelectedItem();
    if (item != null) {
      return item.toString();
    } else {
      return null;
    }
  }

  public Object getSelectedItem() {
    return dropDown.getSelectedItem();
  }

  public int getSelectedItemPosition() {
    return dropDown.getSelectedItemPosition();
  }

  public int getCount() {
    return dropDownAdapter.getCount();
  }

  public int getPositionOf(CharSequence value) {
    return dropDownAdapter.getPosition(value);
  }


  @OnItemSelected(R.id.dropDown)
  void onItemSelected(int selected) {
    if (listener != null) {
      // The item is looked up in the current adapter at the reported position.
      listener.onItemSelected(selected, dropDownAdapter.getItem(selected));
    }
  }

  public void setListener(ChangeListener listener) {
    this.listener = listener;
  }

  public void setDropDownValues(List<CharSequence> dropDownValues) {
    ArrayAdapter<CharSequence> dataAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, dropDownValues);
    setDropDownAdapter(dataAdapter);
  }

  public ArrayAdapter<CharSequence> getDropDownAdapter() {
    return dropDownAdapter;
  }

  /**
   * The drop-down row layout is set before the adapter is attached, so the open list uses it from
   * the start.
   */
  public void setDropDownAdapter(ArrayAdapter<CharSequence> dropDownAdapter) {
    this.dropDownAdapter = dropDownAdapter;
    dropDownAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    dropDown.setAdapter(dropDownAdapter);
  }

  public interface ChangeListener {
    void onItemSelected(int position, CharSequence item);
  }

}
