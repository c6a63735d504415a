package com.obnetec.app.ui.dialog;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.obnetec.app.ObnetecApplication;

/**
 * A paddock improvement screen, injected like the other record dialogs. Nothing in the app opens
 * it: paddock treatments are recorded through PaddockTreatment.
 */
public class ImprovementDialog extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ObnetecApplication.get(this).inject(this);
    }
}
