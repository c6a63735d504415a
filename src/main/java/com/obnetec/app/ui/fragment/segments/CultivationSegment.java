/*
 * Shows one pasture's cultivation records as a table inside a host fragment's view, and opens
 * CultivateDialog to add a record or edit one. The constructor binds views with ButterKnife,
 * injects services through the application graph and then loads at once; refresh repeats the load.
 * Each load queries records on an AsyncTask background thread and rebuilds the container on the
 * main thread through ViewFactory. CultivationRowMapper turns each record into three text cells
 * and opens the record on click. onDestroyView unbinds the views, after which a late load result
 * is dropped.
 */
package com.obnetec.app.ui.fragment.segments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.obnetec.R;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.activity.paddock.cultivate.CultivateDialog;
import com.obnetec.app.domain.DomainAsync;
import com.obnetec.app.domain.DomainService;
import com.obnetec.app.ui.factory.RowMapper;
import com.obnetec.app.ui.factory.ViewFactory;
import com.obnetec.app.util.FormatUtils;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.place.Pasture;
import com.obnetec.domain.model.record.CultivationRecord;

import java.util.List;

import javax.inject.Inject;

public class CultivationSegment {

    /**
     * Cell positions within a row; they must follow the header order DATE, DEPTH, PADDOCK COST
     * given to createTable.
     */
    private static final int COLUMN_DATE = 0;
    private static final int COLUMN_DEPTH = 1;
    private static final int COLUMN_COST = 2;

    @Inject
    DomainService domainService;
    @Inject
    DomainAsync domainAsync;
    @Inject
    ViewFactory viewFactory;
    @Inject
    User user;

    private Unbinder unbinder;
    private Pasture pasture;
    private Fragment parent;

    @BindView(R.id.cultivationContainer)
    LinearLayout cultivationContainer;

    @BindView(R.id.noCultivationText)
    TextView noCultivationHistoryText;

    public CultivationSegment(View view, Pasture pasture, Fragment parent) {
        // Binding and injection both come before refresh, because the load uses domainService and
        // viewFactory and writes into cultivationContainer.
        unbinder = ButterKnife.bind(this, view);
        ObnetecApplication.get(parent.getContext()).inject(this);

        this.parent = parent;
        this.pasture = pasture;
        refresh();
    }

    /**
     * An inner class so its cells can use the segment's parent context and pasture.
     */
    private class CultivationRowMapper implements RowMapper<CultivationRecord> {

        /**
         * Builds a TextView in the parent fragment's context and stores it at the given cell
         * index.
         */
        private void addColumn(TextView[] columns, int index, String text) {
            TextView string = new TextView(parent.getContext());
            string.setText(text);
            columns[index] = string;
        }

        @Override
        public View[] mapRow(CultivationRecord record) {
            TextView[] columns = new TextView[3];
            // The three cells are filled by index, so the array positions line up with the column
            // headers.
            addColumn(columns, COLUMN_DATE, FormatUtils.getInstance().formatDateForRecord(record.getApplicationDate()));
            addColumn(columns, COLUMN_DEPTH, String.valueOf(record.getTillageDepth()));
            // Paddock cost is the per-hectare cost times the area applied to this pasture's
            // paddock, divided by 100.0; for example 50 × 300 / 100.0 = 150.0, formatted and shown
            // with a leading $. The 100.0 literal keeps the division in floating point.
            addColumn(columns, COLUMN_COST, "$"+FormatUtils.getInstance().formatCurrency(record.getCostPerHectare()
                    * record.getPaddockByUuid(pasture.getUuid()).getAreaApplied() / 100.0));
            return columns;
        }

        @Override
        public void rowClicked(CultivationRecord record, LinearLayout layout) {
            // Sends RECORD_ID so the dialog opens an existing record, while addCultivation sends
            // PADDOCK_ID for a new one; both use request code 8823, so results come back to the
            // parent fragment's onActivityResult.
            Intent intent = new Intent(parent.getContext(), CultivateDialog.class);
            intent.putExtra("RECORD_ID", record.getUuid());
            parent.startActivityForResult(intent, 8823);
        }
    }

    @OnClick(R.id.addCultivationBtn)
    void addCultivation() {
        Intent intent = new Intent(parent.getContext(), CultivateDialog.class);
        intent.putExtra("PADDOCK_ID", pasture.getUuid());
        parent.startActivityForResult(intent, 8823);
    }

    public void refresh() {
        loadView(parent.getContext(), pasture);
    }

    public void onDestroyView() {
        unbinder.unbind();
    }

    /**
     * The anonymous task keeps a reference to this segment and to the context until it finishes.
     */
    private void loadView(Context context, final Pasture pasture) {
        new AsyncTask<Void, Void, List<CultivationRecord>>() {
            @Override
            protected List<CultivationRecord> doInBackground(Void... voids) {
                // Fetches this pasture's records newest first, ordered by applicationDate
                // descending, off the main thread.
                return domainService.getRecordsByPaddock(CultivationRecord.class, "meta", pasture.getUuid(), "applicationDate DESC");
            }

            @Override
            protected void onPostExecute(List<CultivationRecord> records) {
                // unbind sets cultivationContainer to null, so a result that arrives after
                // onDestroyView is thrown away instead of touching views that are gone.
                if (cultivationContainer == null) return;

                // Clearing first means each refresh replaces the old table instead of adding a
                // second one below it.
                cultivationContainer.removeAllViews();

                View cultivationTable = viewFactory.createTable(
                        context,
                        new String[] {"DATE", "DEPTH", "PADDOCK COST"},
                        Color.parseColor("#af669900"),
                        new CultivationRowMapper(),
                        records);

                cultivationContainer.addView(cultivationTable);
            }
        }.execute();
    }
}
