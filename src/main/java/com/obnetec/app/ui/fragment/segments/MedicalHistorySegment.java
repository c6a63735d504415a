/*
 * Shows the chemical treatment history of one mob as a three-column table of date, chemical with
 * its dosage, and withholding periods, and lets the user delete treatments recorded for that mob.
 * The constructor binds views, injects dependencies and starts the first load. loadView fetches
 * records on a background AsyncTask and rebuilds the table in onPostExecute, with
 * MedicalHistoryRowMapper building each row. Chemical and mob lookups are cached in two maps kept
 * for the segment's lifetime. The event bus triggers refreshes between onStart and onStop, and
 * onDestroy cancels any load still pending.
 */
package com.obnetec.app.ui.fragment.segments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obnetec.R;
import com.obnetec.api.event.ModificationType;
import com.obnetec.api.model.InventoryMeasurementType;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.domain.DomainAsync;
import com.obnetec.app.domain.DomainService;
import com.obnetec.app.event.data.ItemChangedEvent;
import com.obnetec.app.eventbus.Bus;
import com.obnetec.app.eventbus.Subscribe;
import com.obnetec.app.module.UserAnalytics;
import com.obnetec.app.services.inventory.InventoryLifeCycleService;
import com.obnetec.app.services.mob.MobLifeCycleService;
import com.obnetec.app.services.mob.MobStateService;
import com.obnetec.app.ui.factory.RowMapper;
import com.obnetec.app.ui.factory.ViewFactory;
import com.obnetec.app.util.FormatUtils;
import com.obnetec.app.util.UIUtil;
import com.obnetec.app.util.WordUtils;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.animals.MobLivestockGroup;
import com.obnetec.domain.model.inventory.Chemical;
import com.obnetec.domain.model.inventory.ScaleType;
import com.obnetec.domain.model.record.ChemicalRecord;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class MedicalHistorySegment implements Segment {
    private Unbinder unbinder;
    private Context context;
    private String mobUuid;

    @Inject
    Bus eventBus;

    @Inject
    ViewFactory viewFactory;

    @Inject
    DomainAsync domainAsync;

    @Inject
    DomainService domainService;

    @Inject
    MobStateService mobStateService;

    @Inject
    MobLifeCycleService mobLifeCycleService;

    @Inject
    User user;

    @Inject
    InventoryLifeCycleService inventoryLifeCycleService;

    @Inject
    UserAnalytics userAnalytics;

    @BindView(R.id.medicalContent)
    LinearLayout medicalContent;

    /**
     * Lookup caches used by the row mapper; they are never cleared here, so values fetched once
     * are reused across every refresh.
     */
    private Map<String, MobLivestockGroup> uuidToMob = new HashMap<>();
    private Map<String, Chemical> uuidToChemical = new HashMap<>();
    /**
     * Loads not yet finished, so that onDestroy can cancel them; each task removes itself when it
     * completes.
     */
    private List<AsyncTask> asyncTasks = new ArrayList<>();
    /**
     * Formats with at most two decimals and no trailing zeros, e.g. 3.456 gives "3.46" and 4.0
     * gives "4".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#.##");

    /**
     * Views are bound and fields injected before loadView, which needs viewFactory and
     * mobLifeCycleService. loadView is handed uuid and activity directly because the context and
     * mobUuid fields are assigned only afterwards; the row mapper reads those fields later.
     */
    public MedicalHistorySegment(View rootView, final String uuid, Activity activity, FragmentManager fragmentManager) {
        this.unbinder = ButterKnife.bind(this, rootView);
        ObnetecApplication.get(activity).inject(this);

        loadView(uuid, activity);
        this.context = activity;
        this.mobUuid = uuid;
    }

    /**
     * Update events arrive only between onStart and onStop, when the segment is registered on the
     * bus.
     */
    public void onStart() {
        eventBus.register(this);
    }
    public void onStop() {  eventBus.unregister(this);  }
    public void onDestroyView() {
        unbinder.unbind();
    }

    @Subscribe
    public void handleUpdateEvent(ItemChangedEvent event) {
        // Only updates of chemical records reload the table; other modification types are ignored,
        // and deletions made here refresh through deleteRecord instead.
        if (event.getType() == ModificationType.UPDATED
                && event.getRecord() instanceof ChemicalRecord) {

            refresh();

        }
    }

    @Override
    public void refresh() {
        loadView(mobUuid, context);
    }

    /**
     * Every call starts a new task, so several loads can overlap; each one clears and rebuilds the
     * table, and the last to finish decides what is shown.
     */
    private void loadView(String uuid, Context context) {

        AsyncTask<Void, Void, List<ChemicalRecord>> asyncTask = new AsyncTask<Void, Void, List<ChemicalRecord>>() {
            @Override
            protected List<ChemicalRecord> doInBackground(Void... params) {
                // Runs off the main thread; the records come back in the service's order and
                // become the table rows.
                return mobLifeCycleService.getRecordsForMob(uuid, ChemicalRecord.class);
            }

            @Override
            protected void onPostExecute(List<ChemicalRecord> chemicalRecords) {
                // After onDestroyView, unbinding sets the bound view to null, so a load finishing
                // late skips drawing instead of failing.
                if (medicalContent != null) {
                    medicalContent.removeAllViews();

                    // Relative column weights that line up with the three headers, giving the
                    // chemical column the most room.
                    float[] width = {0.9f, 3, 1.3f};

                    medicalContent.addView(
                            viewFactory.createTable(
                                    context,
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    new String[]{"DATE", "CHEMICAL", "WITHHOLDING"},
                                    width,
                                    Color.parseColor("#306dc1"),
                                    new MedicalHistoryRowMapper(),
                                    chemicalRecords,
                                    false
                            )
                    );
                }
                // Here this is the AsyncTask itself. A cancelled task does not reach
                // onPostExecute, which is why onDestroy empties the list itself.
                asyncTasks.remove(this);
            }
        }.execute();
        asyncTasks.add(asyncTask);

    }

    @Override
    public void onDestroy() {
        if (asyncTasks.size() > 0) {
            for (AsyncTask task : asyncTasks) {
                task.cancel(true);
            }
            asyncTasks.clear();
        }

    }

    /**
     * Runs synchronously on the thread that handles the dialog click. On success the table
     * reloads; the dialog is dismissed whether or not the deletion succeeded.
     */
    private void deleteRecord(final ChemicalRecord recordToDelete, DialogInterface dialogInterface, boolean withAddStock) {
        boolean result = inventoryLifeCycleService.deleteTreatment(recordToDelete, withAddStock);
        if (result) {
            refresh();
            Toast.makeText(context, R.string.treatment_record_delete_success, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, R.string.treatment_record_delete_error, Toast.LENGTH_SHORT).show();
        }

        dialogInterface.dismiss();

    }

    /**
     * Builds the three cells of each row and handles taps on a row. A record counts as applied to
     * this mob when its mob id equals mobUuid, or, when it has no mob id, when its meta text
     * contains mobUuid.
     */
    private class MedicalHistoryRowMapper implements RowMapper<ChemicalRecord> {

        @Override
        public View[] mapRow(ChemicalRecord chemicalRecord) {

            boolean appliedToThisMob = false;
            String mobId = chemicalRecord.getMobId();
            // For example, a record with no mob id whose meta contains this mob's uuid counts as
            // this mob's; with both null it does not, and it is shown in grey.
            if (mobId != null) {
                appliedToThisMob = mobId.equals(mobUuid);
            } else {
                String meta = chemicalRecord.getMeta();
                if (meta != null) {
                    appliedToThisMob = meta.contains(mobUuid);
                }
            }

            View[] views = new View[3];

            TextView dateApplied = new TextView(context);
            dateApplied.setText(FormatUtils.getInstance().formatDateForRecord(chemicalRecord.getApplicationDate()));
            dateApplied.setTextSize(14);
            views[0] = dateApplied;

            LinearLayout chemical = new LinearLayout(context);
            LinearLayout.LayoutParams chemicalLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            chemical.setOrientation(LinearLayout.VERTICAL);
            chemical.setLayoutParams(chemicalLp);

            TextView nameOfChemical = new TextView(context);
            TextView dosage = new TextView(context);
            nameOfChemical.setText(WordUtils.capitalize(chemicalRecord.getTitle().toLowerCase()));
            nameOfChemical.setTextSize(14);
            nameOfChemical.setMaxLines(2);
            nameOfChemical.setSingleLine(false);
            nameOfChemical.setEllipsize(TextUtils.TruncateAt.END);

            ScaleType scaleType;
            if (chemicalRecord.getScaleType() != null) {
                // A value that is not the name of a ScaleType constant makes valueOf throw; a
                // missing value is treated as per-head.
                scaleType = ScaleType.valueOf(chemicalRecord.getScaleType());
            } else {
                scaleType = ScaleType.PER_HEAD;
            }
            double dosageAmount;

            // The "no dosage" text is kept unless a positive dosage is found under a per-weight or
            // per-head scale; any other scale type keeps it.
            String dosageText = context.getString(R.string.treatment__summary__dosage_none);
            InventoryMeasurementType inventoryMeasurementType = InventoryMeasurementType.MILLILITRES;

            // Chemicals are cached under their own uuid after a lookup. A null result is not
            // cached, so a missing chemical is looked up again for every row that uses it.
            Chemical storedChemical = uuidToChemical.get(chemicalRecord.getChemicalId());
            if (storedChemical == null) {
                storedChemical = domainService.getChemicalByUuid(chemicalRecord.getChemicalId());
                if (storedChemical != null) {
                    uuidToChemical.put(storedChemical.getUuid(), storedChemical);
                }
            }

            if (storedChemical != null) {
                // Dosages are shown in the next smaller unit of the chemical's stock measure;
                // millilitres is used when the chemical is unknown.
                inventoryMeasurementType = storedChemical.getMeasurementTypeEnum().toSmallerUnit();
            }

            if (ScaleType.PER_WEIGHT.equals(scaleType)) {
                dosageAmount = chemicalRecord.getDosage();
                if (dosageAmount > 0) {
                    if (chemicalRecord.getDosage() > 0) {
                        // Per-weight text combines dosage, unit and dosage volume, e.g. dosage 2.5
                        // and volume 10 are formatted as "2.5" and "10".
                        dosageText = context.getString(
                                R.string.treatment__summary__dosage_by_unit_per_kg,
                                decimalFormat.format(chemicalRecord.getDosage()),
                                inventoryMeasurementType.getMetric(),
                                decimalFormat.format(chemicalRecord.getDosageVolumn())
                        );
                    } else {
                        dosageText = context.getString(
                                R.string.treatment__summary__dosage_by_unit,
                                decimalFormat.format(chemicalRecord.getDosage()),
                                inventoryMeasurementType.getMetric()
                        );
                    }

                }
            } else if (ScaleType.PER_HEAD.equals(scaleType)) {
                dosageAmount = chemicalRecord.getDosage();
                if (dosageAmount > 0) {
                    dosageText = context.getString(
                            R.string.treatment__summary__dosage_by_unit_per_head,
                            decimalFormat.format(chemicalRecord.getDosage()),
                            inventoryMeasurementType.getMetric()
                    );
                }
            }

            // Treatments recorded for another mob get that mob's title appended to the dosage
            // text. The "unknown" form is used when there is no mob id or the mob lookup returns
            // null.
            if (!appliedToThisMob) {
                MobLivestockGroup mob = null;
                if (mobId != null) {
                    mob = uuidToMob.get(mobId);
                    if (mob == null) {
                        // The mob is looked up within the current user's farm, and only a non-null
                        // result is cached.
                        mob = mobStateService.getMob(user.getFarmName(), chemicalRecord.getMobId());
                        if (mob != null) {
                            uuidToMob.put(mob.getUuid(), mob);
                        }
                    }
                }


                if (mob != null) {
                    dosageText = context.getString(
                            R.string.treatment__summary__applied_to,
                            dosageText,
                            mob.getTitle()
                    );
                } else {
                    dosageText = context.getString(
                            R.string.treatment__summary__applied_to_unknown,
                            dosageText
                    );
                }
            }
            dosage.setText(dosageText);
            dosage.setTextSize(12);
            dosage.setTextColor(context.getResources().getColor(R.color.grey_8));

            chemical.addView(nameOfChemical);

            chemical.addView(dosage);

            TextView reason = null;
            String reasonStr = chemicalRecord.getReason();
            // The reason line is added only when it has non-whitespace text, so the chemical cell
            // has two or three lines.
            if (reasonStr != null && reasonStr.trim().length() > 0) {
                reason = new TextView(context);
                reason.setText(reasonStr);
                reason.setTextSize(12);
                chemical.addView(reason);
            }


            views[1] = chemical;

            LinearLayout withholdingPeriods = new LinearLayout(context);
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params2.gravity = Gravity.CENTER_HORIZONTAL;
            withholdingPeriods.setOrientation(LinearLayout.HORIZONTAL);
            withholdingPeriods.setLayoutParams(params2);
            withholdingPeriods.setBackground(context.getResources().getDrawable(R.drawable.record_bg));
            withholdingPeriods.setGravity(Gravity.CENTER);

            LinearLayout withHoldMilkContainer = new LinearLayout(context);
            withHoldMilkContainer.setOrientation(LinearLayout.VERTICAL);

            TextView withHoldTitle = new TextView(context);
            LinearLayout.LayoutParams params6 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params6.setMargins((int) UIUtil.convertDpToPixel(20, context), 0, 0, 0);
            withHoldTitle.setText(context.getString(R.string.treatment__summary__withholding_esi));
            withHoldTitle.setTextSize(14);
            withHoldTitle.setTypeface(null, Typeface.BOLD);

            TextView withHoldMilk = new TextView(context);
            // An empty or null period shows the "none" text; otherwise its string goes into the
            // days template unchanged.
            if (chemicalRecord.getWitholdingPeriodMilk() == null || chemicalRecord.getWitholdingPeriodMilk().length() == 0) {
                withHoldMilk.setText(context.getString(R.string.treatment__summary__withholding_none));
            } else {
                withHoldMilk.setText(context.getString(R.string.treatment__summary__withholding_days, chemicalRecord.getWitholdingPeriodMilk()));
            }

            withHoldMilk.setTextSize(12);

            withHoldMilkContainer.addView(withHoldTitle);
            withHoldMilkContainer.addView(withHoldMilk);

            LinearLayout withHoldMeatContainer = new LinearLayout(context);
            withHoldMeatContainer.setOrientation(LinearLayout.VERTICAL);

            TextView withHoldMeatTitle = new TextView(context);
            withHoldMeatTitle.setText(context.getString(R.string.treatment__summary__withholding_whp));
            withHoldMeatTitle.setTextSize(14);
            withHoldMeatTitle.setTypeface(null, Typeface.BOLD);

            TextView withHoldMeat = new TextView(context);
            if (chemicalRecord.getWitholdingPeriodMeat() == null || chemicalRecord.getWitholdingPeriodMeat().length() == 0) {
                withHoldMeat.setText(context.getString(R.string.treatment__summary__withholding_none));
            } else {
                withHoldMeat.setText(context.getString(R.string.treatment__summary__withholding_days, chemicalRecord.getWitholdingPeriodMeat()));
            }

            withHoldMeat.setTextSize(12);

            withHoldMeatContainer.addView(withHoldMeatTitle);
            withHoldMeatContainer.addView(withHoldMeat);

            // The meat (WHP) block is added first, then a two-space spacer, then the milk (ESI)
            // block, so meat is shown on the left.
            withholdingPeriods.addView(withHoldMeatContainer);

            TextView padding = new TextView(context);
            padding.setText("  ");
            withholdingPeriods.addView(padding);

            withholdingPeriods.addView(withHoldMilkContainer);




            views[2] = withholdingPeriods;

            // Rows for this mob are drawn in black and other rows in grey; each text view is
            // coloured one by one, and the helper is also called on the three cells.
            if (appliedToThisMob) {
                nameOfChemical.setTextColor(context.getResources().getColor(R.color.black));
                withHoldMeatTitle.setTextColor(context.getResources().getColor(R.color.black));
                withHoldMilk.setTextColor(context.getResources().getColor(R.color.black));
                withHoldMeat.setTextColor(context.getResources().getColor(R.color.black));
                withHoldTitle.setTextColor(context.getResources().getColor(R.color.black));
                UIUtil.setAllTextViews(context.getResources().getColor(R.color.black), views);
                if (reason != null) {
                    reason.setTextColor(context.getResources().getColor(R.color.black));
                }
            } else {
                nameOfChemical.setTextColor(context.getResources().getColor(R.color.grey_8));
                withHoldMeatTitle.setTextColor(context.getResources().getColor(R.color.grey_8));
                withHoldMilk.setTextColor(context.getResources().getColor(R.color.grey_8));
                withHoldMeat.setTextColor(context.getResources().getColor(R.color.grey_8));
                withHoldTitle.setTextColor(context.getResources().getColor(R.color.grey_8));
                UIUtil.setAllTextViews(context.getResources().getColor(R.color.grey_8), views);
                if (reason != null) {
                    reason.setTextColor(context.getResources().getColor(R.color.grey_8));
                }
            }

            return views;
        }

        @Override
        public void rowClicked(ChemicalRecord chemicalRecord, LinearLayout row) {
            final ChemicalRecord recordToDelete = chemicalRecord;

            boolean appliedToThisMob = false;
            String mobId = chemicalRecord.getMobId();
            if (mobId != null) {
                appliedToThisMob = mobId.equals(mobUuid);
            } else {
                String meta = chemicalRecord.getMeta();
                if (meta != null) {
                    appliedToThisMob = meta.contains(mobUuid);
                }
            }

            if (appliedToThisMob) {
                double amount = chemicalRecord.getAmountUsed();
                Chemical storedChemical = uuidToChemical.get(chemicalRecord.getChemicalId());
                // When mapRow never cached this chemical, for example when the chemical lookup
                // returned null, the amount is shown as it is in millilitres.
                InventoryMeasurementType measurementType = storedChemical != null
                        ? storedChemical.getMeasurementTypeEnum() : InventoryMeasurementType.MILLILITRES;

                String metric = measurementType.getMetric();

                // For countable units the display name is chosen from the truncated count, e.g.
                // 2.7 uses 2, while the message still shows "2.7".
                if (measurementType == InventoryMeasurementType.UNITS) {
                    metric  = measurementType.getDisplayName((int)amount);
                } else if (storedChemical != null) {
                    // With a known chemical, 250 stays 250 with the smaller unit's metric, and
                    // 1500 becomes 1.5 with the chemical's own metric.
                    if (amount < 1000) {
                        metric = measurementType.toSmallerUnit().getMetric();
                    } else {
                        amount = amount / 1000;
                    }
                }

                String amountStr = decimalFormat.format(amount);

                new AlertDialog.Builder(context)
                        .setTitle(R.string.treatment_record_delete)
                        .setMessage(context.getString(R.string.treatment_record_delete_desc, amountStr, metric, chemicalRecord.getTitle()))
                        .setPositiveButton(R.string.treatment_record_delete_btn, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteRecord(recordToDelete, dialog, true);
                                userAnalytics.action("MobMedicalHistory", "DeleteAndUpdate");
                            }
                        })
                        .setNegativeButton(R.string.treatment_record_delete_btn_just_delete, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteRecord(recordToDelete, dialog, false);
                                userAnalytics.action("MobMedicalHistory", "Delete");
                            }
                        })
                        .setNeutralButton(R.string.dialog_btn_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
                // Logged when the dialog opens, before the user picks a choice.
                userAnalytics.button("MobMedicalHistory", "Delete");
            } else {
                userAnalytics.button("MobMedicalHistory", "DeleteAttemptOfHistoricRecord");
            }

        }
    }
}
