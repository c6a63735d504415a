/*
 * Builds a row of five equal-width text buttons inside the given view group, one for each record
 * screen of a mob, and wires each button to launch its screen from the host fragment for a result.
 * The constructor injects dependencies first and then creates every button through addAction,
 * which keeps each button in a list. onDestroyView must be called when the host's view goes, so
 * that those buttons drop their click listeners. Each launch also logs a button event under this
 * class's name and the action's analytics label.
 */
package com.obnetec.app.ui.fragment.actions;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnetec.R;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.module.UserAnalytics;
import com.obnetec.app.ui.dialog.AddDSEDialog;
import com.obnetec.app.ui.dialog.MobDeathDialog;
import com.obnetec.app.ui.dialog.SaleDialog;
import com.obnetec.app.ui.dialog.ScoreDialog;
import com.obnetec.app.ui.dialog.WeighDialog;
import com.obnetec.domain.model.animals.MobLivestockGroup;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The record actions of the mob screen, one button each in the mobActions row: weigh, condition
 * score, DSE, sell and record deaths. Each opens its record screen for the host fragment, under the
 * request code the host refreshes on (13, 16, 18, 11 and 12).
 */
public class MobActionBar {
    /**
     * These codes are passed to the host fragment's startActivityForResult, so the results come
     * back to that fragment. They must stay distinct from one another.
     */
    static final int REQUEST_SALE = 11;
    static final int REQUEST_DEATHS = 12;
    static final int REQUEST_WEIGH = 13;
    static final int REQUEST_SCORE = 16;
    static final int REQUEST_DSE = 18;

    @Inject
    UserAnalytics userAnalytics;

    private final Activity activity;
    private final Fragment host;
    private final List<View> actions = new ArrayList<>();

    /**
     * The buttons are added to mobActions. mobReadContainer, the content under the row, needs
     * nothing from it.
     */
    public MobActionBar(View mobActions, View mobReadContainer, Activity activity, Fragment host, MobLivestockGroup mob) {
        this.activity = activity;
        this.host = host;
        // Injection fills userAnalytics. It runs before any button exists, so every click finds
        // the field set.
        ObnetecApplication.get(activity).inject(this);

        // mobActions must be a ViewGroup or this cast throws ClassCastException. The buttons'
        // weights below only take effect if it is a LinearLayout.
        final ViewGroup row = (ViewGroup) mobActions;
        // Each Intent is built once here and reused on every click, so its extras hold the mob's
        // values as they were when the bar was made.
        addAction(row, R.string.weight_record_title_new_record, "Weigh", new Intent(activity, WeighDialog.class)
                .putExtra("MOB_ID", mob.getUuid())
                .putExtra("ASSET_TYPE", mob.getAssetType().name()), REQUEST_WEIGH);
        addAction(row, R.string.score_record_title_new_record, "Score", new Intent(activity, ScoreDialog.class)
                .putExtra("MOB_ID", mob.getUuid()), REQUEST_SCORE);
        addAction(row, R.string.mob_dse_dialog__title__new, "DSE", new Intent(activity, AddDSEDialog.class)
                .putExtra("MOB_ID", mob.getUuid())
                .putExtra("RECORD_ID", (String) null)
                .putExtra("DSE_PRESET", mob.getDse()), REQUEST_DSE);
        addAction(row, R.string.sale_dialog_title, "Sell", new Intent(activity, SaleDialog.class)
                .putExtra("MOB_ID", mob.getUuid()), REQUEST_SALE);
        addAction(row, R.string.mob__death__title, "Deaths", new Intent(activity, MobDeathDialog.class)
                .putExtra("MOB_ID", mob.getUuid())
                .putExtra("MOB_TYPE", mob.getAssetType().name()), REQUEST_DEATHS);
    }

    private void addAction(ViewGroup row, int labelRes, final String analyticsName, final Intent intent, final int requestCode) {
        final TextView action = new TextView(activity);
        action.setText(labelRes);
        action.setGravity(Gravity.CENTER);
        // Converts 8 dp to pixels for this screen and truncates the result: a density of 2.0 gives
        // 16 px, and 1.5 gives 12 px.
        final int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, activity.getResources().getDisplayMetrics());
        action.setPadding(padding, padding, padding, padding);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen is started before the analytics event is sent, so it has already
                // launched even if logging throws.
                host.startActivityForResult(intent, requestCode);
                userAnalytics.button("MobActionBar", analyticsName);
            }
        });
        // Zero width with weight 1 shares the row equally, so with five buttons each one takes a
        // fifth of the width.
        row.addView(action, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        actions.add(action);
    }

    /**
     * Clearing the listeners stops the buttons from referencing the host fragment and the intents.
     * Emptying the list makes a second call do nothing.
     */
    public void onDestroyView() {
        for (View action : actions) {
            action.setOnClickListener(null);
        }
        actions.clear();
    }
}
