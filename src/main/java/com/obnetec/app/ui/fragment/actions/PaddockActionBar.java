package com.obnetec.app.ui.fragment.actions;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnetec.R;
import com.obnetec.app.activity.harvest.Harvest;
import com.obnetec.app.activity.paddock.cultivate.CultivateDialog;
import com.obnetec.app.activity.sowing.Sowing;
import com.obnetec.app.activity.treatment.PaddockTreatment;
import com.obnetec.app.ui.dialog.AddFeedOnOfferRecordDialog;
import com.obnetec.app.ui.dialog.AddPastureGrowthRateDialog;
import com.obnetec.app.ui.dialog.FeedDialog;
import com.obnetec.app.ui.fragment.segments.PastureImprovementSegment;
import com.obnetec.domain.model.place.Pasture;

import java.util.ArrayList;
import java.util.List;

/**
 * The record actions of the paddock screen, one button each in the paddockActions row: feed,
 * treatment, sowing, harvest, cultivation, feed on offer and growth rate. Each opens its screen for
 * the host fragment under the request code that the host (or the paddock's history segment) refreshes
 * on; feeding returns nothing, as from the feed history.
 */
public class PaddockActionBar {
    /**
     * All codes go through the support Fragment, so each must fit in 16 bits. They must also stay
     * distinct from PastureImprovementSegment.REQUEST_TREATMENT, which shares the host.
     */
    static final int REQUEST_SOWING = 8822;
    static final int REQUEST_CULTIVATION = 8823;
    static final int REQUEST_HARVEST = 8824;
    static final int REQUEST_PGR = 21;
    static final int REQUEST_FOO = 22;

    private final Fragment host;
    private final List<View> actions = new ArrayList<>();

    /**
     * The buttons are added to paddockActions. The fragment manager is not needed: every action is
     * its own screen.
     */
    public PaddockActionBar(View paddockActions, Fragment host, Pasture pasture, FragmentManager fragmentManager) {
        this.host = host;
        // The host must already be attached to an activity, because every intent below is built
        // from this context.
        final Context context = host.getActivity();
        final ViewGroup row = (ViewGroup) paddockActions;

        // -1 makes addAction use startActivity, so the host gets no result for feeding.
        addAction(row, R.string.asset_type__feed, new Intent(context, FeedDialog.class)
                .putExtra("PASTURE_ID", pasture.getUuid()), -1);
        addAction(row, R.string.paddock_treatment__dialog_title_new, new Intent(context, PaddockTreatment.class)
                .putExtra("TITLE", pasture.getTitle())
                .putExtra("PASTURE_ID", pasture.getUuid()), PastureImprovementSegment.REQUEST_TREATMENT);
        addAction(row, R.string.sowing_add_title, new Intent(context, Sowing.class)
                .putExtra("PADDOCK_ID", pasture.getUuid()), REQUEST_SOWING);
        addAction(row, R.string.harvest_add_title, new Intent(context, Harvest.class)
                .putExtra("PADDOCK_ID", pasture.getUuid()), REQUEST_HARVEST);
        addAction(row, R.string.paddock__cultivate__add_title, new Intent(context, CultivateDialog.class)
                .putExtra("PADDOCK_ID", pasture.getUuid()), REQUEST_CULTIVATION);
        addAction(row, R.string.paddock_foo_dialog__title__new, new Intent(context, AddFeedOnOfferRecordDialog.class)
                .putExtra("PASTURE_ID", pasture.getUuid())
                .putExtra("RECORD_ID", (String) null), REQUEST_FOO);
        addAction(row, R.string.paddock_pgr_dialog__title__new, new Intent(context, AddPastureGrowthRateDialog.class)
                .putExtra("PASTURE_ID", pasture.getUuid())
                .putExtra("RECORD_ID", (String) null), REQUEST_PGR);
    }

    /** A request code below 0 starts the screen without asking for a result. */
    private void addAction(ViewGroup row, int labelRes, final Intent intent, final int requestCode) {
        // The button takes the row's context, so it follows the row's theme.
        final Context context = row.getContext();
        final TextView action = new TextView(context);
        action.setText(labelRes);
        action.setGravity(Gravity.CENTER);
        // 8dp in pixels, e.g. 16 px at density 2.0, truncated by the cast.
        final int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
        action.setPadding(padding, padding, padding, padding);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any negative code starts the screen without a result. 0 and above ask for one
                // under that code.
                if (requestCode < 0) {
                    host.startActivity(intent);
                } else {
                    host.startActivityForResult(intent, requestCode);
                }
            }
        });
        // Width 0 with weight 1 splits the row evenly when it is a LinearLayout.
        row.addView(action, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        actions.add(action);
    }

    /**
     * Clearing the listeners releases the intents and the host fragment. A second call does
     * nothing.
     */
    public void onDestroyView() {
        for (View action : actions) {
            action.setOnClickListener(null);
        }
        actions.clear();
    }
}
