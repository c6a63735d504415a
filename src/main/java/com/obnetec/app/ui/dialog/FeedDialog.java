/*
 * Runs an activity that records feed handed out from a chosen feed store, optionally split across
 * the livestock mobs in one pasture. onCreate binds the views, injects the services, reads the
 * pasture id and its mobs to build the title, sets up the unit selector and the buttons, and loads
 * the stores into an animated list. Tapping a store sets selected and shows the amount form. OK
 * validates the amount, asks for confirmation when the pasture has no mobs, and then recordAction
 * saves a feed record, one movement record per mob and the reduced stock in a single Transaction.
 * The activity then posts a change event and closes. onStart and onStop register and unregister
 * the activity on the event bus.
 */
package com.obnetec.app.ui.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obnetec.R;
import com.obnetec.api.event.ModificationType;
import com.obnetec.api.model.InventoryMeasurementType;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.domain.Domain;
import com.obnetec.app.domain.DomainAsync;
import com.obnetec.app.domain.DomainService;
import com.obnetec.app.domain.ModelRetrievedListener;
import com.obnetec.app.event.data.ItemChangedEvent;
import com.obnetec.app.eventbus.Bus;
import com.obnetec.app.services.DseService;
import com.obnetec.app.services.mob.MobStateService;
import com.obnetec.app.ui.MeasurementScaleSelectionHandler;
import com.obnetec.app.ui.view.CalendarDatePickerHelper;
import com.obnetec.app.util.UIUtil;
import com.obnetec.domain.model.AssetFactory;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.animals.MobLivestockGroup;
import com.obnetec.domain.model.inventory.Storage;
import com.obnetec.domain.model.place.Pasture;
import com.obnetec.domain.model.record.FeedRecord;
import com.obnetec.domain.model.record.MovementRecord;
import com.obnetec.domain.model.record.RecordFactory;
import com.obnetec.domain.persistence.Transaction;
import com.nhaarman.listviewanimations.itemmanipulation.AnimateAdditionAdapter;
import com.nhaarman.listviewanimations.itemmanipulation.AnimateDismissAdapter;
import com.nhaarman.listviewanimations.itemmanipulation.OnDismissCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedDialog extends FragmentActivity implements AdapterView.OnItemClickListener {

    /**
     * Used as the log tag when a JSON error is logged in recordAction.
     */
    public static final String TAG = FeedDialog.class.getName();

    @BindView(R.id.subtitle)
    TextView dialogSubtitle;

    @BindView(R.id.dialogTitle)
    TextView dialogTitle;

    @Inject
    DseService dseService;

    @Inject
    User user;

    @Inject
    Bus eventBus;

    @Inject
    DomainAsync domainAsync;

    @Inject
    DomainService domainService;

    @Inject
    MobStateService mobStateService;

    @Inject
    RecordFactory recordFactory;

    @BindView(R.id.inventory_listView)
    ListView inventoryList;

    /**
     * Assigned only inside the first storage load in onCreate; the reload in onStart and
     * onItemClick both read this field.
     */
    private FeedInventoryViewAdapter storageAdapter;

    @BindView(R.id.inventory_header)
    LinearLayout inventoryViewHeader;

    @BindView(R.id.dialogLink)
    TextView storageLink;

    @BindView(R.id.cancelButton)
    Button mCancelButton;

    @BindView(R.id.okButton)
    Button mOkButton;

    @BindView(R.id.totalAmount)
    EditText mTotalAmount;

    /**
     * Shows the unit choices and reports the chosen unit through the callback set in onCreate.
     */
    MeasurementScaleSelectionHandler metricSelectorHandler;

    /**
     * The store adapter is wrapped twice, first for add animations and then for swipe-dismiss, and
     * the outer wrapper is what the list displays.
     */
    private AnimateAdditionAdapter<Storage> animateAdditionAdapter;
    private AnimateDismissAdapter animateDismissAdapter;

    @BindView(R.id.totalAmountLabel)
    TextView mTotalAmountLabel;

    @BindView(R.id.totalAmountScale)
    TextView mTotalAmountScale;

    @BindView(R.id.selectedFeedTitle)
    TextView mSelectedFeedTitle;

    @BindView(R.id.feedForm)
    LinearLayout feedForm;

    @BindView(R.id.date)
    TextView date;
    /**
     * Supplies the application date that recordAction stores on every record.
     */
    CalendarDatePickerHelper picker;


    /**
     * Null until a row is tapped; the OK handler shows a toast and stops while it is still null.
     */
    Storage selected;
    /**
     * Stays null when no pasture id was passed. An empty collection is different: OK then asks for
     * confirmation before recording.
     */
    Collection<MobLivestockGroup> pastureMobs;

    /**
     * Starts as KILOGRAMS and follows the selector; recordAction uses it to choose between
     * kilograms, tonnes and bales.
     */
    InventoryMeasurementType inventoryMeasurementType;

    @BindView(R.id.metric1stRowLayout)
    ViewGroup measurementTypeRow1;

    @BindView(R.id.metric2ndRowLayout)
    ViewGroup measurementTypeRow2;

    /**
     * Only assigned when "PASTURE_ID" is present; onCreate only uses it for the title when set.
     */
    Pasture paddock = null;
    /**
     * Written as the pasture on the feed record and as both ends of each feed movement record; it
     * may be null.
     */
    String paddockId;

    @Override
    protected void onStop() {
        super.onStop();
        // Balances the register call in onStart so the bus drops this activity while it is not
        // visible.
        eventBus.unregister(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        eventBus.register(this);
        // Reloads the stores on every start, so the list reflects stock changed elsewhere since
        // the last visit.
        domainAsync.getAsync(Storage.class, user, new ModelRetrievedListener<List<Storage>>() {
            @Override
            public void onModelRetrieved(final List<Storage> storages) {
                // The list adapter is changed on the UI thread; clear followed by addAll replaces
                // the contents rather than appending to them.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        storageAdapter.clear();
                        storageAdapter.addAll(storages);
                        storageAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_mob_action_feed_mob);
        ButterKnife.bind(this);
        // Injection comes after binding and before any use of the injected services below, such as
        // mobStateService and domainAsync.
        ObnetecApplication.get(this).inject(this);

        // Hidden initially
        inventoryViewHeader.setVisibility(View.GONE);
        // The form stays hidden until onItemClick reveals it for a chosen store.
        feedForm.setVisibility(View.GONE);

        picker = new CalendarDatePickerHelper(date,getSupportFragmentManager(),false);

        paddockId = getIntent().getStringExtra("PASTURE_ID");

        if(paddockId != null){
            paddock = Domain.getPasture(paddockId);

            // Mobs are looked up by the user's farm name together with the pasture id.
            pastureMobs = mobStateService.getMobs(user.getFarmName(),paddockId);
        }

        if(paddock != null){
            dialogTitle.setText(getString(R.string.feed_dialog_title_1,paddock.getTitle()));
        }


        // With mobs present this replaces the plain pasture title: one mob puts its title in the
        // text, and two or more put their count, for example "3".
        if(pastureMobs != null && pastureMobs.size() > 0){
            if(pastureMobs.size() == 1){
                dialogTitle.setText(getString(R.string.feed_dialog_title_with_mob_2, pastureMobs.iterator().next().getTitle(),paddock.getTitle()));
            }else{
                dialogTitle.setText(getString(R.string.feed_dialog_title_with_multiple_mobs_2, Integer.toString(pastureMobs.size()), paddock.getTitle()));
            }

        }

        dialogSubtitle.setText(getString(R.string.feed_dialog_desc));

        storageLink.setMovementMethod(LinkMovementMethod.getInstance());
        // Wraps the localized label in an anchor with a custom scheme; the LinkMovementMethod set
        // just above makes the anchor clickable.
        String value = "<html><font color=#308ae5><a href=\"storage-activity://HayShedSiloPage\">" + getString(R.string.feed_open_store) +"</a></font></html>";
        Spannable spannedText = (Spannable) Html.fromHtml(value);

        // The spanned text is cast to Spannable so its link spans can be restyled without an
        // underline.
        Spannable processedText = UIUtil.removeUnderlines(spannedText);

        storageLink.setText(processedText);

        inventoryMeasurementType = InventoryMeasurementType.KILOGRAMS;

        // The first row of unit choices is never shown in this activity.
        measurementTypeRow1.setVisibility(View.GONE);

        // The callback writes the chosen unit into inventoryMeasurementType, which recordAction
        // reads later, and updates the amount label and scale.
        metricSelectorHandler = new MeasurementScaleSelectionHandler(this, inventoryMeasurementType, mTotalAmount,
                new MeasurementScaleSelectionHandler.SelectionCallback() {
                    @Override
                    public void onMetricSelection(InventoryMeasurementType newMetric) {
                        inventoryMeasurementType = newMetric;
                        String metric = newMetric.getMetric();
                        // For bales the scale reads as a bale count and the second row of units is
                        // hidden; every other unit keeps that row visible.
                        if(newMetric == InventoryMeasurementType.UNITS) {
                            /**
                             * Show bales scale: [<number field>] bale
                             */
                            metric = getString(R.string.inventory__feed__unit_bale);

                            //Hide the second row
                            measurementTypeRow2.setVisibility(View.GONE);

                        } else {
                            measurementTypeRow2.setVisibility(View.VISIBLE);

                        }
                        mTotalAmountLabel.setText(getString(R.string.feed_total_applied));
                        mTotalAmountScale.setText(metric);
                    }
                });

        // The bales option starts hidden and is shown by onItemClick only for a store measured in
        // units.
        metricSelectorHandler.setUnitVisibility(InventoryMeasurementType.UNITS, View.GONE);
        metricSelectorHandler.setUnitLabel(InventoryMeasurementType.UNITS, getString(R.string.scale_bales_label));


        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel button click action
                finish();
            }
        });


        mOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Checked first, so a missing store is reported even when the amount is also
                // empty.
                if(selected == null){
                    Toast.makeText(FeedDialog.this, "You must select a feed store to apply",Toast.LENGTH_SHORT).show();
                    return;
                }

                // Save button click action
                if (mTotalAmount.getText().length() > 0) {
                    final String val = mTotalAmount.getText().toString().trim();


                    if(val.length() > 0) {
                        final double amount;
                        try {

                            // Any decimal text parses, for example "2.5"; text that is not a
                            // number shows a toast and leaves the form open.
                            amount = Double.valueOf(val);
                        }catch(NumberFormatException e){
                            Toast.makeText(FeedDialog.this, "Please enter the amount of feed given out.",Toast.LENGTH_SHORT).show();
                            return;
                        }



                        // The confirmation only appears when mobs were looked up and none were
                        // found; with no pasture, pastureMobs is null and the record is saved
                        // straight away.
                        if (pastureMobs != null && pastureMobs.size() == 0) {
                            AlertDialog d = new AlertDialog.Builder(FeedDialog.this)
                                    .setTitle(getResources().getString(R.string.warning_no_mobs))
                                    .setMessage(getResources().getString(R.string.warning_no_mobs_continue))
                                    .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The record is saved only on yes; no just closes the
                                            // prompt and leaves the activity open.
                                            recordAction(amount);
                                        }
                                    })
                                    .setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).create();

                            d.show();

                        } else {
                            recordAction(amount);
                        }
                    }else{
                        Toast.makeText(FeedDialog.this, getResources().getString(R.string.error_number_input_required), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });


        // The first load builds the whole adapter chain, so taps before the stores arrive have
        // nothing to select.
        domainAsync.getAsync(Storage.class, user, new ModelRetrievedListener<List<Storage>>() {
            @Override
            public void onModelRetrieved(List<Storage> storages) {
                storageAdapter = new FeedInventoryViewAdapter(FeedDialog.this, user, storages);

                storageAdapter.notifyDataSetChanged();

                // Bind adapters
                animateAdditionAdapter = new AnimateAdditionAdapter<Storage>(storageAdapter);
                animateDismissAdapter = new AnimateDismissAdapter(animateAdditionAdapter, new OnDismissCallback() {
                    @Override
                    public void onDismiss(AbsListView listView, int[] reverseSortedPositions) {
                        // The positions come sorted from highest to lowest, so each removal leaves
                        // the positions still to be removed unchanged.
                        for (int position : reverseSortedPositions) {
                            storageAdapter.remove(position);
                        }
                    }
                });

                // Inventory list view
                animateDismissAdapter.setAbsListView(inventoryList);
                // The dismiss adapter is given the list before it becomes the list's adapter.
                inventoryList.setAdapter(animateDismissAdapter);


            }
        });


        inventoryList.setOnItemClickListener(this);
    }


    /**
     * Saves one feed use and then closes the activity. Amounts in kilograms and tonnes become
     * whole kilograms, while bales keep their count. With mobs present, the feed and its cost are
     * split by each mob's share of the pasture's DSE, and each mob gets a FEED movement record
     * linked to the feed record. The store's stock is reduced, and every save goes through one
     * Transaction that is marked successful only after the last save.
     */
    private void recordAction(double amount) {

        Transaction transaction = new Transaction();
        // The transaction counts as failed unless the code reaches the final setSuccessful(true).
        transaction.setSuccessful(false);

        FeedRecord feedRecord = AssetFactory.create(FeedRecord.class);

        try {

            long now = new Date().getTime();
            // The application date comes from the picker, while the last-modified time is the
            // current time.
            long appDate = picker.getDate().getMillis();

            feedRecord.setPaddock(paddockId);
            feedRecord.setApplicationDate(appDate);
            feedRecord.setLastModifiedDate(now);

            // Without a user, the creator and tenant are left unset.
            if(user != null){
                feedRecord.setCreator(user.getEmailAddress());
                feedRecord.setTenantId(user.getFarmName());
            }


            feedRecord.setFeedType(selected.getTitle());
            feedRecord.setFeedTypeID(selected.getUuid());
            // The cast drops the fraction: 12.7 kg is stored as 12.
            int feedAmountInKilogrames = (int)amount;

            if(inventoryMeasurementType == InventoryMeasurementType.TONNES){
                // Tonnes become kilograms before the same cast, so 2.5 tonnes gives 2500.
                feedAmountInKilogrames = (int)(amount * 1000);
            }

            feedRecord.setFeedAmount(feedAmountInKilogrames);

            if(inventoryMeasurementType == InventoryMeasurementType.UNITS){
                // In bales mode the feed amount holds the truncated bale count, and the exact
                // entered count is kept here as well.
                feedRecord.setBaleFeedAmount(amount);
            }


            double cost = 0;

            if(selected.getCostPerKilogram() != 0){

                // Cost is the stored amount times the store's cost per kilogram, for example 1000
                // × 0.2 = 200; a zero rate leaves cost at 0 and sets no cost on the record.
                cost = feedAmountInKilogrames * selected.getCostPerKilogram();
                feedRecord.setCost(cost);
            }

            if(pastureMobs != null && pastureMobs.size() > 0){

                JSONObject feedRecordMeta = feedRecord.getMetaJson();

                JSONObject feedRatiosByMob = new JSONObject();

                double totalDseInPaddock = 0;

                double mobCatDSE, mobCatSize;

                // First pass: each mob's DSE is its own value, or dseService's value when that is
                // not positive, times its size. Mobs with no positive DSE add nothing to the
                // total.
                for(MobLivestockGroup mob : pastureMobs){

                    mobCatDSE = mob.getDse();

                    if(mobCatDSE <= 0){

                        mobCatDSE = dseService.getDse(mob);
                    }

                    if(mobCatDSE > 0){
                        mobCatSize = mob.getSize();

                        totalDseInPaddock += (mobCatSize * mobCatDSE);
                    }
                }

                List<String> movementRecordUUids = new ArrayList<>();


                double feedForMobs = feedAmountInKilogrames;
                if(inventoryMeasurementType == InventoryMeasurementType.UNITS){

                    // In bales mode the bale count is turned into a weight for sharing, for
                    // example 3 bales × 400 = 1200, truncated to a whole number; a weight of 0
                    // keeps the bale count.
                    Double avgWeight = selected.getAvgBaleWeight();
                    if(avgWeight > 0){
                        feedForMobs = (int)(feedForMobs * avgWeight);
                    }
                }

                for(MobLivestockGroup mobCat : pastureMobs){

                    mobCatDSE = mobCat.getDse();
                    if(mobCatDSE <= 0){

                        mobCatDSE = dseService.getDse(mobCat);
                    }

                    // Each mob gets a FEED movement record with the pasture as both its source and
                    // its destination.
                    MovementRecord mobFeedRecord = recordFactory.createMovementRecord(mobCat, appDate, now, paddockId, paddockId, 0, MovementRecord.MovementType.FEED);

                    // The link goes both ways: the movement record stores the feed record's id,
                    // and the feed record's meta later lists every movement id.
                    mobFeedRecord.setLinkedAction(feedRecord.getUuid());

                    movementRecordUUids.add(mobFeedRecord.getUuid());

                    JSONObject feedMetaData = new JSONObject();

                    if(mobCatDSE > 0){


                        mobCatSize = mobCat.getMobSize();

                        double totalDSEForMob = mobCatDSE * mobCatSize;

                        // Example: two mobs at 100 × 1.5 and 50 × 3 each give 150 of a total of
                        // 300, so each share is 0.5 and, with 1000 kg and a cost of 200, each mob
                        // is allocated 500 kg and 100.
                        double percentageOFPaddockDSE = totalDSEForMob / totalDseInPaddock;

                        double feedAllocated = percentageOFPaddockDSE * feedForMobs;

                        double feedAllocatedCost = percentageOFPaddockDSE * cost;

                        feedMetaData.put("feedAmount", feedAllocated);
                        feedMetaData.put("feedCost", feedAllocatedCost);
                        feedMetaData.put("feedDSE", totalDSEForMob);
                        feedMetaData.put("feedPrecentOfPaddockDSE", percentageOFPaddockDSE);

                        // A store with an average bale weight of 0 is flagged as feed in bales on
                        // both the mob meta and the feed meta; otherwise the weight is copied to
                        // both.
                        if(selected.getAvgBaleWeight() == 0){
                            //This feed is in bales
                            feedMetaData.put("feedInBales", true);

                            feedRecordMeta.put("feedInBales", true);
                        }else{

                            feedMetaData.put("feedAvgBaleWeight", selected.getAvgBaleWeight());
                            feedRecordMeta.put("feedAvgBaleWeight", selected.getAvgBaleWeight());
                        }

                        feedRatiosByMob.put(mobFeedRecord.getUuid(), percentageOFPaddockDSE);

                    }else{
                        // Mobs without a positive DSE get -1 for amount and DSE in place of a
                        // share.
                        feedMetaData.put("feedAmount", -1);
                        feedMetaData.put("feedDSE", -1);
                    }

                    mobFeedRecord.setMetaJson(feedMetaData);

                    // Each movement record is saved in the same transaction as the feed record and
                    // the store.
                    mobFeedRecord.save(transaction, user);

                }

                feedRecordMeta.put("LinkedMovementRecords", movementRecordUUids);
                feedRecordMeta.put("totalDSE", totalDseInPaddock);

                double costPerDSE = 0;

                if(totalDseInPaddock > 0){
                    // Cost per DSE stays 0 when no mob has DSE; in the example above it is 200 /
                    // 300, about 0.67.
                    costPerDSE = cost/totalDseInPaddock;
                }

                feedRecordMeta.put("costPerDSE", costPerDSE);
                feedRecord.setMetaJson(feedRecordMeta);
            }

            feedRecord.save(transaction, user);


            if(inventoryMeasurementType == InventoryMeasurementType.UNITS){
                // Bales are taken off the bale count and other units off the kilogram stock.
                selected.setCurrentBales(selected.getCurrentBales() - amount);
            }else{
                selected.setCurrent(selected.getCurrent() - feedAmountInKilogrames);
            }


            // Only the kilogram stock is clamped at zero before the store is saved.
            if(selected.getCurrent() < 0){

                selected.setCurrent(0);
            }
            selected.save(transaction, user);

            transaction.setSuccessful(true);


        } catch (JSONException e) {
            e.printStackTrace();
            // After a JSON error the success flag stays false, so the finally block reports a
            // failure.
            Log.e(TAG, e.getMessage(), e);
        } finally {
            // The transaction is finished whether or not the code above succeeded, and the success
            // flag decides the toast and whether a change event is posted.
            transaction.finish();
            if (transaction.isSuccessful()) {
                Toast.makeText(getApplicationContext(), getResources().getText(R.string.applied_feed), Toast.LENGTH_SHORT).show();

                // record changed
                eventBus.post(new ItemChangedEvent(paddock, feedRecord, ModificationType.UPDATED));

            } else {
                Toast.makeText(this, "An error occurred creating this record. Please try again.", Toast.LENGTH_SHORT).show();
            }

        }

        // After a JSON error the activity still returns RESULT_OK and closes. Any other exception
        // runs the finally block but skips these two lines.
        setResult(RESULT_OK);

        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The position indexes straight into the store adapter.
        selected = storageAdapter.get(position);

        mSelectedFeedTitle.setText(selected.getTitle());




        // The unit selector switches to the chosen store's own measurement type.
        metricSelectorHandler.setMetric(selected.getMeasurementTypeEnum());

        // The bales option is offered only for stores measured in units and hidden for every other
        // store.
        if(selected.getMeasurementTypeEnum() == InventoryMeasurementType.UNITS){

            metricSelectorHandler.setUnitVisibility(InventoryMeasurementType.UNITS, View.VISIBLE);

        }else{
            //hide
            metricSelectorHandler.setUnitVisibility(InventoryMeasurementType.UNITS, View.GONE);
        }

        // Showing the form is the last step, once the title and units match the chosen store.
        feedForm.setVisibility(View.VISIBLE);
    }




}
