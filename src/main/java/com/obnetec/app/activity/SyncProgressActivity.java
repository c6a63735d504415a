/*
 * Activity with no layout or behaviour of its own beyond FragmentActivity's default onCreate.
 */
package com.obnetec.app.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class SyncProgressActivity extends FragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
