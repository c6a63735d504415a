/*
 * Fills a view's feed table with the feed records of one storage item, newest first. The
 * constructor binds the views, then injects dependencies, then starts the asynchronous load. The
 * load's listener replaces the container's children with a three-column table (paddock, date,
 * amount) built through a RowMapper. The started task is kept in asyncTasks so onDestroy can
 * cancel it, while onDestroyView only releases the view bindings.
 */
package com.obnetec.app.ui.fragment.segments;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obnetec.R;
import com.obnetec.api.model.InventoryMeasurementType;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.domain.Domain;
import com.obnetec.app.domain.DomainAsync;
import com.obnetec.app.domain.ModelRetrievedListener;
import com.obnetec.app.ui.factory.RowMapper;
import com.obnetec.app.ui.factory.ViewFactory;
import com.obnetec.app.util.FormatUtils;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.inventory.Storage;
import com.obnetec.domain.model.place.Pasture;
import com.obnetec.domain.model.record.FeedRecord;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class FeedHistorySegment {
    @Inject
    User user;
    @Inject
    ViewFactory viewFactory;
    @Inject
    DomainAsync domainAsync;
    @BindView(R.id.feedContent)
    ViewGroup feedContent;

    final Context context;
    /**
     * Tasks started by loadView; onDestroy cancels and clears them.
     */
    List<AsyncTask> asyncTasks = new ArrayList<>();
    private Unbinder unbinder;

    public FeedHistorySegment(View view, Storage element, final Context context){
        // Binding comes first so feedContent is set before any result can arrive.
        unbinder = ButterKnife.bind(this, view);
        // Injection must precede loadView, which uses domainAsync and, later, viewFactory.
        ObnetecApplication.get(context).inject(this);
        this.context = context;

        loadView(context, element);
    }

    private void loadView(final Context context, final Storage storage){
        // Asks for the FeedRecord rows whose feedTypeID equals the storage's uuid, ordered by
        // applicationDate descending, and keeps the returned task for cancellation.
        asyncTasks.add(domainAsync.getAsyncOrdered(FeedRecord.class, "feedTypeID", storage.getUuid(), "applicationDate DESC", new ModelRetrievedListener<List<FeedRecord>>() {
            @Override
            public void onModelRetrieved(List<FeedRecord> feedRecords) {
                // feedContent is null once onDestroyView has unbound the views, so a result
                // arriving after that is dropped instead of touching a detached view.
                if (feedContent != null) {
                    // Clearing first keeps exactly one table in the container when results are
                    // delivered more than once.
                    feedContent.removeAllViews();
                    feedContent.addView(viewFactory.createTable(context, new String[]{"PADDOCK", "DATE", "AMOUNT"}, Color.parseColor("#306dc1"), new RowMapper<FeedRecord>() {
                        @Override
                        public View[] mapRow(FeedRecord record) {
                            TextView[] views = new TextView[3];
                            TextView mPaddockTitle = new TextView(context);
                            // The record's paddock id is resolved through Domain; when no pasture
                            // matches, the cell shows the unknown-paddock string.
                            Pasture paddock = Domain.getPasture(record.getPaddock());
                            if (paddock != null) {
                                mPaddockTitle.setText(paddock.getTitle());
                            } else {
                                mPaddockTitle.setText(R.string.inventory__feed__summary__unknown_paddock);
                            }
                            views[0] = mPaddockTitle;

                            TextView mDate = new TextView(context);
                            mDate.setText(FormatUtils.getInstance().formatDateForRecord(record.getApplicationDate()));
                            views[1] = mDate;

                            TextView mAmount = new TextView(context);
                            // UNITS storage shows a bale count through a plural resource; every
                            // other measurement type shows the plain feed amount with a "kg"
                            // suffix.
                            if (storage.getMeasurementTypeEnum() == InventoryMeasurementType.UNITS) {
                                // Plural quantity: singular only for exactly one bale
                                int quantity = record.getBaleFeedAmount() == 1.0 ? 1 : 2;
                                // With 1.0 bales the quantity is 1 and the singular form is
                                // chosen; with 2.5 the quantity is 2, so the plural form is used,
                                // while the real amount 2.5 fills the format argument.
                                mAmount.setText(context.getResources().getQuantityString(R.plurals.inventory__feed__unit_bale_1, quantity, record.getBaleFeedAmount()));
                            } else {
                                mAmount.setText(record.getFeedAmount() + "kg");
                            }
                            views[2] = mAmount;

                            return views;
                        }

                        @Override
                        public void rowClicked(FeedRecord object, LinearLayout root) {

                        }
                    }, feedRecords));
                }
                asyncTasks.remove(this);
            }
        }));
    }

    public void onDestroyView() {
        // Only releases the view bindings; any pending load keeps running until onDestroy cancels
        // it.
        unbinder.unbind();
    }

    public void onDestroy(){
        if (asyncTasks.size() > 0){
            for (AsyncTask task : asyncTasks){
                // cancel(true) also interrupts a task that is already running.
                task.cancel(true);
            }
            asyncTasks.clear();
        }
    }
}
