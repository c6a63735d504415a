/*
 * Form field that wraps a RadioGroup from its own layout and fills it at runtime with themed radio
 * buttons. Callers add buttons by id, then read or set the checked one by that same id. Each added
 * button is also kept in a list, so enabling or disabling the field reaches every button.
 */
package com.obnetec.ui.widget;

import android.content.Context;
import android.support.v7.view.ContextThemeWrapper;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.obnetec.R;

import java.util.ArrayList;
import java.util.List;

public class RadioGroupField extends AbstractField {

    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;

    /**
     * Every button made by addRadioButton, in insertion order; setEnabled walks this list because
     * enabling the group alone does not change its children.
     */
    List<RadioButton> radioButtons = new ArrayList<>();

    public RadioGroupField(int factoryIndex, Context context) {
        super(factoryIndex, context);
    }

    public RadioGroupField(int factoryIndex, Context context, AttributeSet attrs) {
        super(factoryIndex, context, attrs);
    }

    public RadioGroupField(int factoryIndex, Context context, AttributeSet attrs, int defStyleAttr) {
        super(factoryIndex, context, attrs, defStyleAttr);
    }

    int getResourceId() {
        return R.layout.widget_radio_group;
    }

    public int getRadioGroupSelection() {
        return radioGroup.getCheckedRadioButtonId();
    }

    /**
     * An id with no matching button is ignored, and the current choice stays as it was.
     */
    public void setRadioGroupSelection(int id) {
        RadioButton radioButton = (RadioButton) radioGroup.findViewById(id);
        if (radioButton != null) {
            radioButton.setChecked(true);
        }
    }

    /**
     * The button copies the field's current enabled state, so a button added after the field is
     * disabled still starts disabled.
     */
    public void addRadioButton(int id, String textId, boolean selected) {
        final RadioButton radioButton = new RadioButton(new ContextThemeWrapper(getContext(), R.style.AWRadioButton), null, 0);
        radioButton.setId(id);
        radioButton.setText(textId);
        radioButton.setChecked(selected);
        radioButton.setEnabled(isEnabled());
        radioButtons.add(radioButton);
        radioGroup.addView(radioButton);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        radioGroup.setEnabled(enabled);
        for (RadioButton rb : radioButtons) {
            rb.setEnabled(enabled);
        }
    }


}
