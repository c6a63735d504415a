/*
 * Lists a paddock's pasture growth rate records as a two-column table and opens the add/edit
 * dialog for new or tapped records. The constructor takes its context from the parent fragment's
 * activity, binds views, injects services and starts loadRecords. loadRecords queries on a
 * background AsyncTask and builds the table in onPostExecute. Running tasks are kept in asyncTasks
 * so onDestroyView can cancel them. Dialogs are started through the parent fragment with request
 * code 21, so that fragment receives their results, and refresh reloads the table.
 */
package com.obnetec.app.ui.fragment.segments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.obnetec.R;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.domain.DomainService;
import com.obnetec.app.module.UserAnalytics;
import com.obnetec.app.ui.dialog.AddPastureGrowthRateDialog;
import com.obnetec.app.ui.factory.RowMapper;
import com.obnetec.app.ui.factory.ViewFactory;
import com.obnetec.app.util.FormatUtils;
import com.obnetec.app.util.UIUtil;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.record.PastureGrowthRateRecord;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class PastureGrowthRateSegment {

    @BindView(R.id.addPGRBtn)
    Button addPGRBtn;

    @Inject User user;
    @Inject DomainService domainService;
    @Inject ViewFactory viewFactory;
    @Inject UserAnalytics userAnalytics;

    @BindView(R.id.pgrContainer)ViewGroup pgrContainer;

    /**
     * Holds tasks still running: added right after execute, removed when onPostExecute finishes,
     * and cancelled and cleared in onDestroyView.
     */
    private List<AsyncTask> asyncTasks = new ArrayList<>();

    Context context;
    private Unbinder unbinder;
    private Fragment parentFragment;
    private final String paddockId;

    public PastureGrowthRateSegment(View rootView, Fragment parentFragment, String paddockId) {
        this.parentFragment = parentFragment;
        // The parent fragment must already be attached, since getActivity supplies the context
        // used for injection, dialogs and cells.
        this.context = parentFragment.getActivity();

        this.paddockId = paddockId;

        this.unbinder = ButterKnife.bind(this, rootView);
        ObnetecApplication.get(context).inject(this);
        // Called only after injection because the background query reads domainService.
        loadRecords();
    }

    private void loadRecords() {
        AsyncTask<Void, Void, List<PastureGrowthRateRecord>> asyncTask = new AsyncTask<Void, Void, List<PastureGrowthRateRecord>>() {

            @Override
            protected List<PastureGrowthRateRecord> doInBackground(Void... params) {
                // Fetches PastureGrowthRateRecords whose "paddockId" field matches this paddock,
                // ordered by applicationDate descending.
                return domainService.getRecordsByPaddock(PastureGrowthRateRecord.class,
                        "paddockId", paddockId, null, "applicationDate DESC", false);
            }

            @Override
            protected void onPostExecute(List<PastureGrowthRateRecord> pastureGrowthRateRecords) {
                // A null container means onDestroyView already unbound the views, so nothing is
                // drawn.
                if (pgrContainer != null) {
                    pgrContainer.removeAllViews();
                    pgrContainer.addView(viewFactory.
                            createTable(context, Color.WHITE, new String[]{"DATE", "kg DM/ha/day"},
                                    null, Color.parseColor("#ff43dd2f"), new PGRRecordRowMapper(),
                                    pastureGrowthRateRecords, false));
                }
                // A finished task removes itself. A cancelled task never reaches onPostExecute,
                // but onDestroyView clears the list anyway.
                asyncTasks.remove(this);
            }
        }.execute((Void[]) null);
        // Adding after execute is still in time, because onPostExecute is posted to the main
        // thread and cannot run before this method returns.
        asyncTasks.add(asyncTask);
    }


    public void refresh() {
        loadRecords();
    }

    @OnClick(R.id.addPGRBtn)
    public void handleNewRow() {
        Intent intent = new Intent(parentFragment.getActivity(), AddPastureGrowthRateDialog.class);
        intent.putExtra("PASTURE_ID", paddockId);
        // An explicit null RECORD_ID, unlike openRecord, which passes the tapped record's uuid.
        intent.putExtra("RECORD_ID", (String) null);
        // Started from the fragment rather than the activity so the fragment's result handling
        // sees request code 21, the same code openRecord uses.
        parentFragment.startActivityForResult(intent, 21);
        userAnalytics.button("PastureGrowthRatePage", "New PastureGrowthRate from segment");
    }

    private void openRecord(String recordId) {
        Intent intent = new Intent(context, AddPastureGrowthRateDialog.class);
        intent.putExtra("PASTURE_ID", paddockId);
        intent.putExtra("RECORD_ID", recordId);
        parentFragment.startActivityForResult(intent, 21);
    }

    /**
     * Unbinds views first, then interrupts any still-running queries with cancel(true) so their
     * results are not applied.
     */
    public void onDestroyView() {
        unbinder.unbind();
        if (asyncTasks.size() > 0) {
            for (AsyncTask asyncTask : asyncTasks) {
                asyncTask.cancel(true);
            }
            asyncTasks.clear();
        }
    }

    private class PGRRecordRowMapper implements RowMapper<PastureGrowthRateRecord> {

        @Override
        public View[] mapRow(PastureGrowthRateRecord pgr) {
            // Two cells to match the DATE and kg DM/ha/day headers.
            TextView[] columns = new TextView[2];
            TextView c0 = new TextView(context);
            c0.setText(FormatUtils.getInstance().formatDateForRecord(pgr.getApplicationDate()));
            columns[0] = c0;
            TextView c1 = new TextView(context);
            double pastureGrowthRate = pgr.getPastureGrowthRate();
            c1.setText(FormatUtils.getInstance().formatDryMatter(pastureGrowthRate));
            columns[1] = c1;

            // Forces black text on both cells.
            UIUtil.setAllTextViews(context.getResources().getColor(R.color.black), columns);
            return columns;
        }

        @Override
        public void rowClicked(PastureGrowthRateRecord pgr, LinearLayout row) {
            // Opens the dialog for the tapped record's uuid within this paddock.
            openRecord(pgr.getUuid());
            userAnalytics.button("PastureGrowthRateSegment", "Open existing Pasture Growth Rate Record");
        }
    }

}
