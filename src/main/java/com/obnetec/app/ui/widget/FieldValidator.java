/*
 * Checks EditText input for the form: text fields must be non-blank after trimming, and number
 * fields must also hold a value that Commons Validator's IntegerValidator accepts. A null field or
 * blank text always fails.
 */
package com.obnetec.app.ui.widget;

import android.widget.EditText;

import org.apache.commons.validator.routines.IntegerValidator;

public class FieldValidator {


    public static boolean validNumberField(EditText editTextField){

        boolean ret = false;

        if(editTextField != null && editTextField.getText().toString().trim().length() > 0){
            String editTextFieldValue = editTextField.getText().toString().trim();
            IntegerValidator validator = new IntegerValidator();
            Integer number = validator.validate(editTextFieldValue);
            if(number != null){
                ret = true;
            }
        }

        return ret;
    }

    /**
     * The range check is inclusive at both ends: with 1 and 10, "10" passes and "11" fails.
     */
    public static boolean validNumberField(EditText editTextField, int minimumValue, int maximumValue){

        boolean ret = false;

        if(editTextField != null && editTextField.getText().toString().trim().length() > 0){
            String editTextFieldValue = editTextField.getText().toString().trim();
            IntegerValidator validator = new IntegerValidator();
            // validate returns null for text that isn't a valid Integer, which leaves ret false.
            Integer number = validator.validate(editTextFieldValue);
            if(number != null){
                if(validator.isInRange(number,minimumValue , maximumValue)) {
                    ret = true;
                }
            }
        }

        return ret;
    }

    public static boolean validTextField(EditText editTextField){

        boolean ret = false;

        if(editTextField != null && editTextField.getText().toString().trim().length() > 0){
            ret = true;
        }

        return ret;

    }

}
