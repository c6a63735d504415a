/*
 * Callback that receives an int value together with a CompoundButton.
 */
package com.obnetec.app.util;

import android.widget.CompoundButton;

public interface IdSelectListener {
    void onValueSelectListener(int value, CompoundButton buttonView);
}
