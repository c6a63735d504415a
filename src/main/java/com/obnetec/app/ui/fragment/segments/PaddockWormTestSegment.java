/*
 * Lists the worm egg count tests recorded for one paddock as a table and opens a chosen test in
 * the worm test dialog. The constructor stores the parent fragment, its context and the paddock
 * id, binds views, injects services and then loads; refresh loads again. Each load queries the
 * domain service on the calling thread, clears the container and adds a four-column table of date,
 * mob type, total worm count and action. A row click opens that record for a result and logs an
 * analytics button event. onDestroyView releases the bound views.
 */
package com.obnetec.app.ui.fragment.segments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obnetec.R;
import com.obnetec.api.model.AssetType;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.activity.mob.wormcount.WormTestDialog;
import com.obnetec.app.domain.DomainService;
import com.obnetec.app.module.UserAnalytics;
import com.obnetec.app.ui.factory.RowMapper;
import com.obnetec.app.ui.factory.ViewFactory;
import com.obnetec.app.ui.fragment.ReadPastureFragment;
import com.obnetec.app.util.FormatUtils;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.record.WormTestRecord;

import java.util.List;

import javax.inject.Inject;

public class PaddockWormTestSegment {

    @Inject
    DomainService domainService;

    @Inject
    User user;

    @Inject
    ViewFactory viewFactory;

    @Inject
    UserAnalytics userAnalytics;

    @BindView(R.id.wormTestContent)
    ViewGroup wormTestContent;

    @BindView(R.id.noWormTests) TextView noDeathEntry;

    Fragment parentFragment;
    Context context;

    private String paddockId;
    private Unbinder unbinder;

    public PaddockWormTestSegment(Fragment parentFragment, View rootView, String paddockId) {
        this.parentFragment = parentFragment;
        // The context is captured once here and reused for every later load and intent.
        this.context = parentFragment.getContext();
        this.paddockId = paddockId;
        // Binding and injection must both finish before loadWormTests, which reads domainService,
        // viewFactory and wormTestContent.
        this.unbinder = ButterKnife.bind(this, rootView);
        ObnetecApplication.get(context).inject(this);
        loadWormTests();
    }

    private void loadWormTests() {

        // The query runs synchronously on whichever thread calls this, and before the container
        // check, so it still runs after the views are released.
        List<WormTestRecord> wormTestRecords = domainService.getWormTestRecordsByPaddockId(paddockId);

        // After onDestroyView the container field is null and nothing is drawn.
        if (wormTestContent != null) {

            //remove all children
            wormTestContent.removeAllViews();

            //add new view to worm test container
            wormTestContent.addView(viewFactory.createTableWithoutUserColumn(context,
                    new String[]{"DATE", "MOB TYPE", "TOTAL EPG", "ACTION"},
                    Color.parseColor("#ffd9432f"),
                    new RowMapper<WormTestRecord>() {
                        @Override
                        public View[] mapRow(WormTestRecord wormTestRecord) {
                            TextView[] columns = new TextView[4];

                            //date test was done
                            TextView date = new TextView(context);
                            String formattedDate =
                                    FormatUtils.getInstance().formatDateForRecord(wormTestRecord.getSampleDate());
                            date.setText(formattedDate);
                            columns[0] = date;

                            //mob type
                            TextView animalType = new TextView(context);
                            // Only the exact CATTLE name maps to "Cattle"; any other value shows
                            // "Sheep". The mob type must not be null.
                            if (wormTestRecord.getMobType().equals(AssetType.CATTLE.name())) {
                                animalType.setText("Cattle");
                            } else {
                                animalType.setText("Sheep");
                            }
                            columns[1] = animalType;

                            //total FEC
                            TextView totalFec = new TextView(context);

                            int numFecResults = wormTestRecord.getWormEggCountTestResults().getNumResults();
                            // A record with zero egg count results shows "N/A" rather than
                            // whatever getTotalWormCount returns.
                            if (numFecResults != 0) {
                                totalFec.setText(String.valueOf(wormTestRecord.getWormEggCountTestResults().getTotalWormCount()));
                            } else {
                                totalFec.setText("N/A");
                            }
                            columns[2] = totalFec;

                            //action
                            TextView action = new TextView(context);
                            action.setText(wormTestRecord.getAction());
                            columns[3] = action;

                            return columns;
                        }

                        @Override
                        public void rowClicked(WormTestRecord wormTestRecord, LinearLayout row) {
                            openExistingWormRecord(wormTestRecord.getUuid());
                            // The analytics event is sent after the dialog is requested, with the
                            // segment name and a fixed label.
                            userAnalytics.button("PaddockWormTestSegment", "Open existing worm record");
                        }
                    }, wormTestRecords));
        }
    }

    public void refresh(){
        loadWormTests();
    }

    private void openExistingWormRecord(String wormRecordId) {
        Intent wormTestDialog = new Intent(context, WormTestDialog.class);
        wormTestDialog.putExtra("RECORD_ID", wormRecordId);
        // The dialog's result is delivered to the parent fragment under request code
        // ReadPastureFragment.WORM_TEST.
        parentFragment.startActivityForResult(wormTestDialog, ReadPastureFragment.WORM_TEST);
    }

    public void onDestroyView() {
        // A second call throws IllegalStateException from the binding.
        unbinder.unbind();
    }
}
