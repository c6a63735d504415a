/*
 * Shows a pasture's sowing history as a table inside a parent fragment's view, and opens the
 * sowing screen to add or edit a record. The constructor binds views, injects services, then
 * starts an asynchronous load, and each refresh repeats that load. The load fetches the pasture's
 * seed records newest first off the main thread, then replaces the container's contents with a
 * table built by ViewFactory. SeedRowMapper turns each record into date, grass type and cost
 * cells. Clicks on a row or on the add button start the sowing activity for a result in the
 * parent.
 */
package com.obnetec.app.ui.fragment.segments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obnetec.R;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.activity.sowing.Sowing;
import com.obnetec.app.domain.DomainAsync;
import com.obnetec.app.domain.DomainService;
import com.obnetec.app.ui.factory.RowMapper;
import com.obnetec.app.ui.factory.ViewFactory;
import com.obnetec.app.util.FormatUtils;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.place.Pasture;
import com.obnetec.domain.model.record.SeedRecord;
import com.obnetec.domain.model.record.facet.Paddock;

import java.util.List;

import javax.inject.Inject;

public class PaddockSowingHistorySegment {
    /**
     * Positions in the three-cell row array built by SeedRowMapper, matching the header order
     * DATE, SEED, PADDOCK COST.
     */
    private static final int SEED_COLUMN_DATE = 0;
    private static final int SEED_COLUMN_SEED = 1;
    private static final int SEED_COLUMN_COST = 2;
    @Inject
    DomainService domainService;

    @Inject
    DomainAsync domainAsync;

    @Inject
    ViewFactory viewFactory;

    @Inject
    User user;

    @BindView(R.id.addSeedBtn)
    Button addSeedType;

    @BindView(R.id.noSeedText)
    TextView noHarvest;

    @BindView(R.id.seedContainer)
    LinearLayout seedContainer;

    private Unbinder unbinder;
    private Fragment parent;
    private Pasture pasture;

    public PaddockSowingHistorySegment(View rootView, Pasture pasture, Fragment parent) {
        // Views are bound and services injected before refresh, because the load uses
        // domainService, viewFactory and seedContainer.
        this.unbinder = ButterKnife.bind(this, rootView);
        ObnetecApplication.get(parent.getContext()).inject(PaddockSowingHistorySegment.this);
        this.parent = parent;
        this.pasture = pasture;
        refresh();
        addSeedType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sowingDialog = new Intent (parent.getContext(), Sowing.class);
                sowingDialog.putExtra("PADDOCK_ID", pasture.getUuid());
                // A new sowing passes the paddock uuid as PADDOCK_ID, while a row click passes a
                // record uuid as RECORD_ID; both use the same request code for the parent's result
                // handler.
                parent.startActivityForResult(sowingDialog, 8822);
            }
        });

    }

    public void refresh() {
        loadView(parent.getContext(), pasture);
    }

    public void onDestroyView() {
        // A second call throws IllegalStateException from the binding.
        unbinder.unbind();
    }

    private void loadView(final Context context, final Pasture pasture) {
        new AsyncTask<Void, Void, List<SeedRecord>>() {
            @Override
            protected List<SeedRecord> doInBackground(Void... params) {
                // Runs on a background thread. The query keeps records whose paddockId equals the
                // pasture's uuid and orders them by applicationDate descending, so the newest
                // comes first.
                return domainService.getRecordsByPaddock(SeedRecord.class, "paddockId", pasture.getUuid(), "applicationDate DESC");
            }

            @Override
            protected void onPostExecute(List<SeedRecord> result) {

                // After onDestroyView the bound fields are null, so a load that finishes late
                // leaves the released view untouched.
                if (seedContainer != null) {

                    //remove all children
                    seedContainer.removeAllViews();

                    //add new view to seed container
                    seedContainer.addView(viewFactory.createTable(context,
                            new String[]{"DATE", "SEED", "PADDOCK COST"},
                            Color.parseColor("#af669900"),
                            new SeedRowMapper(),
                            result
                    ));
                }
            }
        }.execute();
    }

    /**
     * Reads the enclosing segment's parent for a Context and its pasture for the cost lookup.
     */
    private class SeedRowMapper implements RowMapper<SeedRecord> {

        /**
         * Creates a plain TextView showing the text and stores it in the given cell.
         */
        private void addColumn(TextView[] columns, int column, String text) {
            TextView textView = new TextView(parent.getContext());
            textView.setText(text);
            columns[column] = textView;
        }

        @Override
        public View[] mapRow(SeedRecord seedRecord) {
            TextView[] columns = new TextView[3];
            addColumn(columns, SEED_COLUMN_DATE, FormatUtils.getInstance().formatDateForRecord(seedRecord.getApplicationDate()));
            addColumn(columns, SEED_COLUMN_SEED, seedRecord.getGrassType());
            // When present, the paddock facet found by this pasture's uuid supplies the area used
            // for the cost.
            Paddock paddockFacet = seedRecord.getPaddockByUuid(pasture.getUuid());
            if (paddockFacet == null) {
                // Without a facet the cost uses the record's paddock size: for example, 40 per
                // hectare times 12.5 gives 500, shown as "$" followed by the formatted 500.
                addColumn(columns, SEED_COLUMN_COST, "$" + FormatUtils.getInstance().formatCurrency(seedRecord.getCostPerHectar() * seedRecord.getPaddockSize()));
            } else {
                addColumn(columns, SEED_COLUMN_COST, "$" + FormatUtils.getInstance().formatCurrency(seedRecord.getCostPerHectar() * paddockFacet.getAreaApplied()));
            }
            return columns;
        }

        @Override
        public void rowClicked(SeedRecord seedRecord, LinearLayout row) {

            Intent sowingDialog = new Intent(parent.getContext(), Sowing.class);
            sowingDialog.putExtra("RECORD_ID", seedRecord.getUuid());
            parent.startActivityForResult(sowingDialog, 8822);
        }
    }
}
