/*
 * Reads numeric and text values from EditText fields, trimming the text before parsing. When the
 * flag is true, each numeric getter returns 0 for a null field, blank text or unparsable text;
 * when it is false, it throws IllegalArgumentException in those same cases. getTrimmedTextValue
 * has no such fallback and always throws on a null field.
 */
package com.obnetec.app.ui.widget;

import android.widget.EditText;

public class EditTextHelper {

    /**
     * The flag covers a null field and unparsable text as well as empty text. " 42 " gives 42;
     * "abc" gives 0 with the flag true and throws with it false.
     */
    public static int getValueAsInt(EditText editTextField, boolean provideDefaultValueForEmptyString){
        int ret = 0;
        if(editTextField != null){
            if(editTextField.getText().toString().trim().length() > 0){
                try {
                    // Integer.parseInt rejects decimals such as "1.5" and values beyond int range,
                    // which land in the catch below.
                    ret = Integer.parseInt(editTextField.getText().toString().trim());
                } catch (NumberFormatException ex){
                    if(!provideDefaultValueForEmptyString) {
                        throw new IllegalArgumentException(String.format("Expected valid int, but got: '%s'", editTextField.getText().toString()));
                    }
                }
            } else {
                if(!provideDefaultValueForEmptyString) {
                    throw new IllegalArgumentException(String.format("Expected valid int, but got: '%s'", editTextField.getText().toString()));
                }
            }
        } else {
            if(!provideDefaultValueForEmptyString) {
                throw new IllegalArgumentException("Expected valid EditText field, but got null.");
            }
        }
        return ret;
    }

    public static float getValueAsFloat(EditText editTextField, boolean provideDefaultValueForEmptyString){
        float ret = 0;
        if(editTextField != null){
            if(editTextField.getText().toString().trim().length() > 0){
                try {
                    // Float.parseFloat also accepts forms such as "1e3" and "NaN", so these count
                    // as valid input.
                    ret = Float.parseFloat(editTextField.getText().toString().trim());
                } catch (NumberFormatException ex){
                    if(!provideDefaultValueForEmptyString) {
                        throw new IllegalArgumentException(String.format("Expected valid float, but got: '%s'", editTextField.getText().toString()));
                    }
                }
            } else {
                if(!provideDefaultValueForEmptyString) {
                    throw new IllegalArgumentException(String.format("Expected valid float, but got: '%s'", editTextField.getText().toString()));
                }
            }
        } else {
            if(!provideDefaultValueForEmptyString) {
                throw new IllegalArgumentException("Expected valid EditText field, but got null.");
            }
        }
        return ret;
    }

    public static double getValueAsDouble(EditText editTextField, boolean provideDefaultValueForEmptyString){
        double ret = 0;
        if(editTextField != null){
            if(editTextField.getText().toString().trim().length() > 0){
                try {
                    // Follows the same rules as the float variant, parsed at double precision.
                    ret = Double.parseDouble(editTextField.getText().toString().trim());
                } catch (NumberFormatException ex){
                    if(!provideDefaultValueForEmptyString) {
                        throw new IllegalArgumentException(String.format("Expected valid float, but got: '%s'", editTextField.getText().toString()));
                    }
                }
            } else {
                if(!provideDefaultValueForEmptyString) {
                    throw new IllegalArgumentException(String.format("Expected valid float, but got: '%s'", editTextField.getText().toString()));
                }
            }
        } else {
            if(!provideDefaultValueForEmptyString) {
                throw new IllegalArgumentException("Expected valid EditText field, but got null.");
            }
        }
        return ret;
    }

    public static String getTrimmedTextValue(EditText editTextField) {
        if(editTextField != null){
            String textValue = editTextField.getText().toString().trim();
            return textValue;
        } else {
            // Unlike the numeric getters, there is no default here; the caller must pass a field.
            throw new IllegalArgumentException("Expected valid edit text field, but got null.");
        }
    }
}
