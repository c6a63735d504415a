/*
 * Shows a table of crutching records for one mob and opens CrutchingDialog to add or edit a
 * record. The constructor binds the views, injects the services and loads once. While the host
 * keeps the segment between onStart and onStop, ItemChangedEvent notifications reload the table.
 * Loading runs mobLifeCycleService on a background task and builds the table with viewFactory and
 * the inner row mapper. The host fragment receives the dialog result under REQUEST_CRUTCHING.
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
import com.obnetec.app.ui.dialog.CrutchingDialog;
import com.obnetec.app.ui.factory.RowMapper;
import com.obnetec.app.ui.factory.ViewFactory;
import com.obnetec.app.util.FormatUtils;
import com.obnetec.app.util.UIUtil;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.record.CrutchingRecord;

import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

public class CrutchingHistorySegment {

    @Inject
    DomainAsync domainAsync;

    @Inject
    User user;

    @Inject
    ViewFactory viewFactory;

    @Inject
    Bus eventBus;

    @Inject
    MobLifeCycleService mobLifeCycleService;

    @BindView(R.id.crutchingContainer)
    ViewGroup crutchingContainer;

    @Inject
    UserAnalytics userAnalytics;

    private String mobId;

    private Fragment parent;

    /**
     * Request code used for both add and edit launches of CrutchingDialog through the parent
     * fragment.
     */
    public final static int REQUEST_CRUTCHING = 48756;

    private Unbinder unbinder;

    /**
     * Injection must complete before refresh, because loadView uses mobLifeCycleService and
     * viewFactory. Binding must come first so the container is set when the load finishes.
     */
    public CrutchingHistorySegment(View view, String mobId, Fragment parent) {
        unbinder = ButterKnife.bind(this, view);

        ObnetecApplication.get(parent.getContext()).inject(this);
        this.mobId = mobId;
        this.parent = parent;

        refresh();
    }

    public void refresh() {
        loadView(mobId);
    }

    @OnClick(R.id.addCrutchingHistoryBtn) public void addCrutchingHistoryBtnClick() {
        Intent i = new Intent(parent.getContext(), CrutchingDialog.class);
        i.putExtra("MOB_ID", mobId);

        parent.startActivityForResult(i, REQUEST_CRUTCHING);

        userAnalytics.button("CrutchingHistorySegment", "Add");
    }

    /**
     * Bus delivery to the two subscriber methods happens only between onStart and onStop.
     */
    public void onStart() {
        eventBus.register(this);
    }

    public void onStop() {
        eventBus.unregister(this);
    }

    public void onDestroyView() {
        unbinder.unbind();
    }

    public void onDestroy() {

    }

    /**
     * Reloads on every ItemChangedEvent, whatever its type. A CRUTCHING event also reaches
     * handleUpdateEvent, so it starts two loads.
     */
    @Subscribe
    public void handleItemUpdated(ItemChangedEvent e) {
        loadView(mobId);
    }

    private void loadView(final String mobId) {
        new AsyncTask<Void, Void, List<CrutchingRecord>>() {

            @Override
            protected List<CrutchingRecord> doInBackground(Void... params) {
                return mobLifeCycleService.getRecordsForMob(mobId, CrutchingRecord.class);
            }

            @Override
            protected void onPostExecute(List<CrutchingRecord> m) {

                // These checks skip the update when the views were unbound or the fragment has
                // lost its context before the background query returned.
                if (crutchingContainer == null)  return;
                if (parent == null)  return;
                if (parent.getContext() == null)  return;

                crutchingContainer.removeAllViews();
                // The table fills the width, has four columns and uses a fixed header colour, with
                // one row mapped per record.
                crutchingContainer.addView(viewFactory.createTable(parent.getContext(), ViewGroup.LayoutParams.MATCH_PARENT,
                        new String[]{ "DATE", "HEAD", "COST", "TOTAL"},
                        null, Color.parseColor("#fffbc02b"), new CrutchingRecordRowMapper(parent.getContext()), m, true));
            }

        }.execute();
    }

    private class CrutchingRecordRowMapper implements RowMapper<CrutchingRecord> {

        private final Context context;

        CrutchingRecordRowMapper(Context context) {
            this.context = context;
        }

        @Override
        public View[] mapRow(CrutchingRecord record) {

            // Records with a different mob id are drawn grey; the current mob's records are drawn
            // black.
            boolean appliedToCurrentMob = record.getMobId().equals(mobId);
            TextView[] views = new TextView[4];

            TextView date = new TextView(context);
            date.setText(FormatUtils.getInstance().formatDateForRecord(record.getApplicationDate()));
            views[0] = date;

            TextView heads = new TextView(context);
            heads.setText(String.valueOf(record.getHead()));
            views[1] = heads;

            TextView costPerHead = new TextView(context);
            // Costs are divided by 100 and formatted with an English locale, so a costPerHead of
            // 1250 shows as "$12.50" with a dot as the decimal separator.
            costPerHead.setText(String.format(Locale.ENGLISH, "$%.2f", (record.getCostPerHead() / 100d)));
            views[2] = costPerHead;

            TextView total = new TextView(context);
            total.setText(String.format(Locale.ENGLISH, "$%.2f", (record.getTotalCost() / 100d)));
            views[3] = total;

            if (appliedToCurrentMob) {
                UIUtil.setAllTextViews(context.getResources().getColor(R.color.black), views);
            } else {
                UIUtil.setAllTextViews(context.getResources().getColor(R.color.grey_9), views);
            }

            return views;
        }

        /**
         * Opens the same dialog as the add button but also passes RECORD_ID, so the chosen record
         * is edited.
         */
        @Override
        public void rowClicked(CrutchingRecord record, LinearLayout row) {
            if (parent == null)  return;
            if (parent.getContext() == null)  return;

            Intent i = new Intent(parent.getContext(), CrutchingDialog.class);
            i.putExtra("MOB_ID", mobId);
            i.putExtra("RECORD_ID", record.getUuid());

            parent.startActivityForResult(i, REQUEST_CRUTCHING);

            userAnalytics.button("CrutchingHistorySegment", "Edit");
        }
    }

    @Subscribe
    public void handleUpdateEvent(ItemChangedEvent itemChangedEvent) {
        // Only CRUTCHING modifications trigger this reload.
        if (itemChangedEvent.getType() == ModificationType.CRUTCHING) {
            loadView(mobId);
        }
    }
}
