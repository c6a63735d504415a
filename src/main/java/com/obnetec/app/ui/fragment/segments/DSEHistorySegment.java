/*
 * Shows the DSE movement records of one mob as a table in a host fragment's view, and opens
 * AddDSEDialog to add or edit them. The constructor binds views, injects services and loads at
 * once. refresh loads again, as does handleUpdateEvent when a DSE MovementRecord changes. Each
 * load re-reads the mob, fetches its movement records in the background and keeps only DSE ones
 * while tracking the latest date. It then rebuilds dseContainer on the main thread.
 * DSERecordRowMapper shows rows from other mobs in grey and opens a record on click.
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
import com.obnetec.app.event.data.ItemChangedEvent;
import com.obnetec.app.eventbus.Subscribe;
import com.obnetec.app.module.UserAnalytics;
import com.obnetec.app.services.mob.MobLifeCycleService;
import com.obnetec.app.services.mob.MobStateService;
import com.obnetec.app.ui.dialog.AddDSEDialog;
import com.obnetec.app.ui.factory.RowMapper;
import com.obnetec.app.ui.factory.ViewFactory;
import com.obnetec.app.util.FormatUtils;
import com.obnetec.app.util.UIUtil;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.animals.MobLivestockGroup;
import com.obnetec.domain.model.record.MovementRecord;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import timber.log.Timber;

public class DSEHistorySegment {

    @Inject
    DomainService domainService;
    @Inject
    MobStateService mobStateService;
    @Inject
    MobLifeCycleService mobLifeCycleService;
    @Inject
    User user;
    @Inject
    UserAnalytics userAnalytics;
    @Inject
    ViewFactory viewFactory;

    private Fragment parentFragment;
    private MobLivestockGroup mob;
    /**
     * Movement types kept in the table; loadRecords removes records of any other type and records
     * with no type.
     */
    private static final Set<MovementRecord.MovementType> EVENT_TO_SHOW = new HashSet<>();

    static {
        EVENT_TO_SHOW.add(MovementRecord.MovementType.DSE);
    }

    @BindView(R.id.addDSEBtn)
    Button addDSEBtn;
    @BindView(R.id.dseContainer)
    ViewGroup dseContainer;

    private Unbinder unbinder;
    /**
     * Latest applicationDate among the kept DSE records, or -1 when there are none.
     */
    private long lastDSETime = -1;
    /**
     * Taken from parent.getActivity() in the constructor and used for cells, colors and dialog
     * intents.
     */
    Context context;

    public DSEHistorySegment(View view, Fragment parent, MobLivestockGroup mob) {
        parentFragment = parent;
        context = parent.getActivity();
        this.mob = mob;
        unbinder = ButterKnife.bind(this, view);
        // The context must be set before this call, since the graph is reached through it.
        ObnetecApplication.get(context).inject(this);

        loadRecords();
    }

    public void onStart() {
    }

    public void onStop() {
    }

    private void loadRecords() {
        new AsyncTask<Void, Void, List<MovementRecord>>() {
            @Override
            protected List<MovementRecord> doInBackground(Void... voids) {
                // Re-reads the mob so later uses of mob, such as the DSE preset in handleNewRow,
                // see the stored state; the field is written from the background thread.
                mob = mobStateService.getMob(user.getFarmName(),mob.getUuid());
                final List<MovementRecord> records = mobLifeCycleService.getRecordsForMob(mob.getUuid(), MovementRecord.class);
                // Reset before scanning, so a reload that finds no DSE records leaves -1 instead
                // of the previous maximum.
                lastDSETime = -1;
                // Removing through the iterator avoids the ConcurrentModificationException that
                // list removal would raise during a for-each. For example, with DSE at 100,
                // another type at 200 and DSE at 250, two records stay and lastDSETime ends at
                // 250.
                Iterator<MovementRecord> iter = records.iterator();
                while (iter.hasNext()) {
                    MovementRecord record = iter.next();
                    MovementRecord.MovementType type = record.getTypeEnum();
                    if (type != null && EVENT_TO_SHOW.contains(type)) {
                        lastDSETime = Math.max(lastDSETime, record.getApplicationDate());
                    } else {
                        iter.remove();
                    }
                }
                return records;
            }

            @Override
            protected void onPostExecute(List<MovementRecord> records) {
                // dseContainer is null after onDestroyView, so a late result is ignored.
                if (dseContainer != null) {
                    // Clearing before adding replaces the previous table instead of stacking
                    // another one.
                    dseContainer.removeAllViews();
                    dseContainer.addView(viewFactory.createTable(
                            context,
                            -1,
                            new String[]{"DATE", "COMMENT", "DSE"},
                            null,
                            Color.parseColor("#ff432f99"),
                            new DSERecordRowMapper(),
                            records,
                            false));
                }
            }
        }.execute();
    }

    public void refresh() {
        loadRecords();
    }

    @Subscribe
    public void handleUpdateEvent(ItemChangedEvent itemChangedEvent) {
        // Only DSE movement records trigger a reload; other record types and other movement types
        // are ignored.
        if (itemChangedEvent.getRecord() instanceof MovementRecord) {
            MovementRecord mr = (MovementRecord) itemChangedEvent.getRecord();
            if (mr.getTypeEnum() == MovementRecord.MovementType.DSE) {
                refresh();
            }
        }
    }

    @OnClick(R.id.addDSEBtn)
    public void handleNewRow() {
        // Opens the dialog for a new record: RECORD_ID is an explicit null, and DSE_PRESET carries
        // the mob's DSE as read in the last load.
        Intent intent = new Intent(parentFragment.getActivity(), AddDSEDialog.class);
        intent.putExtra("MOB_ID", mob.getUuid());
        intent.putExtra("RECORD_ID", (String) null);
        intent.putExtra("DSE_PRESET", mob.getDse());
        Timber.e("SENDING DSE preset: " + mob.getDse());
        // Request code 18 is shared with openRecord, so both results come back to the parent
        // fragment's onActivityResult.
        parentFragment.startActivityForResult(intent, 18);
        userAnalytics.button("DSEPage", "New DSE from segment");
        Timber.d("New DSE Record Dialog started");

    }

    private void openRecord(String recordId) {
        // Sends no DSE_PRESET; the record id picks the existing record to edit.
        Intent intent = new Intent(parentFragment.getActivity(), AddDSEDialog.class);
        intent.putExtra("MOB_ID", mob.getUuid());
        intent.putExtra("RECORD_ID", recordId);
        parentFragment.startActivityForResult(intent, 18);
    }

    public void onDestroy() {

    }

    public void onDestroyView() {
        unbinder.unbind();
    }

    private class DSERecordRowMapper implements RowMapper<MovementRecord> {

        @Override
        public View[] mapRow(MovementRecord record) {
            // A record counts as this mob's when its mob id equals the mob's uuid; such rows are
            // black and all others grey.
            boolean appliedToCurrentMob = record.getMobId().equals(mob.getUuid());
            TextView[] columns = new TextView[3];

            TextView date = new TextView(context);
            date.setText(FormatUtils.getInstance().formatDateForRecord(record.getApplicationDate()));
            columns[0] = date;

            TextView commentTextView = new TextView(context);
            // A null title leaves the comment cell empty.
            if (record.getTitle() != null) {
                commentTextView.setText(record.getTitle());
            }
            columns[1] = commentTextView;

            TextView dseAmount = new TextView(context);
            dseAmount.setText(FormatUtils.getInstance().formatDSE(record.getDse()));
            columns[2] = dseAmount;

            if (appliedToCurrentMob) {
                UIUtil.setAllTextViews(context.getResources().getColor(R.color.black), columns);
            } else {
                UIUtil.setAllTextViews(context.getResources().getColor(R.color.grey_9), columns);
            }

            return columns;
        }

        @Override
        public void rowClicked(MovementRecord record, LinearLayout layout) {
            // Row clicks open the record and are logged as a button event under DSESegment.
            openRecord(record.getUuid());
            userAnalytics.button("DSESegment", "Open existing DSE Record");
        }
    }
}
