/*
 * Shows one mob's worm test records as a table inside a host fragment's view. The constructor
 * binds views from the given root, injects services from the application graph, then starts a
 * background load. That order matters because the load calls an injected service and draws into a
 * bound view. Each load fetches records in the background, then rebuilds the table on the main
 * thread with a row mapper that fills, colours and handles taps for each row. Loads in flight are
 * kept in a list so onDestroyView can cancel them after clearing the view bindings.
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
import butterknife.Unbinder;

import com.obnetec.R;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.activity.mob.wormcount.WormTestDialog;
import com.obnetec.app.domain.DomainService;
import com.obnetec.app.module.UserAnalytics;
import com.obnetec.app.services.mob.MobLifeCycleService;
import com.obnetec.app.ui.factory.RowMapper;
import com.obnetec.app.ui.factory.ViewFactory;
import com.obnetec.app.util.FormatUtils;
import com.obnetec.app.util.UIUtil;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.animals.MobLivestockGroup;
import com.obnetec.domain.model.place.Pasture;
import com.obnetec.domain.model.record.WormTestRecord;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class MobWormTestSegment {
    @BindView(R.id.addWormTestRecord)
    Button addWormTestButton;

    /**
     * Set from the parent fragment's activity at construction and used to build views, read
     * resources and start the dialog.
     */
    Context context;

    @Inject
    MobLifeCycleService mobLifeCycleService;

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

    @BindView(R.id.noWormTests)
    TextView noDeathEntry;

    private Fragment parentFragment;
    MobLivestockGroup mob;
    private Unbinder unbinder;
    /**
     * Loads started and not yet finished; each task removes itself in onPostExecute, and
     * onDestroyView cancels whatever remains.
     */
    private List<AsyncTask> asyncTasks = new ArrayList<>();

    public MobWormTestSegment(View root, Fragment parent, MobLivestockGroup mob) {
        parentFragment = parent;
        context = parent.getActivity();
        this.mob = mob;
        // Binding has to happen before the first load, because onPostExecute writes into
        // wormTestContent.
        unbinder = ButterKnife.bind(this, root);
        // Injection has to happen before the load, since doInBackground calls mobLifeCycleService
        // and the row mapper uses domainService and viewFactory.
        ObnetecApplication.get(context).inject(this);
        loadWormTests();
    }

    private void loadWormTests() {
        AsyncTask<Void, Void, java.util.List<WormTestRecord>> asyncTask = new AsyncTask<Void, Void, java.util.List<WormTestRecord>>() {
            @Override
            protected java.util.List<WormTestRecord> doInBackground(Void... voids) {
                // Runs off the main thread and asks the service for WormTestRecord records keyed
                // by this mob's uuid.
                return mobLifeCycleService.getRecordsForMob(mob.getUuid(), WormTestRecord.class);
            }

            @Override
            protected void onPostExecute(java.util.List<WormTestRecord> allRecords) {
                // After onDestroyView unbinds, wormTestContent is null, so a load finishing then
                // skips drawing.
                if (wormTestContent != null) {
                    wormTestContent.removeAllViews();
                    // The table is rebuilt from scratch on each load; the four headers must stay
                    // in the same order as the four cells returned by mapRow.
                    wormTestContent.addView(viewFactory.createTable(context,
                            -1,
                            new String[]{"DATE", "PADDOCK", "TOTAL EPG", "ACTION"}, null,
                            Color.parseColor("#ffd9432f"), new WormTestRecordRowMapper(), allRecords, false));
                }
                // Dropping the finished task keeps the list limited to loads that are still
                // running.
                asyncTasks.remove(this);
            }
        }.execute((Void[]) null);
        asyncTasks.add(asyncTask);
    }

    /**
     * Starts another load without cancelling earlier ones; each rebuilds the table when it
     * finishes, so the last to finish decides what is shown.
     */
    public void refresh() {
        loadWormTests();
    }

    /**
     * Passes the record's uuid under RECORD_ID; the result returns to the parent fragment's
     * onActivityResult with request code 15, not to this segment.
     */
    private void openExistingWormRecord(String uuid) {
        Intent intent = new Intent(context, WormTestDialog.class);
        intent.putExtra("RECORD_ID", uuid);
        parentFragment.startActivityForResult(intent, 15);
    }

    /**
     * Unbind throws IllegalStateException if called twice, so this must run only once per segment.
     */
    public void onDestroyView() {
        unbinder.unbind();
        if (asyncTasks.size() > 0) {
            for (AsyncTask task : asyncTasks) {
                task.cancel(true);
            }
            asyncTasks.clear();
        }
    }


    /**
     * Turns one record into four text cells and opens that record when its row is tapped.
     */
    private class WormTestRecordRowMapper implements RowMapper<WormTestRecord> {

        @Override
        public View[] mapRow(WormTestRecord wormTestRecord) {
            // Records whose mob id differs from this mob's uuid are drawn in grey instead of
            // black.
            boolean appliedToCurrentMob = wormTestRecord.getMobId().equals(mob.getUuid());

            TextView[] views = new TextView[4];

            TextView date = new TextView(context);
            date.setText(FormatUtils.getInstance().formatDateForRecord(wormTestRecord.getSampleDate()));
            views[0] = date;


            TextView pastureTitle = new TextView(context);
            String pastureId = wormTestRecord.getPaddockId();
            // When the lookup returns null the cell shows the unknown-paddock string rather than
            // staying blank.
            Pasture pasture = domainService.getPasture(pastureId);
            if (pasture != null) {
                pastureTitle.setText(pasture.getTitle());
            } else {
                pastureTitle.setText(context.getString(R.string.mob__unknown_paddock));
            }
            views[1] = pastureTitle;


            TextView totalFecTitle = new TextView(context);
            int numFecResults = wormTestRecord.getWormEggCountTestResults().getNumResults();
            // With zero results the cell shows N/A; with, say, three results it shows their total
            // worm count.
            if (numFecResults != 0) {
                totalFecTitle.setText(String.valueOf(wormTestRecord.getWormEggCountTestResults().getTotalWormCount()));
            } else {
                totalFecTitle.setText("N/A");
            }
            views[2] = totalFecTitle;

            TextView actionText = new TextView(context);
            actionText.setText(wormTestRecord.getAction());
            views[3] = actionText;

            if (appliedToCurrentMob) {
                UIUtil.setAllTextViews(context.getResources().getColor(R.color.black), views);
            } else {
                UIUtil.setAllTextViews(context.getResources().getColor(R.color.grey_9), views);
            }

            return views;
        }

        @Override
        public void rowClicked(WormTestRecord wormTestRecord, final LinearLayout linearLayout) {
            openExistingWormRecord(wormTestRecord.getUuid());
            // The analytics event is labelled with this class's simple name.
            userAnalytics.button((MobWormTestSegment.class).getSimpleName(), "Open existing worm test");
        }
    }
}
