/*
 * Shows one mob's score records as a table and keeps it current. The constructor binds the views,
 * injects services, wires the add button and starts the first load. Each load runs the record
 * query on an AsyncTask and rebuilds the table on the main thread. Reloads come from refresh and,
 * between onStart and onStop, from an ItemChangedEvent carrying a ScoreRecord. onDestroyView drops
 * the views and onDestroy cancels pending loads; a load that finishes after unbinding draws
 * nothing.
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
import com.obnetec.app.event.data.ItemChangedEvent;
import com.obnetec.app.eventbus.Bus;
import com.obnetec.app.eventbus.Subscribe;
import com.obnetec.app.module.UserAnalytics;
import com.obnetec.app.services.mob.MobLifeCycleService;
import com.obnetec.app.ui.dialog.ScoreDialog;
import com.obnetec.app.ui.factory.RowMapper;
import com.obnetec.app.ui.factory.ViewFactory;
import com.obnetec.app.util.FormatUtils;
import com.obnetec.app.util.UIUtil;
import com.obnetec.domain.model.animals.MobLivestockGroup;
import com.obnetec.domain.model.record.ScoreRecord;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The condition score history of a mob: a table of its score records (date, average, minimum,
 * maximum, head scored). The add button opens ScoreDialog for a new record and a row opens it on
 * that record, both under request code 16, which the host fragment answers with refresh(mob).
 */
public class ScoreSegment {
    /**
     * The add and edit paths both use this code, so a result from either dialog returns under the
     * same number.
     */
    private static final int REQUEST_SCORE = 16;

    @BindView(R.id.scoreDetails)
    ViewGroup scoreContent;
    @BindView(R.id.mobScoreAdd)
    Button addScore;

    /**
     * These are null until inject runs in the constructor.
     */
    @Inject
    MobLifeCycleService mobLifeCycleService;
    @Inject
    ViewFactory viewFactory;
    @Inject
    Bus eventBus;
    @Inject
    UserAnalytics userAnalytics;

    private final Fragment parentFragment;
    private final Context context;
    /**
     * Not final: refresh replaces it, and the click listener and row mapper read this field when
     * they run, so they follow the newest mob.
     */
    private MobLivestockGroup mob;
    private final Unbinder unbinder;
    /**
     * Loads still running; each removes itself when it finishes, and onDestroy cancels whatever is
     * left.
     */
    private final List<AsyncTask> asyncTasks = new ArrayList<>();

    public ScoreSegment(View view, final MobLivestockGroup mob, Fragment parentFragment) {
        this.parentFragment = parentFragment;
        this.context = parentFragment.getActivity();
        this.mob = mob;
        // Binding must come before the listener is set, because addScore is null until then;
        // injection must come before loadRecords, which uses the injected service and factory.
        unbinder = ButterKnife.bind(this, view);
        ObnetecApplication.get(context).inject(this);

        addScore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the field, not the constructor parameter, so a mob set later by refresh is
                // the one used.
                launchScoreRecordDialog(ScoreSegment.this.mob);
            }
        });

        loadRecords();
    }

    public void onStart() {
        eventBus.register(this);
    }

    public void onStop() {
        eventBus.unregister(this);
    }

    public void launchScoreRecordDialog(MobLivestockGroup mob) {
        final Intent intent = new Intent(parentFragment.getActivity(), ScoreDialog.class);
        intent.putExtra("MOB_ID", mob.getUuid());
        // Started from the fragment, so the result goes to the fragment's onActivityResult under
        // REQUEST_SCORE.
        parentFragment.startActivityForResult(intent, REQUEST_SCORE);
        userAnalytics.button("ScoreSegment", "New score record");
    }

    public void refresh(MobLivestockGroup mob) {
        this.mob = mob;
        loadRecords();
    }

    @Subscribe
    public void handleUpdateEvent(ItemChangedEvent itemChangedEvent) {
        // Other record types are ignored; a ScoreRecord change reloads whichever mob it belongs
        // to.
        if (itemChangedEvent.getRecord() instanceof ScoreRecord) {
            loadRecords();
        }
    }

    private void loadRecords() {
        // The id is read on the calling thread so the background query does not read the mob
        // field, which refresh can replace.
        final String mobId = mob.getUuid();
        asyncTasks.add(new AsyncTask<Void, Void, List<ScoreRecord>>() {
            @Override
            protected List<ScoreRecord> doInBackground(Void... params) {
                return mobLifeCycleService.getRecordsForMob(mobId, ScoreRecord.class);
            }

            @Override
            protected void onPostExecute(List<ScoreRecord> records) {
                // Removing itself first keeps a finished task out of the list that onDestroy
                // cancels.
                asyncTasks.remove(this);
                // Nothing to draw into once the views are unbound.
                if (scoreContent != null) {
                    // The old table is cleared so each load replaces it rather than stacking a
                    // second one.
                    scoreContent.removeAllViews();
                    // The five headers must match the five cells that mapRow returns.
                    scoreContent.addView(viewFactory.createTable(
                            context,
                            -1,
                            new String[]{"DATE", "AVG", "MIN", "MAX", "HEAD"},
                            null,
                            Color.parseColor("#ff432f99"),
                            new ScoreRecordRowMapper(),
                            records,
                            false));
                }
            }
        }.execute());
    }

    public void onDestroyView() {
        unbinder.unbind();
    }

    public void onDestroy() {
        // A cancelled task does not get onPostExecute, so it never touches the views.
        for (AsyncTask task : asyncTasks) {
            task.cancel(true);
        }
        asyncTasks.clear();
    }

    private class ScoreRecordRowMapper implements RowMapper<ScoreRecord> {

        @Override
        public View[] mapRow(ScoreRecord record) {
            final TextView[] columns = new TextView[5];
            columns[0] = cell(FormatUtils.getInstance().formatDateForRecord(record.getApplicationDate()));
            columns[1] = cell(FormatUtils.getInstance().formatShort(record.getScore()));
            // A zero min, max or head count shows as a dash, while the average is always
            // formatted; a record with score 3, min 0 shows 3 under AVG and - under MIN.
            columns[2] = cell(record.getMinScore() > 0 ? FormatUtils.getInstance().formatShort(record.getMinScore()) : "-");
            columns[3] = cell(record.getMaxScore() > 0 ? FormatUtils.getInstance().formatShort(record.getMaxScore()) : "-");
            columns[4] = cell(record.getSize() > 0 ? String.valueOf(record.getSize()) : "-");
            // Records of the mob it was split from or joined with are shown grey.
            final boolean ownRecord = mob.getUuid().equals(record.getMobId());
            UIUtil.setAllTextViews(context.getResources().getColor(ownRecord ? R.color.black : R.color.grey_9), columns);
            return columns;
        }

        private TextView cell(String text) {
            final TextView view = new TextView(context);
            view.setText(text);
            return view;
        }

        @Override
        public void rowClicked(ScoreRecord record, LinearLayout row) {
            // Same as the add button plus RECORD_ID, so ScoreDialog opens that record instead of a
            // new one.
            final Intent intent = new Intent(parentFragment.getActivity(), ScoreDialog.class);
            intent.putExtra("MOB_ID", mob.getUuid());
            intent.putExtra("RECORD_ID", record.getUuid());
            parentFragment.startActivityForResult(intent, REQUEST_SCORE);
            userAnalytics.button("ScoreSegment", "Open existing score record");
        }
    }
}
