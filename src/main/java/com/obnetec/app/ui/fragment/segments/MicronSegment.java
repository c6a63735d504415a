/*
 * Shows a mob's micron records as a table inside a host view, and lets the user add or delete
 * records. The constructor binds the views, injects services from the application graph, starts
 * the first load and wires the add button to open WoolMeasurementDialog for this mob. loadView
 * fetches records on a background AsyncTask and rebuilds the table on the main thread. Each
 * started task stays in asyncTasks until it finishes or onDestroy cancels it. Between onStart and
 * onStop, an UPDATE_SCORE ItemChangedEvent triggers a reload. MicronRecordRowMapper turns each
 * record into cells and asks for confirmation before deleting a clicked row.
 */
package com.obnetec.app.ui.fragment.segments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obnetec.R;
import com.obnetec.api.event.ModificationType;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.domain.DomainAsync;
import com.obnetec.app.event.data.ItemChangedEvent;
import com.obnetec.app.eventbus.Bus;
import com.obnetec.app.eventbus.Subscribe;
import com.obnetec.app.module.UserAnalytics;
import com.obnetec.app.services.mob.MobLifeCycleService;
import com.obnetec.app.ui.dialog.WoolMeasurementDialog;
import com.obnetec.app.ui.factory.RowMapper;
import com.obnetec.app.ui.factory.ViewFactory;
import com.obnetec.app.util.FormatUtils;
import com.obnetec.app.util.UIUtil;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.record.MicronRecord;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class MicronSegment {

    /**
     * Holds the loads still in flight: onPostExecute removes its own task, and onDestroy cancels
     * and clears whatever is left.
     */
    private List<AsyncTask> asyncTasks = new ArrayList<>();

    @Inject
    User user;
    @Inject
    DomainAsync domainAsync;
    @Inject
    Bus eventBus;
    @Inject
    ViewFactory viewFactory;
    @Inject
    MobLifeCycleService mobLifeCycleService;

    @Inject
    UserAnalytics userAnalytics;

    @BindView(R.id.scoreDetails)
    ViewGroup micronContent;
    @BindView(R.id.progressBarMicronScore)
    ProgressBar progressBar;
    @BindView(R.id.addMicronScoreBtn)
    Button addMicron;


    private Unbinder unbinder;
    private Context context;
    private String mobId;

    public MicronSegment(View view, final String mobId, final Context context) {
        // Views are bound and services injected before loadView because onPostExecute uses
        // micronContent and doInBackground uses mobLifeCycleService.
        unbinder = ButterKnife.bind(this, view);
        ObnetecApplication.get(context).inject(this);
        this.context = context;
        this.mobId = mobId;

        // The first load starts right away, so its result can arrive after onDestroyView, which is
        // why onPostExecute checks micronContent for null.
        loadView(mobId, context);

        addMicron.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, WoolMeasurementDialog.class);
                // The "MOB_ID" extra tells the dialog which mob the new measurement belongs to.
                i.putExtra("MOB_ID", mobId);
                context.startActivity(i);
                userAnalytics.button("MicronMeasurement", "Add");
            }
        });
    }

    public void onStart() {
        // Pairs with onStop, so handleUpdateEvent only receives events while the segment is
        // started.
        eventBus.register(this);
    }

    public void onStop() {
        eventBus.unregister(this);
    }

    public void onDestroy() {
        // cancel(true) may interrupt the background query, and a cancelled AsyncTask does not call
        // onPostExecute, so the list is cleared here rather than by the tasks themselves.
        if (asyncTasks.size() > 0 ) {
            for (AsyncTask task : asyncTasks) {
                task.cancel(true);
            }
            asyncTasks.clear();
        }
    }

    @Subscribe
    public void handleUpdateEvent(ItemChangedEvent itemChangedEvent) {
        // Every other modification type is ignored; the reload reuses the mobId and context that
        // the constructor stored.
        if (itemChangedEvent.getType() == ModificationType.UPDATE_SCORE) {
            loadView(mobId, context);
        }
    }

    public void onDestroyView() {
        // A load that finishes after this call relies on the null check on micronContent in
        // onPostExecute.
        unbinder.unbind();
    }


    private void loadView(final String mobId, final Context context) {
        // The record query runs on a worker thread, and the table is built in onPostExecute on the
        // main thread.
        AsyncTask<Void, Void, List<MicronRecord>> asyncTask =  new AsyncTask<Void, Void, List<MicronRecord>>() {
            @Override
            protected List<MicronRecord> doInBackground(Void... params) {
                return mobLifeCycleService.getRecordsForMob(mobId, MicronRecord.class);
            }

            @Override
            protected void onPostExecute(List<MicronRecord> records) {
                // Skips the UI work when the view is gone but still lets the task remove itself
                // below.
                if (micronContent != null) {
                    micronContent.removeAllViews();
                    // The two headers, MICRON and DATE, line up with the two cells that mapRow
                    // returns for each record.
                    micronContent.addView(viewFactory.createTable(context, -1,
                            new String[]{"MICRON", "DATE"}, null, Color.parseColor("#ff81b400"),
                            new MicronRecordRowMapper(context), records, true));
                }
                // Runs whether or not the table was drawn, so finished tasks never stay in the
                // list.
                asyncTasks.remove(this);
            }
        }.execute((Void[]) null);
        // The task is added after execute, but onPostExecute is posted to the main thread later,
        // so when loadView runs on the main thread the task is already in the list before it
        // removes itself.
        asyncTasks.add(asyncTask);
    }

    /**
     * Builds the score and date cells for one record and handles a click on its row with a delete
     * confirmation.
     */
    private class MicronRecordRowMapper implements RowMapper<MicronRecord> {
        private final Context context;

        public MicronRecordRowMapper(Context context) {
            this.context = context;
        }

        @Override
        public View[] mapRow(final MicronRecord record) {
            // The query can return records whose mob id differs from this segment's mobId; those
            // rows are drawn in grey_9 instead of black.
            final boolean appliedToCurrentMob = record.getMobId().equals(mobId);
            final TextView score = new TextView(context);
            score.setText(String.valueOf(record.getMicron()));
            final TextView date = new TextView(context);
            date.setText(FormatUtils.getInstance().formatDateForRecord(record.getApplicationDate()));

            if (appliedToCurrentMob) {
                UIUtil.setAllTextViews(context.getResources().getColor(R.color.black), new TextView[]{score, date});

            } else {
                UIUtil.setAllTextViews(context.getResources().getColor(R.color.grey_9), new TextView[]{score, date});
            }
            // Cell order must match the MICRON and DATE headers passed to createTable.
            return new TextView[]{score, date};
        }

        @Override
        public void rowClicked(final MicronRecord record, final LinearLayout row) {
            AlertDialog alertDialog = new AlertDialog.Builder(context).setTitle(context.getString(R.string.record_delete_title)).setMessage(context.getString(R.string.micron_record_delete_desc)).setPositiveButton(context.getString(R.string.micron_record_delete_btn), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The delete runs on the main thread when the user confirms, using the
                    // injected user.
                    boolean success = mobLifeCycleService.deleteRecord(record, user);
                    if (success) {
                        // On success only this row is hidden, so the table is not reloaded; on
                        // failure the row stays and an error toast is shown.
                        row.setVisibility(View.GONE);
                        Toast.makeText(context, context.getString(R.string.micron_record_delete_success), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, context.getString(R.string.record_delete_error), Toast.LENGTH_SHORT).show();
                    }
                    dialog.dismiss();
                }
            }).setNeutralButton(context.getString(R.string.dialog_btn_cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create();
            alertDialog.show();
        }
    }
}
