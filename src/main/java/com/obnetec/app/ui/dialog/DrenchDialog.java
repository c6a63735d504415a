/*
 * Hosts a screen where the user picks a chemical from a loaded list, sizes a dose for one mob and
 * records it as a treatment. onCreate reads the mob's id, name, head count and weight from the
 * launching intent, starts an async load of chemicals into the list, and keeps the treatment form
 * hidden until onItemClick sets selected. From then on a shared TextWatcher recomputes the amount
 * to apply through calculateAmountUsed, and writing that amount triggers
 * updateChemicalAndTotalCost to refresh the chemical and total costs. onOkButton validates the
 * amount, asks for confirmation when it exceeds the chemical's current volume, and hands off to
 * recordTreatment, which saves through InventoryLifeCycleService, schedules withholding and ESI
 * notifications and finishes the activity.
 */
package com.obnetec.app.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.obnetec.R;
import com.obnetec.api.model.InventoryMeasurementType;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.domain.DomainAsync;
import com.obnetec.app.domain.ModelRetrievedListener;
import com.obnetec.app.eventbus.Bus;
import com.obnetec.app.notification.NotificationType;
import com.obnetec.app.services.Notifications;
import com.obnetec.app.services.inventory.InventoryLifeCycleService;
import com.obnetec.app.services.mob.MobStateService;
import com.obnetec.app.ui.adapter.ChemicalViewAdapter;
import com.obnetec.app.ui.view.CalendarDatePickerHelper;
import com.obnetec.app.ui.widget.EditTextHelper;
import com.obnetec.app.util.UIUtil;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.animals.MobLivestockGroup;
import com.obnetec.domain.model.inventory.Chemical;
import com.obnetec.domain.model.inventory.ScaleType;
import com.obnetec.domain.model.inventory.WithholdingPeriod;
import com.obnetec.domain.model.record.RecordFactory;
import com.nhaarman.listviewanimations.itemmanipulation.AnimateAdditionAdapter;
import com.nhaarman.listviewanimations.itemmanipulation.AnimateDismissAdapter;
import com.nhaarman.listviewanimations.itemmanipulation.OnDismissCallback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.joda.time.DateTime;

public class DrenchDialog extends FragmentActivity implements AdapterView.OnItemClickListener {

    @Inject
    User user;
    @Inject
    Bus eventBus;
    @Inject
    DomainAsync domainAsync;
    @Inject
    MobStateService mobStateService;
    @Inject
    RecordFactory recordFactory;
    @Inject
    InventoryLifeCycleService inventoryLifeCycleService;

    /**
     * Formats weights, dosage volumes and costs with at most two decimal places and no trailing
     * zeros, so 3.0 shows as "3" and 2.5 as "2.5".
     */
    DecimalFormat decimalFormat = new DecimalFormat("#.##");
    /**
     * Formats dosages and amounts to apply with up to four decimal places, so a third shows as
     * "0.3333".
     */
    DecimalFormat dosageFormat = new DecimalFormat("#.####");

    @BindView(R.id.dialogLink)
    TextView openInventoryLink;
    @BindView(R.id.okButton)
    Button mOkButton;
    @BindView(R.id.cancelButton)
    Button mCancelButton;
    @BindView(R.id.dosageValue)
    EditText dosageValue;
    @BindView(R.id.dosageByWeightValue)
    EditText dosageByWeightValue;
    @BindView(R.id.chem_list)
    ListView mChemList;
    @BindView(R.id.chem_count)
    TextView mChemCount;
    @BindView(R.id.subtitle)
    TextView mChemSubtitle;
    @BindView(R.id.dialogTitle)
    TextView mDialogTitle;
    @BindView(R.id.selectedChemicalTitle)
    TextView mSelectedChemicalTitle;
    @BindView(R.id.selector_header)
    LinearLayout mChemListHeader;
    @BindView(R.id.header_separator)
    ImageView mChemListSeparator;
    @BindView(R.id.treatmentForm)
    LinearLayout mTreatmentForm;
    @BindView(R.id.mob__treatment__cost)
    TextView mCost;
    @BindView(R.id.mob__treatment__chemical_cost)
    TextView mChemicalCost;

    @BindView(R.id.mob__treatment__labour_unit_cost)
    EditText mLabourUnitCost;
    @BindView(R.id.dateText)
    TextView dateText;
    @BindView(R.id.mob__treatment__reason)
    EditText mReason;
    @BindView(R.id.mob__treatment__application_method)
    Spinner mApplicationMethod;
    @BindView(R.id.mob__treatment__applied_by)
    EditText mAppliedBy;
    @BindView(R.id.usingMetric)
    TextView mAmountToApplyMetric;
    @BindView(R.id.amountToApply)
    EditText mAmountToApply;
    @BindView(R.id.amountToApplyLabel)
    TextView mAmountToApplyLabel;

    @BindView(R.id.livestockCount)
    TextView livestockCount;
    @BindView(R.id.livestockWeight)
    EditText livestockWeight;
    @BindView(R.id.livestockWeightScale)
    TextView livestockWeightScale;
    @BindView(R.id.dosageScale)
    TextView dosageScale;
    @BindView(R.id.dosageByWeightValueScale)
    TextView dosageByWeightValueScale;


    private AnimateDismissAdapter animateDismissAdapter;
    private AnimateAdditionAdapter<Chemical> animateAdditionAdapter;

    CalendarDatePickerHelper datePicker;

    ChemicalViewAdapter<Chemical> adapter;
    /**
     * The chemical chosen in the list; null until onItemClick runs, and every calculation path and
     * the OK handler check it before reading its dosage, price or units.
     */
    Chemical selected;
    /**
     * Head count and weight from the launching intent; mobWeight is only the fallback used when
     * the weight field does not parse.
     */
    int mobSize;
    double mobWeight;
    /**
     * Id of the mob being treated, passed to recordTreatment to look the mob up together with the
     * user's farm name.
     */
    private String mobId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_mob_action_drench_mob);

        ButterKnife.bind(this);
        // Fills the @Inject fields through the application's object graph; user and
        // inventoryLifeCycleService must be set before the adapter is built below, which receives
        // them.
        ObnetecApplication.get(this).inject(this);

        ButterKnife.bind(this);

        adapter = new ChemicalViewAdapter<>(this, new ArrayList<Chemical>(), user, inventoryLifeCycleService);

        openInventoryLink.setMovementMethod(LinkMovementMethod.getInstance());
        // Wraps the label in an anchor with a custom inventory-activity scheme; with
        // LinkMovementMethod set above, tapping it fires that link, and the spanned text passes
        // through UIUtil.removeUnderlines before display.
        String newFeedActionText = "<html><font color=#308ae5><a href=\"inventory-activity://InventoryPage\">" + getString(R.string.treatment_open_inventory) + "</a></font></html>";
        Spannable newFeedAction = (Spannable) Html.fromHtml(newFeedActionText);
        Spannable newFeedProcessedText = UIUtil.removeUnderlines(newFeedAction);
        openInventoryLink.setText(newFeedProcessedText);


        mobId = getIntent().getStringExtra("MOB_ID");
        String name = getIntent().getStringExtra("MOB_NAME");
        // Missing extras fall back to one head and zero weight, so per-head amounts still compute
        // while a per-weight amount starts at zero until a weight is typed.
        mobSize = getIntent().getIntExtra("MOB_SIZE", 1);
        mobWeight = getIntent().getDoubleExtra("MOB_WEIGHT", 0.0);
        livestockWeight.setText(decimalFormat.format(mobWeight));
        livestockCount.setText(Integer.toString(mobSize));

        // Hide the treatment form until an item is selected
        mTreatmentForm.setVisibility(View.GONE);
        mChemListHeader.setVisibility(View.GONE);
        mChemListSeparator.setVisibility(View.GONE);

        // Set title and subtitle of the form
        mDialogTitle.setText(getString(R.string.apply_treatment_to_title, name));
        mChemSubtitle.setText(getString(R.string.apply_treatment_chem_list_desc));

        // Provide the application method adapter, and bind it to the spinner
        ArrayAdapter<CharSequence> applicationMethodAdapter = ArrayAdapter.createFromResource(this, R.array.mob__treatment__application_methods, android.R.layout.simple_spinner_item);
        applicationMethodAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mApplicationMethod.setAdapter(applicationMethodAdapter);

        // The list adapter is layered: ChemicalViewAdapter holds the data, AnimateAdditionAdapter
        // wraps it and AnimateDismissAdapter wraps that; the outermost one is what the ListView
        // receives below.
        animateAdditionAdapter = new AnimateAdditionAdapter<>(adapter);
        animateDismissAdapter = new AnimateDismissAdapter(animateAdditionAdapter, new OnDismissCallback() {
            @Override
            public void onDismiss(AbsListView listView, int[] reverseSortedPositions) {
                // Positions arrive in reverse sorted order, so removing the highest first keeps
                // each remaining lower index pointing at the same row.
                for (int position : reverseSortedPositions) {
                    adapter.remove(position);
                }
            }
        });

        // Chemicals load asynchronously; until this callback runs the list is empty and no row can
        // be selected. The count label uses a plural resource keyed on the list size.
        domainAsync.getAsync(Chemical.class, user, new ModelRetrievedListener<List<Chemical>>() {
            @Override
            public void onModelRetrieved(List<Chemical> chemicals) {
                adapter.addAll(chemicals);
                mChemCount.setText(getResources().getQuantityString(R.plurals.item_count, chemicals.size(), chemicals.size()));
            }
        });

        mChemList.setAdapter(animateDismissAdapter);
        // The dismiss adapter is given the list it animates after the ListView already holds that
        // adapter.
        animateDismissAdapter.setAbsListView(mChemList);
        mChemList.setOnItemClickListener(this);

        // The picker writes into dateText and caps choices at today; recordTreatment uses its
        // date, or the current time when none was picked.
        datePicker = new CalendarDatePickerHelper.Builder(getSupportFragmentManager(), dateText)
                .displayDateAsAgeInMonths(false)
                .setMaxDateToToday()
                .build();

        // One watcher shared by the dosage, per-weight volume, weight and labour cost fields; each
        // edit recomputes the amount to apply.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Update the calculations for dosage base on new entries in the text boxes
                if(selected != null) {
                    // Writing mAmountToApply fires updateChemicalAndTotalCost through its
                    // @OnTextChanged binding, so a labour cost edit reaches the totals by
                    // resetting the amount to its computed value, replacing any amount typed by
                    // hand.
                    double amountUsed = calculateAmountUsed(mobSize, mobWeight, true);
                    mAmountToApply.setText(dosageFormat.format(amountUsed));
                }
            }
        };

        dosageValue.addTextChangedListener(textWatcher);
        livestockWeight.addTextChangedListener(textWatcher);
        dosageByWeightValue.addTextChangedListener(textWatcher);

        mLabourUnitCost.addTextChangedListener(textWatcher);



    }


    /**
     * Runs on every change to the amount field, whether typed or set by code, and prices the
     * amount only once a chemical is selected; a blank or unparseable amount counts as zero.
     */
    @OnTextChanged(R.id.amountToApply)
    void updateChemicalAndTotalCost() {

        if(selected != null) {
            double scaledAmountUsed = 0;

            try {
                scaledAmountUsed = Double.valueOf(mAmountToApply.getText().toString().trim());
            } catch (NumberFormatException ex) {
                // Invalid number fallback to zero
            }

            double amountUsed;
            // Litres and kilograms are scaled back by 1000 here, matching calculateAmountUsed,
            // which divides by 1000 for both. For a kilogram chemical, costing 0.5 kg therefore
            // prices 500 small units.
            if (selected.getMeasurementTypeEnum() != null && (selected.getMeasurementTypeEnum() == InventoryMeasurementType.LITRES || selected.getMeasurementTypeEnum() == InventoryMeasurementType.KILOGRAMS)) {
                amountUsed = scaledAmountUsed * 1000;
            } else {
                amountUsed = scaledAmountUsed;
            }

            double costOfChemicals = calculateCostOfChemicals(amountUsed);

            // A chemical with no price or total volume yields zero, and both cost labels then show
            // " - " instead of a number, even if a labour cost was entered.
            if (costOfChemicals > 0) {
                mChemicalCost.setText(decimalFormat.format(costOfChemicals));
            } else {
                mChemicalCost.setText(" - ");
            }

            // Labour cost is added to the chemical cost as one flat amount, not per head; e.g.
            // chemical cost 6 plus labour 4 shows a total of "10".
            double labourUnitCost = 0;
            try {
                labourUnitCost = Double.valueOf(mLabourUnitCost.getText().toString().trim());
            } catch (NumberFormatException ex) {
                // Invalid number.  Fall back to zero
            }

            if (costOfChemicals > 0) {
                mCost.setText(decimalFormat.format(labourUnitCost + costOfChemicals));
            } else {
                mCost.setText(" - ");
            }
        }
    }


    /**
     * Checks run in order: a chemical must be selected, the amount must parse and be positive, and
     * an amount above the chemical's current volume needs the user's confirmation before saving.
     */
    @OnClick(R.id.okButton)
    void onOkButton() {

        if(selected != null) {

            final double currentVolume = selected.getCurrentVolumn();

            double amountUsed;

            try {
                // The amount is read back in the chemical's own unit, as written by
                // calculateAmountUsed or typed by the user, and is compared and saved without
                // converting back to small units.
                amountUsed = Double.valueOf(mAmountToApply.getText().toString().trim());
            } catch (NumberFormatException ex) {
                Toast.makeText(this, R.string.mob__treatment__validation__no_amount_set, Toast.LENGTH_SHORT).show();
                return;
            }

            if (amountUsed > 0) {

                // Copied into a final local so the anonymous dialog listener can capture it.
                final double finalAmountUsed = amountUsed;

                // E.g. an amount of 0.15 against a current volume of 0.1 opens the Yes/No dialog;
                // Yes saves anyway, while No only closes the dialog and leaves the form open.
                if (amountUsed > currentVolume) {

                    String insufficientMessage = getString(R.string.treatment_insufficient_inventory);
                    String insufficientQuestion = getString(R.string.treatment_insufficient_inventory_question);

                    AlertDialog alertDialog = new AlertDialog.Builder(this)
                            .setTitle(getString(R.string.treatment_insufficient_inventory_title))
                            .setMessage(Html.fromHtml(insufficientMessage + "<p>" + insufficientQuestion))
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    dialog.dismiss();
                                    recordTreatment(finalAmountUsed, mobId);
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .create();
                    alertDialog.show();
                } else {
                    recordTreatment(finalAmountUsed, mobId);
                }
            } else {
                // please set the amount
                Toast.makeText(this, R.string.mob__treatment__validation__no_amount_set, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, R.string.mob__treatment__validation__select_chemical, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Cancelling returns RESULT_CANCELED to the caller without saving anything.
     */
    @OnClick(R.id.cancelButton)
    void onClick(View v) {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /**
     * Gathers the form values, saves the treatment through InventoryLifeCycleService, and on
     * success schedules notifications for the mob's withholding and ESI end times before
     * finishing; on failure it only shows a toast and keeps the form open.
     */
    private void recordTreatment(double amountUsed, String mobId) {

        // Dosage and per-weight volume are re-read from the fields with the same fallbacks used
        // for the displayed amount, so the saved values match that calculation.
        double dosage = getDosage();
        double dosageVolume = getDosageVolume();
        MobLivestockGroup mob= mobStateService.getMob(user.getFarmName(), mobId);

        // Both periods are read from the selected chemical before the save and decide below which
        // notifications are scheduled.
        WithholdingPeriod withholdingPeriod = selected.getWitholdingPeriod(WithholdingPeriod.Type.WHB);
        WithholdingPeriod esi = selected.getWitholdingPeriod(WithholdingPeriod.Type.ESI);

        String reason = EditTextHelper.getTrimmedTextValue(mReason);
        String applicationMethod = (String) mApplicationMethod.getSelectedItem();
        String appliedBy = EditTextHelper.getTrimmedTextValue(mAppliedBy);
        float cost = EditTextHelper.getValueAsFloat(mLabourUnitCost, true);

        DateTime appDate;
        // With no picked date the treatment is stamped with the current time.
        if (datePicker.getDate() != null) {
            appDate = datePicker.getDate();
        } else {
            appDate = new DateTime();
        }

        boolean success = inventoryLifeCycleService.treatment(mob, appDate, selected, amountUsed, dosage, dosageVolume,reason, applicationMethod, appliedBy, cost);

        if(success) {

            // Without a mob, a successful save still toasts and finishes, but schedules no
            // notifications and leaves the result unset.
            if (mob != null) {
                if (withholdingPeriod != null && withholdingPeriod != WithholdingPeriod.NO_WHB_WITHOLDING && withholdingPeriod.getLength() > 0) {
                    // A notification is scheduled only for a real withholding period with a
                    // positive length; its time is the mob's withholding value read after the
                    // save, taken by DateTime as epoch milliseconds.
                    long whp = mob.getWitholding();
                    // The mob's uuid and the notification type go to scheduleNotification; the
                    // message names the breeds and the lower-cased asset type, and a null user
                    // gives "Unknown" in place of an email.
                    Notifications.scheduleNotification(
                            this,
                            NotificationType.WITHOLDING_PERIOD_EXPIRED,
                            mob.getUuid(),
                            "Mob Notification",
                            "The with holding period for your " + mob.getBreeds() + " " + mob.getAssetType().name().toLowerCase() + " has ended",
                            R.drawable.ic_action_notification_alarm_white,
                            new DateTime(whp),
                            user != null ? user.getEmailAddress() : "Unknown");
                }

                // The ESI notification follows the same rule, using the ESI period and the mob's
                // ESI value.
                if (esi != null && esi != WithholdingPeriod.NO_ESI_WITHOLDING && esi.getLength() > 0) {
                    long esiVal = mob.getEsi();
                    Notifications.scheduleNotification(this,
                            NotificationType.ESI_PERIOD_EXPIRED,
                            mob.getUuid(),
                            "Mob Notification",
                            "The ESI for your " + mob.getBreeds() + " " + mob.getAssetType().name().toLowerCase() + " has ended",
                            R.drawable.ic_action_notification_alarm_white,
                            new DateTime(esiVal),
                            user != null ? user.getEmailAddress() : "Unknown");
                }

                setResult(Activity.RESULT_OK);
            }

            Toast.makeText(DrenchDialog.this, R.string.mob__treatment__save__success, Toast.LENGTH_SHORT).show();
            DrenchDialog.this.finish();
        } else {
            Toast.makeText(DrenchDialog.this, R.string.mob__treatment__save__failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Blank or unparseable text gives zero, which makes calculateAmountUsed return zero for
     * per-weight chemicals.
     */
    private double getDosageVolume() {
        double dosageVolume = 0;
        try {
            dosageVolume = Double.valueOf(dosageByWeightValue.getText().toString().trim());
        } catch (NumberFormatException ex) {
            // Invalid number.  Fall back to zero
        }
        return dosageVolume;
    }

    /**
     * Per-weight chemicals scale total mob weight by dosage over dosage volume; others multiply
     * head count by dosage. For litre and kilogram chemicals toChemUnit divides by 1000,
     * converting small units to the chemical's own unit.
     */
    private double calculateAmountUsed(int mobSize, double weight, boolean toChemUnit) {
        double dosage = getDosage();

        double mobWeight;
        try {
            // The typed weight wins and only unparseable text falls back to the weight argument;
            // it is treated as weight per head, since it is multiplied by the head count below.
            mobWeight = Double.valueOf(livestockWeight.getText().toString().trim());
        } catch (NumberFormatException ex) {
            mobWeight = weight;
        }

        double amountUsed;

        // The scale type string is matched against PER_WEIGHT ignoring case; null or any other
        // value takes the per-head branch.
        if (selected.getScaleType() != null && selected.getScaleType().equalsIgnoreCase(ScaleType.PER_WEIGHT.toString())) {
            double dosageVolume = getDosageVolume();
            if (dosageVolume > 0) {
                double totalWeight = mobSize * mobWeight;
                // E.g. 10 head at 30 each with a dosage of 5 per 10 of weight: total 300, 300 /
                // (10 / 5) = 150, which becomes 0.15 for a litre chemical after the division
                // below.
                amountUsed = totalWeight / (dosageVolume / dosage);
            } else  {
                amountUsed = 0;
            }
        } else {
            // E.g. 10 head at a dosage of 5 gives 50, or 0.05 for a litre or kilogram chemical.
            amountUsed = mobSize * dosage;
        }

        if (toChemUnit) {
            InventoryMeasurementType measurementType = selected.getMeasurementTypeEnum();
            if (measurementType != null && (measurementType == InventoryMeasurementType.LITRES || measurementType == InventoryMeasurementType.KILOGRAMS)) {
                amountUsed /= 1000;
            }
        }

        return amountUsed;
    }

    /**
     * Prices an amount given in small units: the chemical's price divided by its total volume,
     * with litre and kilogram totals first multiplied by 1000. E.g. 200 for 5 litres gives 200 /
     * 5000 = 0.04 per unit, so 150 units cost 6.
     */
    private double calculateCostOfChemicals(double amountUsed) {

        double chemPrice = selected.getPrice();
        double chemTotal = selected.getTotalVolumn();
        InventoryMeasurementType measurementType = selected.getMeasurementTypeEnum();

        double costOfChemicals = 0;

        // A zero or negative price or total volume returns zero, which the caller shows as " - ".
        if (chemPrice > 0 && chemTotal > 0) {
            if (InventoryMeasurementType.KILOGRAMS.equals(measurementType) || InventoryMeasurementType.LITRES.equals(measurementType)) {
                chemTotal = chemTotal * 1000;
            }
            double perUnitChemPrice = chemPrice / chemTotal;
            costOfChemicals = perUnitChemPrice * amountUsed;
        }

        return costOfChemicals;
    }

    /**
     * Uses the typed dosage; blank, unparseable or zero text falls back to the chemical's stored
     * dosage, so clearing the field reverts to that value, while a negative typed value is kept.
     */
    private double getDosage() {
        double dosage;

        try {
            dosage = Double.valueOf(dosageValue.getText().toString().trim());
            if (dosage == 0.0) {
                dosage = selected.getDosage();
            }
        } catch(NumberFormatException ex) {
            // Invalid number.  Fall back to Chemical dosage value
            dosage = selected.getDosage();
        }
        return dosage;
    }

    /**
     * Makes the tapped chemical the current one, shows the treatment form, fills the dosage fields
     * from the chemical's defaults, picks the per-head or per-weight layout and writes the
     * computed amount with its unit labels.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        selected = adapter.get(position);
        mSelectedChemicalTitle.setText(selected.getTitle());
        mTreatmentForm.setVisibility(View.VISIBLE);
        double dosage = selected.getDosage();
        double volume = selected.getDosageVolumn();
        String scaleTypeStr = selected.getScaleType();
        // When the chemical has no scale type, a positive dosage volume implies per-weight,
        // otherwise per-head.
        ScaleType scaleType = null;
        if (scaleTypeStr != null) {
            scaleType = ScaleType.valueOf(scaleTypeStr);
        }
        if (scaleType == null) {
            if (volume > 0) {
                scaleType = ScaleType.PER_WEIGHT;
            } else {
                scaleType = ScaleType.PER_HEAD;
            }
        }

        // To prevent int values being shown as decimal values which is confusing
        // especially when final values are calculated, we show the int value
        // without trailing decimal places.  If the dosage value is a decimal number,
        // we show it with up to four decimal places.

        if (dosage > 0) {
            dosageValue.setText(dosageFormat.format(dosage));
        } else {
            dosageValue.setText("");
        }

        // A zero dosage volume leaves the field blank, which getDosageVolume reads as zero.
        if (volume > 0) {
            dosageByWeightValue.setText(decimalFormat.format(volume));
        } else {
            dosageByWeightValue.setText("");
        }

        // The amount is calculated before this method finishes. Setting the dosage fields above
        // has already fired the watcher, so the result is the same; the final text written below
        // uses up to four decimal places, as the watcher does.
        double amountUsed = calculateAmountUsed(mobSize, mobWeight, true);
        // Unit labels default to millilitres; with a measurement type set, the amount is labelled
        // in that type's unit and the dosage in its smaller unit.
        String metric = InventoryMeasurementType.MILLILITRES.getMetric();
        String dosageUnit = metric;
        InventoryMeasurementType measurementType = selected.getMeasurementTypeEnum();
        if (measurementType != null) {
            metric = measurementType.getMetric();
            dosageUnit = measurementType.toSmallerUnit().getMetric();
        }

        // Per-head hides the weight and per-weight volume fields, which that branch of
        // calculateAmountUsed ignores; per-weight and any other value show them. Either way the
        // count label set in onCreate is replaced with a layout-specific detail string.
        switch (scaleType) {
            case PER_HEAD:
                livestockCount.setText(getString(R.string.treatment_livestock_detail, mobSize));
                livestockWeight.setVisibility(View.GONE);
                livestockWeightScale.setVisibility(View.GONE);
                dosageByWeightValueScale.setVisibility(View.GONE);
                dosageByWeightValue.setVisibility(View.GONE);
                dosageScale.setText(getString(R.string.dosage_per_head_scale_1, dosageUnit));
                break;
            case PER_WEIGHT:
            default:
                livestockCount.setText(getString(R.string.treatment_livestock_detail_by_weight, mobSize));
                livestockWeight.setVisibility(View.VISIBLE);
                livestockWeightScale.setVisibility(View.VISIBLE);
                dosageByWeightValueScale.setVisibility(View.VISIBLE);
                dosageByWeightValue.setVisibility(View.VISIBLE);
                dosageScale.setText(getString(R.string.dosage_by_weight_scale_1, dosageUnit));
        }

        mAmountToApply.setText(dosageFormat.format(amountUsed));
        mAmountToApplyLabel.setText(getResources().getString(R.string.treatment_total_applied_with_scale, metric));
        mAmountToApplyMetric.setText(metric);
    }

}
