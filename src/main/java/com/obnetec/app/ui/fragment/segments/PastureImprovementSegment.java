/*
 * Lists one pasture's treatment records as a date, treatment, rate and amount table, and starts
 * the treatment screen to add or open one. Loading fetches the pasture's records in the
 * background, newest application date first; on the UI thread it expands any record with more than
 * one chemical into one display row per chemical, then builds the table through the inner row
 * mapper, which scales each amount to this pasture's share of the treated area and converts units.
 * onStart registers the segment on the event bus and onStop unregisters it; while registered, a
 * changed improvement record reloads the table.
 */
package com.obnetec.app.ui.fragment.segments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obnetec.R;
import com.obnetec.api.model.InventoryMeasurementType;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.activity.treatment.PaddockTreatment;
import com.obnetec.app.domain.DomainAsync;
import com.obnetec.app.domain.DomainService;
import com.obnetec.app.event.data.RecordChangedEvent;
import com.obnetec.app.eventbus.Bus;
import com.obnetec.app.eventbus.Subscribe;
import com.obnetec.app.services.CopyService;
import com.obnetec.app.ui.factory.RowMapper;
import com.obnetec.app.ui.factory.ViewFactory;
import com.obnetec.app.util.FormatUtils;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.inventory.Fertilizer;
import com.obnetec.domain.model.place.Pasture;
import com.obnetec.domain.model.record.ImprovementRecord;
import com.obnetec.domain.model.record.facet.Chemical;
import com.obnetec.domain.model.record.facet.Paddock;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class PastureImprovementSegment {

    /**
     * Request code used both for adding a treatment and for opening an existing one from a row.
     */
    public static final int REQUEST_TREATMENT = 31;
    /**
     * Positions in the four-view array from mapRow, in header order DATE, TREATMENT APPLIED,
     * RATE/ha, AMOUNT.
     */
    public static final int TREATMENT_COLUMN_DATE = 0;
    public static final int TREATMENT_COLUMN_TREATMENT = 1;
    public static final int TREATMENT_COLUMN_RATE = 2;
    public static final int TREATMENT_COLUMN_AMOUNT = 3;

    List<AsyncTask> asyncTasks = new ArrayList<>();
    @BindView(R.id.improvementContainer)
    LinearLayout container;
    @BindView(R.id.progressBarImprovements)
    ProgressBar progressBar;
    @BindView(R.id.addPaddockImprovementBtn)
    Button addImprovementButton;
    @Inject
    DomainAsync domainAsync;
    @Inject
    DomainService domainService;
    @Inject
    User user;
    @Inject
    ViewFactory viewFactory;
    @Inject
    Bus eventBus;
    @Inject
    CopyService copyService;
    Context context;
    Pasture pasture;
    Fragment fragment;
    private Unbinder unbinder;

    /**
     * Views are bound and fields injected and stored before loadView, since the task reads
     * domainService and pasture in the background and writes to container and progressBar when
     * done.
     */
    public PastureImprovementSegment(View child, final Fragment fragment, final Context context, final Pasture pasture, FragmentManager parent) {
        unbinder = ButterKnife.bind(this, child);
        ObnetecApplication.get(context).inject(this);
        this.context = context;
        this.pasture = pasture;
        this.fragment = fragment;
        loadView();

        addImprovementButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, PaddockTreatment.class);
                i.putExtra("TITLE", pasture.getTitle());
                i.putExtra("PASTURE_ID", pasture.getUuid());
                PastureImprovementSegment.this.fragment.startActivityForResult(i, REQUEST_TREATMENT);
            }
        });
    }

    public void loadView() {
        new AsyncTask<Void, Void, List<ImprovementRecord>>() {

            @Override
            protected List<ImprovementRecord> doInBackground(Void... params) {
                return domainService.getRecordsByPaddock(ImprovementRecord.class, "paddockId", pasture.getUuid(), "applicationDate DESC");
            }

            @Override
            protected void onPostExecute(List<ImprovementRecord> records) {

                // The container is null after unbinding clears the bound fields, so a load
                // finishing after onDestroyView changes nothing.
                if (container != null) {
                    container.removeAllViews();
                    progressBar.setVisibility(View.GONE);

                    /*
                        Records with several chemicals are replaced by one row per chemical
                     */
                    for(int recordIndex = records.size()-1; recordIndex >= 0; recordIndex--) {
                        // The loop walks backwards so that removing a record and inserting its
                        // replacements at the same index leaves every index below it untouched.
                        // Each insert lands at recordIndex and pushes the earlier ones down, so
                        // replacements appear in reverse chemical order: chemicals A, B become
                        // rows B, A.
                        final ImprovementRecord record = records.get(recordIndex);
                        final List<Chemical> chemicals = record.getChemicals();
                        if (chemicals.size() > 1) {
                            records.remove(recordIndex);
                            for (final Chemical chemical : chemicals) {
                                // Create temporary records for display
                                ImprovementRecord tempRecord = new ImprovementRecord();

                                // The temporary record keeps the original uuid, so clicking any of
                                // its rows opens the whole stored record; its improvement id is
                                // the chemical's uuid, which mapRow matches against the record's
                                // chemicals or, failing that, looks up as a fertilizer.
                                tempRecord.setUuid(record.getUuid());
                                tempRecord.setTitle(chemical.getTitle());
                                tempRecord.setImprovementId(chemical.getChemicalUUID());

                                double amountUsed = chemical.getTotalUsed();
                                // A total used of -1 takes the automatically computed total
                                // instead.
                                if (amountUsed == -1) {
                                    amountUsed = chemical.getAutoTotalUsed();
                                }
                                // Tonnes and litres amounts are multiplied by 1000 here; mapRow
                                // divides amounts of those two measurement types by 1000.
                                if (chemical.getMeasurementType().equals(InventoryMeasurementType.TONNES.name()) || chemical.getMeasurementType().equals(InventoryMeasurementType.LITRES.name())) {
                                    amountUsed = amountUsed * 1000;
                                }
                                tempRecord.setAmount(amountUsed);
                                tempRecord.setApplicationDate(record.getApplicationDate());
                                tempRecord.setMeta(record.getMeta());

                                records.add(recordIndex, tempRecord);
                            }
                        }
                    }

                    // Of six shares, the treatment column gets three, half the row, and each other
                    // column one sixth.
                    float[] weights = new float[]{1f, 3f, 1f, 1f}; // set relative widths

                    container.addView(viewFactory.createTable(context,  -1, new String[]{"DATE", "TREATMENT APPLIED", "RATE/ha", "AMOUNT"}, weights, Color.parseColor("darkgray"), new ImprovementRowMapper(), records, false));
                }
            }
        }.execute();
    }

    /**
     * Registration lets the bus deliver RecordChangedEvent to handleUpdateEvent until onStop
     * unregisters it.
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

    /**
     * Only improvement records trigger a reload; other record changes are ignored.
     */
    @Subscribe
    public void handleUpdateEvent(RecordChangedEvent itemChangedEvent) {
        if (itemChangedEvent.getRecord() instanceof ImprovementRecord) {
            loadView();
        }
    }

    private class ImprovementRowMapper implements RowMapper<ImprovementRecord> {

        private void addColumn(TextView[] columns, int columnIndex, String value) {
            TextView column = new TextView(context);

            column.setText(value);
            columns[columnIndex] = column;
        }

        @Override
        public View[] mapRow(ImprovementRecord item) {
            TextView[] views = new TextView[4];
            addColumn(views, TREATMENT_COLUMN_DATE, FormatUtils.getInstance().formatDateForRecord(item.getApplicationDate()));
            addColumn(views, TREATMENT_COLUMN_TREATMENT, item.getTitle());

            double amount = item.getAmount();

            // Scale the amount to this pasture's share of the total applied area
            List<Paddock> paddocks = item.getPaddocks();

            // If none of the record's paddocks matches this pasture, the pasture's whole paddock
            // area stays as the numerator.
            double areaApplied = pasture.getTotalPaddockArea();
            double totalAreaApplied = 0;

            for (Paddock paddock : paddocks) {
                totalAreaApplied += paddock.getAreaApplied();
                if(paddock.getPaddockUUID().equals(pasture.getUuid())) {
                    areaApplied = paddock.getAreaApplied();
                }
            }

            // The amount is scaled by this pasture's area over the summed area of all listed
            // paddocks: 100 applied over paddocks of 2 ha (this one) and 6 ha gives 100 × 2 / 8 =
            // 25. With no paddocks the sum is 0 and the amount is left as is.
            if (totalAreaApplied > 0) {
                amount = amount * (areaApplied / totalAreaApplied);
            }

            List<Chemical> chemicals = item.getChemicals();
            InventoryMeasurementType measurementType = null, ratePerHaUnitEnum = null;
            // When no chemical's uuid matches the improvement id, the rate stays -1 and its unit
            // stays null, which shows as an empty unit.
            double ratePerHa = -1;
            for (Chemical chemical : chemicals) {
                // The first chemical whose uuid equals the improvement id supplies the amount
                // unit, the rate and the rate unit.
                if (chemical.getChemicalUUID().equals(item.getImprovementId())) {
                    measurementType = chemical.getMeasurementTypeEnum();
                    ratePerHa = chemical.getRatePerHa();
                    ratePerHaUnitEnum = chemical.getRatePerHaUnitEnum();
                    break;
                }
            }
            // Only the amount unit comes from the stored fertilizer; the rate and its unit keep
            // their defaults.
            if (measurementType == null) { // fall back to the stored fertilizer
                com.obnetec.domain.model.inventory.Chemical chemical = domainService.getById(Fertilizer.class, item.getImprovementId());
                measurementType = chemical.getMeasurementTypeEnum();
            }

            // Tonnes and litres are divided by 1000 and grams multiplied by 1000, so 2500 with
            // tonnes shows as 2.5; any other type is unchanged.
            if (measurementType == InventoryMeasurementType.TONNES || measurementType == InventoryMeasurementType.LITRES) {
                amount = amount / 1000;
            } else if (measurementType == InventoryMeasurementType.GRAMS) {
                amount *= 1000;
            }

            String rate = FormatUtils.getInstance().formatShort(ratePerHa);
            String formattedAmount = FormatUtils.getInstance().formatShort(amount);

            String ratePerHaUnitInventoryMetric = ratePerHaUnitEnum != null ? ratePerHaUnitEnum.getMetric() : "";
            String measurementTypeInventory = measurementType != null ? measurementType.getMetric() : "";

            // Both columns use the same string resource, filled with a formatted number and a unit
            // metric, empty when that unit is unknown.
            addColumn(views, TREATMENT_COLUMN_RATE, context.getResources().getString(R.string.paddock_read_form__treatment_history__amount_applied_2, rate, ratePerHaUnitInventoryMetric));
            addColumn(views, TREATMENT_COLUMN_AMOUNT, context.getResources().getString(R.string.paddock_read_form__treatment_history__amount_applied_2, formattedAmount, measurementTypeInventory));

            return views;
        }

        @Override
        public void rowClicked(ImprovementRecord item, LinearLayout viewRow) {
            // Opens the treatment screen on the record's uuid, which for expanded rows is the
            // parent record's.
            Intent i = new Intent(context, PaddockTreatment.class);
            i.putExtra("RECORD_ID", item.getUuid());
            fragment.startActivityForResult(i, REQUEST_TREATMENT);
        }
    }
}
