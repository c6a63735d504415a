/*
 * Shows the feed-on-offer history of one paddock as a table and lets the user add or open records.
 * The constructor binds the views, injects dependencies and starts loadRecords. loadRecords
 * queries the records on a background thread and rebuilds fooContainer on the UI thread, with
 * FooRecordRowMapper building each row. New and existing records open AddFeedOnOfferRecordDialog
 * through the parent fragment with request code 22. onDestroyView unbinds the views and cancels
 * pending loads.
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
import com.obnetec.app.ui.dialog.AddFeedOnOfferRecordDialog;
import com.obnetec.app.ui.factory.RowMapper;
import com.obnetec.app.ui.factory.ViewFactory;
import com.obnetec.app.util.FormatUtils;
import com.obnetec.app.util.UIUtil;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.record.FeedOnOfferRecord;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class FeedOnOfferSegment {
    @BindView(R.id.fooContainer)
    ViewGroup fooContainer;

    @BindView(R.id.addFOOBtn)
    Button addFOOBtn;

    @Inject
    User user;
    @Inject
    DomainService domainService;
    @Inject
    ViewFactory viewFactory;
    @Inject
    UserAnalytics userAnalytics;

    /**
     * Pending load tasks; each removes itself in onPostExecute, and onDestroyView cancels and
     * clears whatever is left.
     */
    private List<AsyncTask> asyncTasks = new ArrayList<>();

    /**
     * Used both as the query filter and as the PASTURE_ID extra for the dialog.
     */
    private final String paddockId;
    private Unbinder unbinder;
    private Fragment parentFragment;
    private Context context;

    public FeedOnOfferSegment(View view, Fragment fragment, String paddockId){
        this.parentFragment = fragment;
        // The context is the fragment's activity, so the fragment should be attached when the
        // segment is built; injection and every cell view depend on it.
        this.context = fragment.getActivity();
        this.paddockId = paddockId;
        this.unbinder = ButterKnife.bind(this, view);
        // Views are bound and fields injected before loadRecords, because onPostExecute uses
        // fooContainer and viewFactory.
        ObnetecApplication.get(context).inject(this);

        loadRecords();
    }

    private void loadRecords(){
        // doInBackground runs the query off the UI thread; onPostExecute runs on the UI thread,
        // where it is safe to replace views.
        final AsyncTask<Void, Void, List<FeedOnOfferRecord>> task = new AsyncTask<Void, Void, List<FeedOnOfferRecord>>() {
            @Override
            protected List<FeedOnOfferRecord> doInBackground(Void... voids) {
                return domainService.getRecordsByPaddock(FeedOnOfferRecord.class, "paddockId", paddockId, null, "applicationDate DESC", false);
            }

            @Override
            protected void onPostExecute(List<FeedOnOfferRecord> feedOnOfferRecordList) {
                // fooContainer is null after onDestroyView, so a late result is ignored.
                if (fooContainer != null) {
                    fooContainer.removeAllViews();
                    // The existing table is removed and replaced by a four-column table whose rows
                    // come from FooRecordRowMapper.
                    fooContainer.addView(viewFactory.createTable(context, -1, new String[]{"DATE", "HEIGHT (cm)", "kg DM/ha", "Event"}, null, Color.parseColor("#ff43992f"), new FooRecordRowMapper(), feedOnOfferRecordList, false));
                }

                asyncTasks.remove(this);
            }
        }.execute();
        // When loadRecords runs on the UI thread, onPostExecute cannot run before this add, so its
        // remove finds the entry.
        asyncTasks.add(task);
    }

    /**
     * Starts another load without cancelling earlier ones; each finishing task replaces the table,
     * so the last one to finish decides what is shown.
     */
    public void refresh() {
        loadRecords();
    }

    @OnClick(R.id.addFOOBtn)
    public void handleNewRow() {
        Intent i = new Intent(parentFragment.getActivity(),AddFeedOnOfferRecordDialog.class);
        i.putExtra("PASTURE_ID", paddockId);
        // A null RECORD_ID opens the dialog for a new record, whereas openRecord passes an
        // existing id; the result returns to the parent fragment under request code 22.
        i.putExtra("RECORD_ID", (String)null);
        parentFragment.startActivityForResult(i, 22);
        userAnalytics.button("FeedOnOfferPage", "New FeedOnOffer from segment");
    }

    /**
     * Turns a record into four black text cells (date, height, dry matter, event) and opens the
     * record when its row is clicked.
     */
    private class FooRecordRowMapper implements RowMapper<FeedOnOfferRecord> {

        @Override
        public View[] mapRow(FeedOnOfferRecord record) {
            TextView[] res = new TextView[4];

            // Date
            TextView tv = new TextView(context);
            tv.setText(FormatUtils.getInstance().formatDateForRecord(record.getApplicationDate()));
            res[0] = tv;

            // Vege Height
            tv = new TextView(context);
            // A missing height leaves the cell empty rather than showing a placeholder.
            if (record.getVegeHeight() != null) {
                tv.setText(FormatUtils.getInstance().formatHeight(record.getVegeHeight()));
            }
            res[1] = tv;

            // Amount
            tv = new TextView(context);
            tv.setText(FormatUtils.getInstance().formatDryMatter(record.getFeedOnOffer()));
            res[2] = tv;

            // Event
            TextView tvEvent = new TextView(context);
            // Mob entry and mob exit get their own labels; any other event type is shown as
            // manual.
            switch (record.getEventType()) {
                case MOB_ENTRY:
                    tvEvent.setText(R.string.feed_on_offer__event_type__mob_entry);
                    break;
                case MOB_EXIT:
                    tvEvent.setText(R.string.feed_on_offer__event_type__mob_exit);
                    break;
                default:
                    tvEvent.setText(R.string.feed_on_offer__event_type__manual);
                    break;
            }
            res[3] = tvEvent;

            // The black colour is applied to all four cells at once.
            UIUtil.setAllTextViews(context.getResources().getColor(R.color.black), res);

            return res;
        }

        @Override
        public void rowClicked(FeedOnOfferRecord object, LinearLayout root) {
            openRecord(object.getUuid());
            userAnalytics.button("FeedOnOfferSegment", "Open existing Feed On Offer Record");
        }

    }

    private void openRecord(String recordId) {
        Intent i = new Intent(context,AddFeedOnOfferRecordDialog.class);
        i.putExtra("PASTURE_ID", paddockId);
        i.putExtra("RECORD_ID", recordId);
        parentFragment.startActivityForResult(i, 22);
    }

    /**
     * Unlike FeedHistorySegment, view teardown here also cancels pending loads, so no result
     * outlives the views.
     */
    public void onDestroyView() {
        unbinder.unbind();

        if (asyncTasks.size() > 0){
            for (AsyncTask task : asyncTasks){
                task.cancel(true);
            }
            asyncTasks.clear();
        }
    }
}
