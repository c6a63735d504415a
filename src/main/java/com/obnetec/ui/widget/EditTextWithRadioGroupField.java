/*
 * Text input field whose layout adds a radio group after the input. Buttons are created at runtime
 * by addRadioButton and kept in radioButtons so that setEnabled can reach each one. Selection is
 * read and written by view id, so the ids given to addRadioButton serve as the selection values.
 */
package com.obnetec.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.view.ContextThemeWrapper;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.obnetec.R;

import java.util.ArrayList;
import java.util.List;

public class EditTextWithRadioGroupField extends AbstractEditTextField {

  List<RadioButton> radioButtons = new ArrayList<>();

  @BindView(R.id.afterRadioGroup)
  RadioGroup afterRadioGroup;

  public EditTextWithRadioGroupField(Context context, AttributeSet attrs, int defaultStyle) {
    super(context, attrs, defaultStyle);
  }

  public EditTextWithRadioGroupField(Context context) {
    this(context, null);
  }

  public EditTextWithRadioGroupField(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  @Override
  void setupViews(TypedArray fieldAttributes) {
    super.setupViews(fieldAttributes);
  }

  @Override
  int getResourceId() {
    return R.layout.widget_text_edit_with_radio_group;
  }

  public int getRadioGroupSelection() {
    // Returns -1, per RadioGroup, when no button is checked.
    return afterRadioGroup.getCheckedRadioButtonId();
  }

  public void setRadioGroupSelection(int id) {
    RadioButton radio = (RadioButton) afterRadioGroup.findViewById(id);
    // An id with no matching view in the group is ignored.
    if (radio != null) {
      radio.setChecked(true);
    }
  }

  public void addRadioButton(int id, String text, boolean checked) {
    RadioButton radioButton = new RadioButton(new ContextThemeWrapper(getContext(), R.style.AWRadioButton), null, 0);
    radioButton.setId(id);
    radioButton.setText(text);
    radioButton.setChecked(checked);
    // A new button takes the field's current enabled state, so buttons added after
    // setEnabled(false) start disabled.
    radioButton.setEnabled(isEnabled());
    radioButtons.add(radioButton);
    afterRadioGroup.addView(radioButton);
  }

  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    // Enabling a ViewGroup does not reach its children, hence the loop over every tracked button.
    afterRadioGroup.setEnabled(enabled);
    for (RadioButton rb : radioButtons) {
      rb.setEnabled(enabled);
    }
  }

}
