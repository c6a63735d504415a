/*
 * Drives the shearing-history section of a mob screen inside a parent fragment's layout, getting
 * its services by injection. It loads the mob's shear records on a background AsyncTask and then
 * draws them as a five-column table. It is not a Fragment, so the owner must forward onStart,
 * onStop, onDestroyView and onDestroy to release the bus registration, view bindings and pending
 * tasks. Reloads happen on construction, on refresh and on ItemChangedEvent posts. The add button
 * and row taps open ShearDialog for a result.
 */
package com.obnetec.app.ui.fragment.segments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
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
import com.obnetec.app.ui.dialog.ShearDialog;
import com.obnetec.app.ui.factory.RowMapper;
import com.obnetec.app.ui.factory.ViewFactory;
import com.obnetec.app.util.FormatUtils;
import com.obnetec.app.util.UIUtil;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.record.ShearRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

public class ShearingHistorySegment {
    /**
     * Request code sent with both the add and the edit ShearDialog launches; because they go
     * through the parent fragment, the result comes back to that fragment.
     */
    public static final int REQUEST_SHEAR = 4680;

    @Inject
    Bus eventBus;
    @Inject
    DomainAsync domainAsync;
    @Inject
    User user;
    @Inject
    ViewFactory viewFactory;
    @Inject
    MobLifeCycleService mobLifeCycleService;
    @Inject
    UserAnalytics userAnalytics;

    @BindView(R.id.shearingContainer)
    ViewGroup shearingContainer;

    private Fragment parent;
    private Unbinder unbinder;
    private String mobId;
    /**
     * Tasks started by loadView that have not finished yet; onDestroy cancels whatever is left.
     */
    private List<AsyncTask> asyncTasks = new ArrayList<>();

    public ShearingHistorySegment (
            View view,
            String mobId,
            Fragment parent
    ) {
        // Views are bound first and injection follows. refresh runs last because loadView needs
        // mobId, parent and the injected service to be set already.
        this.unbinder = ButterKnife.bind(this, view);

        ObnetecApplication.get(parent.getContext()).inject(this);

        this.mobId = mobId;
        this.parent = parent;

        refresh();
    }

    public void refresh() {
        loadView(mobId);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.addShearingHistoryBtn)
    public void addShearingHistoryBtnClick () {
        Intent i = new Intent(parent.getContext(), ShearDialog.class);
        i.putExtra("MOB_ID", mobId);

        parent.startActivityForResult(i, REQUEST_SHEAR);
        userAnalytics.button("MobShearingHistory", "Add");
    }

    public void onStart () {
        eventBus.register(this);
    }

    public void onStop () {
        eventBus.unregister(this);
    }

    public void onDestroyView () {
        unbinder.unbind();
    }

    public void onDestroy () {
        // cancel(true) may interrupt the background thread. A cancelled AsyncTask skips
        // onPostExecute, so its entry is dropped only by the clear below.
        if (asyncTasks.size() > 0) {
            for (AsyncTask task : asyncTasks) {
                task.cancel(true);
            }

            asyncTasks.clear();
        }
    }

    @Subscribe
    public void handleItemUpdated(ItemChangedEvent event) {
        loadView(mobId);
    }

    private void loadView (final String mobId) {
        // doInBackground runs off the main thread, while onPostExecute runs on the main thread,
        // where views may be touched.
        AsyncTask<Void, Void, List<ShearRecord>> asyncTask = new AsyncTask<Void, Void, List<ShearRecord>>() {
            @Override
            protected List<ShearRecord> doInBackground (Void... params) {
                return mobLifeCycleService.getRecordsForMob(mobId, ShearRecord.class);
            }

            @Override
            protected void onPostExecute (List<ShearRecord> records) {
                // The container is null once onDestroyView has unbound the views, so a load that
                // finishes after that draws nothing.
                if (shearingContainer != null) {
                    shearingContainer.removeAllViews();

                    // The five header labels line up with the five TextViews that
                    // ShearingRecordRowMapper builds for each row.
                    shearingContainer.addView(viewFactory.createTable(
                        parent.getContext(),
                        -1,
                        new String[]{
                            "DATE", "HEAD", "WEIGHT", "COST", "TOTAL"
                        },
                        null,
                        Color.parseColor("#ffd740"),
                        new ShearingRecordRowMapper(parent.getContext()),
                        records,
                        true
                    ));
                }

                // Here this is the anonymous task, so the entry that loadView added is removed
                // when the task completes.
                asyncTasks.remove(this);
            }
        }.execute((Void[]) null);

        asyncTasks.add(asyncTask);
    }

    @Subscribe
    public void handleUpdateEvent(ItemChangedEvent itemChangedEvent) {
        // Unlike handleItemUpdated, this handler reloads only when the change type is SHEARING.
        if (itemChangedEvent.getType() == ModificationType.SHEARING) {
            loadView(mobId);
        }
    }

    /*
        Shearing Record RowMapper
     */
    private class ShearingRecordRowMapper implements RowMapper<ShearRecord> {
        private final Context context;

        ShearingRecordRowMapper (Context context) {
            this.context = context;
        }

        @Override
        public View[] mapRow(ShearRecord record) {
            // Rows for records whose mob id differs from this segment's mobId are drawn grey;
            // matching rows are drawn black.
            boolean appliedToCurrentMob = record.getMobId().equals(mobId);

            TextView[] view = new TextView[5];

            view[0] = new TextView(context);
            view[0].setText(FormatUtils.getInstance().formatDateForRecord(record.getApplicationDate()));

            view[1] = new TextView(context);
            view[1].setText(String.valueOf(record.getHeads()));

            view[2] = new TextView(context);
            // The weight is divided by 1000 before printing, so 4500 shows as "4.50 kg".
            // Locale.ENGLISH keeps a dot as the decimal separator whatever the device locale.
            view[2].setText(String.format(Locale.ENGLISH, "%.2f kg", record.getGreasyWeightPerHead() / 1000.0));

            view[3] = new TextView(context);
            // %.2f rounds to two decimals, so 12.5 shows as "$12.50".
            view[3].setText(String.format(Locale.ENGLISH, "$%.2f", record.getCostPerHead()));

            view[4] = new TextView(context);
            view[4].setText(String.format(Locale.ENGLISH, "$%.2f", record.getTotal()));

            if(appliedToCurrentMob) {
                UIUtil.setAllTextViews(context.getResources().getColor(R.color.black), view);
            } else {
                UIUtil.setAllTextViews(context.getResources().getColor(R.color.grey_9), view);
            }

            return view;
        }

        @Override
        public void rowClicked(ShearRecord record, LinearLayout row) {
            Intent i = new Intent(parent.getContext(), ShearDialog.class);
            i.putExtra("MOB_ID", mobId);
            // The add button sends only MOB_ID, while editing also passes the tapped record's uuid
            // as RECORD_ID.
            i.putExtra("RECORD_ID", record.getUuid());

            parent.startActivityForResult(i, REQUEST_SHEAR);
            userAnalytics.button("MobShearingHistory", "Edit");
        }
    }
}
