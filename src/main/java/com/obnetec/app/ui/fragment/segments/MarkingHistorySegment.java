/*
 * Shows a mob's marking history, made of calving records, as a table and opens the mark-and-wean
 * dialog to add to it. Records load on a background AsyncTask from MobLifeCycleService, and the
 * table is built in onPostExecute. Rows whose record belongs to another mob are greyed. Between
 * onStart and onStop the segment is registered on the event bus, so each ItemChangedEvent reloads
 * the table. onDestroy cancels pending loads and onDestroyView clears the bound views.
 */
package com.obnetec.app.ui.fragment.segments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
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
import com.obnetec.app.domain.DomainAsync;
import com.obnetec.app.event.data.ItemChangedEvent;
import com.obnetec.app.eventbus.Bus;
import com.obnetec.app.eventbus.Subscribe;
import com.obnetec.app.module.UserAnalytics;
import com.obnetec.app.services.mob.MobLifeCycleService;
import com.obnetec.app.ui.dialog.MarkAndWeanDialog;
import com.obnetec.app.ui.factory.RowMapper;
import com.obnetec.app.ui.factory.ViewFactory;
import com.obnetec.app.util.FormatUtils;
import com.obnetec.app.util.UIUtil;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.animals.MobLivestockGroup;
import com.obnetec.domain.model.record.CalvingRecord;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Unlike MarkDeathSegment this class does not implement Segment, so its owner has to call onStart,
 * onStop, onDestroyView and onDestroy directly.
 */
public class MarkingHistorySegment {


    @Inject
    DomainAsync domainAsync;

    @Inject
    Bus eventBus;

    @Inject
    User user;

    @Inject
    ViewFactory viewFactory;

    @Inject
    MobLifeCycleService mobLifeCycleService;

    @Inject
    UserAnalytics userAnalytics;

    @BindView(R.id.markingContent)
    ViewGroup markingContent;

    @BindView(R.id.addMarkingHistoryBtn)
    Button addMarkingHistory;

    /**
     * Loads started by loadView that have not finished yet.
     */
    List<AsyncTask> asyncTasks = new ArrayList<>();

    private Unbinder unbinder;
    Context context;
    MobLivestockGroup mob;

    public MarkingHistorySegment(View root, final Context context, final MobLivestockGroup mob) {

        // Views must be bound and services injected before loadView and before the button listener
        // are used.
        unbinder = ButterKnife.bind(this, root);
        ObnetecApplication.get(context).inject(this);
        this.context = context;
        this.mob = mob;

        loadView(context, mob);

        addMarkingHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is started with startActivity, not for a result, so nothing comes
                // back here; the table changes only when handleUpdateEvent reloads it.
                Intent i = new Intent(context, MarkAndWeanDialog.class);
                i.putExtra("MOB_TYPE",  mob.getAssetType().name());
                i.putExtra("MOB_ID", mob.getUuid());
                i.putExtra("ADD_MOB_TYPE", "ADD_MOB_TYPE_MARK");
                context.startActivity(i);
                userAnalytics.button("MobMarkingHistory", "Add");
            }
        });
    }

    public void onStart(){
        // Makes handleUpdateEvent receive events until onStop unregisters it.
        eventBus.register(this);
    }

    public void onStop(){
        eventBus.unregister(this);
    }

    private void loadView(final Context context, final MobLivestockGroup mob) {

        AsyncTask<Void, Void, List<CalvingRecord>> asyncTask = new AsyncTask<Void, Void, List<CalvingRecord>>() {
            @Override
            protected List<CalvingRecord> doInBackground(Void... params) {
                // Runs off the UI thread and fetches only the CalvingRecord entries for this mob's
                // uuid.
                List<CalvingRecord> records =
                        mobLifeCycleService.getRecordsForMob(mob.getUuid(), CalvingRecord.class);
                return records;
            }

            @Override
            protected void onPostExecute(List<CalvingRecord> records) {
                // markingContent is null after onDestroyView, so a result that arrives late is
                // dropped.
                if (markingContent != null) {
                    markingContent.removeAllViews();
                    final String[] calvingLabels = new String[]{"DATE", "MALE", "FEMALE","PERCENT"};

                    markingContent.addView(viewFactory.createTable(
                            context,
                            -1,
                            calvingLabels,
                            null, Color.parseColor("#FF306dc1"),
                            new CalvingRecordRowMapper(context),
                            records,
                            true));
                }
                // Inside onPostExecute, this is the AsyncTask itself, which is the same object
                // that loadView added to asyncTasks.
                asyncTasks.remove(this);
            }
        }.execute((Void[]) null);
        // The task is added after execute. When loadView runs on the UI thread, onPostExecute is
        // posted to that same thread, so the add still happens before the removal.
        asyncTasks.add(asyncTask);
    }

    /**
     * The class is non-static so mapRow can read the enclosing segment's current mob.
     */
    private class CalvingRecordRowMapper implements RowMapper<CalvingRecord> {
        private final Context context;

        private CalvingRecordRowMapper(Context context) {
            this.context = context;
        }

        @Override
        public View[] mapRow(CalvingRecord record) {
            // this is probably a bit fragile relying on the mob ids being equal
            boolean appliedToCurrentMob = record.getMobId().equals(mob.getUuid());

            // Columns follow calvingLabels: date, male, female, percent.
            TextView date = new TextView(context);
            date.setText(FormatUtils.getInstance().formatDateForRecord(record.getApplicationDate()));

            TextView male = new TextView(context);
            male.setText(String.valueOf(record.getTotalMale()));

            TextView female = new TextView(context);
            female.setText(String.valueOf(record.getTotalFemale()));

            TextView percent = new TextView(context);
            // The amount is shown with a percent sign, so an amount of 85 reads as "85%".
            percent.setText(String.valueOf(record.getAmountCalved()) + "%");

            TextView[] views = new TextView[4];
            views[0] = date;
            views[1] = male;
            views[2] = female;
            views[3] = percent;

            // Rows for the current mob are black and all others grey; the date's colour is then
            // set a second time, to the same value.
            if (appliedToCurrentMob) {
                UIUtil.setAllTextViews(context.getResources().getColor(R.color.black), views);
                date.setTextColor(context.getResources().getColor(R.color.black));
            } else {
                // this is a record not applied to the current mob, shown greyed out
                UIUtil.setAllTextViews(context.getResources().getColor(R.color.grey_9), views);
                date.setTextColor(context.getResources().getColor(R.color.grey_9));
            }

            return views;
        }

        /**
         * Rows do nothing when clicked.
         */
        @Override
        public void rowClicked(CalvingRecord record, LinearLayout row) {

        }

    }

    @Subscribe
    public void handleUpdateEvent(ItemChangedEvent itemChangedEvent){
        // Any ItemChangedEvent triggers a full reload, whichever item changed, and each reload
        // adds another task.
        loadView(context, mob);
    }

    public void onDestroyView() {
        // The null check is on the Unbinder field; the binding throws IllegalStateException if it
        // is unbound twice.
        if(unbinder != null) unbinder.unbind();
    }

    public void onDestroy(){
        // Cancels each pending load and clears the list, so a repeated call does nothing.
        if (asyncTasks.size() > 0) {
            for (AsyncTask task : asyncTasks) {
                task.cancel(true);
            }
            asyncTasks.clear();
        }
    }

}
