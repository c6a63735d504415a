/*
 * Shows a pasture's feed records as a three-column table inside a host view and lets the user add
 * or delete records. The constructor binds views with ButterKnife, injects services, and then
 * calls loadView. loadView queries FeedRecords for the pasture on a background AsyncTask, ordered
 * by applicationDate descending, and builds the table on the UI thread through ViewFactory with
 * FeedRowMapper. FeedRowMapper renders date, feed and amount cells, looking up the feed's Storage
 * to pick units. On a row tap it offers deletion with or without returnFeed. handleUpdate reloads
 * the table only for FeedRecord changes, and onDestroyView releases the view bindings.
 */
package com.obnetec.app.ui.fragment.segments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obnetec.R;
import com.obnetec.api.model.InventoryMeasurementType;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.domain.DomainService;
import com.obnetec.app.event.data.ItemChangedEvent;
import com.obnetec.app.services.inventory.InventoryLifeCycleService;
import com.obnetec.app.ui.dialog.FeedDialog;
import com.obnetec.app.ui.factory.RowMapper;
import com.obnetec.app.ui.factory.ViewFactory;
import com.obnetec.app.util.FormatUtils;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.inventory.Storage;
import com.obnetec.domain.model.place.Pasture;
import com.obnetec.domain.model.record.FeedRecord;
import com.obnetec.domain.model.record.Record;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class PastureFeedHistorySegment {

    /**
     * Slot indices into the array built by FeedRowMapper.mapRow. They line up with the header
     * order DATE, FEED, AMOUNT passed to createTable.
     */
    public static final int FEED_COLUMN_DATE = 0;
    public static final int FEED_COLUMN_FEED = 1;
    public static final int FEED_COLUMN_AMOUNT = 2;
    @BindView(R.id.addPaddockFeedBtn) Button addFeedButton;

    @Inject DomainService domainService;
    @Inject InventoryLifeCycleService inventoryService;
    @Inject User user;
    @Inject ViewFactory viewFactory;

    @BindView(R.id.progressBarFeeds) ProgressBar progressBar;

    @BindView(R.id.feedContainer)LinearLayout feedContainer;

    List<AsyncTask> asyncTasks = new ArrayList<>();
    private Unbinder unbinder;

    Context context;
    Pasture pasture;

    /**
     * Binding comes first so addFeedButton is non-null when its listener is set. Injection must
     * precede loadView, because the background query reads domainService and onPostExecute reads
     * viewFactory.
     */
    public PastureFeedHistorySegment(View root, final Context context, final Pasture pasture, FragmentManager fragmentManager) {
        this.unbinder = ButterKnife.bind(this, root);
        ObnetecApplication.get(context).inject(this);

        this.context = context;
        this.pasture = pasture;
        loadView(context, pasture);
        addFeedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, FeedDialog.class);
                // The dialog receives the pasture only as its uuid under the PASTURE_ID extra.
                i.putExtra("PASTURE_ID", pasture.getUuid());
                context.startActivity(i);
            }
        });
    }

    /**
     * After unbind the bound view fields are cleared, which is what the feedContainer null check
     * in onPostExecute depends on.
     */
    public void onDestroyView(){
        this.unbinder.unbind();
    }

    /**
     * Each call starts a fresh task that replaces the whole table. A reload triggered from
     * handleUpdate therefore redraws every row rather than patching one.
     */
    private void loadView(final Context context, final Pasture pasture) {
        new AsyncTask<Void, Void, List<FeedRecord>>() {
            @Override
            protected List<FeedRecord> doInBackground(Void... params) {
                // Runs off the main thread: it selects FeedRecords whose "paddock" field matches
                // the pasture uuid, ordered by applicationDate descending.
                return PastureFeedHistorySegment.this.domainService.getRecordsByPaddock(
                        FeedRecord.class, "paddock", pasture.getUuid(), "applicationDate DESC");
            }


            @Override
            protected void onPostExecute(List<FeedRecord> feedRecords) {
                // A null container means the views were unbound before the query finished, so the
                // result is dropped instead of touching a destroyed layout.
                if (feedContainer != null) {
                    // Clears the previous table and the loading state so a reload does not stack a
                    // second table under the first.
                    feedContainer.removeAllViews();
                    progressBar.setVisibility(View.GONE);
                    // One weight per header column in the same order, so FEED is given three times
                    // the value of DATE or AMOUNT.
                    float[] weights = {1,3,1};
                    feedContainer.addView(viewFactory.createTable(context, Color.WHITE, new String[]{"DATE", "FEED", "AMOUNT"},
                            weights, Color.parseColor("#306dc1"), new FeedRowMapper(), feedRecords, false));
                }

            }
        }.execute((Void[]) null);
    }

    public void handleUpdate(ItemChangedEvent event) {
        event.getAsset();
        event.getType();
        Record r = event.getRecord();
        // A null record fails instanceof, so events without a record and events for other record
        // types cause no reload.
        if(r instanceof FeedRecord) {
            this.loadView(context, pasture);
        }
    }

    /**
     * Inner, non-static class: it reads the segment's context, domainService and inventoryService
     * directly.
     */
    private class FeedRowMapper implements RowMapper<FeedRecord> {

        /**
         * Creates a plain TextView for the cell and stores it in the given slot of the row array.
         */
        private void addColumn(TextView[] columns, int columnIndex, String text) {
            TextView c1 = new TextView(context);
            c1.setText(text);
            columns[columnIndex] = c1;
        }

        @Override
        public View[] mapRow(FeedRecord record) {
            // Three slots indexed by the FEED_COLUMN_* constants.
            TextView[] columns = new TextView[3];


            // date
            addColumn(columns, FEED_COLUMN_DATE,
                    FormatUtils.getInstance().formatDateForRecord(record.getApplicationDate()));

            // feed
            addColumn(columns, FEED_COLUMN_FEED, record.getFeedType().trim());

            // amount
            double amount = record.getFeedAmount();
            // Looks up the inventory item by the record's feed type id to learn its measurement
            // type. When no item is found, the amount cell falls back to "?".
            Storage feed = domainService.getById(Storage.class, record.getFeedTypeID());
            if (feed != null) {
                InventoryMeasurementType measurerTypeEnum = feed.getMeasurementTypeEnum();
                // Default unit label from the measurement type; only the UNITS branch replaces it.
                String metric = measurerTypeEnum.getMetric();
                String amountStr;
                // tonnes and litres are shown scaled down by 1000, units as bale count
                if (measurerTypeEnum == InventoryMeasurementType.TONNES || measurerTypeEnum == InventoryMeasurementType.LITRES) {
                    // Example: a stored feedAmount of 2500 with TONNES becomes 2.5, displayed with
                    // the TONNES metric.
                    amount /= 1000;
                } else if (measurerTypeEnum == InventoryMeasurementType.UNITS) {
                    // UNITS rows ignore feedAmount and show the bale amount instead. Truncating to
                    // int only picks the plural form: 2.7 bales selects the form for 2, while 2.7
                    // is still what gets formatted.
                    amount = record.getBaleFeedAmount();
                    int i = (int) amount;
                    metric = context.getResources().getQuantityString(R.plurals.inventory__feed__unit_bale, i);
                }
                // Measurement types other than TONNES, LITRES and UNITS reach this line with the
                // raw feedAmount unchanged.
                amountStr = FormatUtils.getInstance().format(amount);

                // The amount string and the unit label fill the two arguments of the localized
                // format string.
                addColumn(columns, FEED_COLUMN_AMOUNT, context.getResources().getString(R.string.paddock_read_form__feed_history__amount_2, amountStr, metric));
            } else {
                addColumn(columns, FEED_COLUMN_AMOUNT, "?");
            }

            return columns;
        }

        @Override
        public void rowClicked(final FeedRecord record, final LinearLayout row) {
            // Three choices: the positive button calls deleteRecord with returnFeed true, the
            // neutral button with false, and cancel just closes the dialog.
            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setTitle(context.getString(R.string.paddock_read__feed_record__delete))
                    .setMessage(context.getString(R.string.paddock_read__feed_record__delete_desc))
                    .setPositiveButton(context.getString(R.string.paddock_read__feed_record__delete_btn), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            deleteRecord(record, dialog, row, true);
                        }
                    })
                    .setNeutralButton(context.getString(R.string.paddock_read__feed_record__delete_btn_just_delete), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteRecord(record, dialog, row, false);
                        }
                    })
                    .setNegativeButton(context.getString(R.string.dialog_btn_cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create();
            dialog.show();
        }

        /**
         * On success the row is hidden in place rather than reloading the table. The dialog is
         * dismissed whether or not the delete succeeded.
         */
        private void deleteRecord(FeedRecord toDelete, DialogInterface dialog, LinearLayout row, boolean returnFeed) {

            boolean success = inventoryService.deleteFeed(toDelete, returnFeed);
            if (success) {
                row.setVisibility(View.GONE);
                Toast.makeText(context, context.getString(R.string.paddock_read__feed_record__delete_success), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, context.getString(R.string.paddock_read__feed_record__delete_error), Toast.LENGTH_SHORT).show();
            }
            dialog.dismiss();
        }

    }


}
