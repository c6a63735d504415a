/*
 * Runs a four-tab dialog activity for creating or editing an ImprovementRecord that describes a
 * paddock treatment: paddocks, chemicals, application details and weather. initialiseModel either
 * loads an existing record and fills in facets its meta JSON lacks, or builds a new one from the
 * logged-in user and intent extras. saveDialog and the delete buttons hand the record to
 * InventoryLifeCycleService and report the outcome through a toast and the activity result.
 * onCreate also shows a coaching dialog until the user ticks its checkbox, with the choice kept
 * per user in shared preferences.
 */
package com.obnetec.app.activity.treatment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.obnetec.R;
import com.obnetec.api.model.InventoryMeasurementType;
import com.obnetec.app.domain.DomainService;
import com.obnetec.app.event.data.TabDataChangeEvent;
import com.obnetec.app.eventbus.Subscribe;
import com.obnetec.app.services.inventory.InventoryLifeCycleService;
import com.obnetec.domain.model.inventory.Fertilizer;
import com.obnetec.domain.model.place.Pasture;
import com.obnetec.domain.model.record.ImprovementRecord;
import com.obnetec.domain.model.record.RecordFactory;
import com.obnetec.domain.model.record.facet.Application;
import com.obnetec.domain.model.record.facet.Chemical;
import com.obnetec.domain.model.record.facet.Paddock;
import com.obnetec.ui.widget.tabbedactivity.AbstractTabbedDialog;
import com.obnetec.ui.widget.tabbedactivity.DialogTab;
import com.obnetec.ui.widget.tabbedactivity.TabDefinition;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

import org.joda.time.DateTime;
import org.json.JSONException;

public class PaddockTreatment extends AbstractTabbedDialog<ImprovementRecord> {

    public static final String TAG = PaddockTreatment.class.getName();
    /**
     * Key under which saveDialog puts the saved record's UUID in the result Intent.
     */
    public static final String IMPROVEMENT_RECORD_ID = "IMPROVEMENT_RECORD_ID";
    /**
     * Intent extra read only for new records; when present it links the treatment to that sowing
     * record.
     */
    public static final String SOWING_RECORD_ID = "SOWING_RECORD_ID";

    /**
     * This field and the two below are assigned by PaddockTreatment$$InjectAdapter.injectMembers,
     * so they are null until injection has run.
     */
    @Inject
    DomainService domainService;

    @Inject
    InventoryLifeCycleService inventoryService;

    @Inject
    RecordFactory recordFactory;

    public PaddockTreatment() {
        super(R.string.paddock_treatment__dialog_title_new, R.string.paddock_treatment__dialog_title_edit);
    }

    @Override
    public List<TabDefinition<? extends DialogTab<ImprovementRecord>>> getTabDefinitions() {
        // Capacity 4 matches the four tabs added below, and the list keeps the order in which they
        // are added.
        List<TabDefinition<? extends DialogTab<ImprovementRecord>>> tabs = new ArrayList<>(4);
        tabs.add(new TabDefinition<>(PaddockSelection.class, getString(R.string.paddock_treatment__activity__paddock_tab)));
        tabs.add(new TabDefinition<>(ChemicalSelection.class, getString(R.string.paddock_treatment__activity__chemical_tab)));
        tabs.add(new TabDefinition<>(ApplicationDetails.class, getString(R.string.paddock_treatment__activity__details_tab)));
        tabs.add(new TabDefinition<>(WeatherDetails.class, getString(R.string.paddock_treatment__activity__weather_tab)));
        return tabs;
    }

    @Override
    public ImprovementRecord initialiseModel(Bundle savedInstanceState) {
        // A non-null "RECORD_ID" extra means an existing record is being edited; otherwise a new
        // record is built.
        String existingRecord = getIntent().getStringExtra("RECORD_ID");
        ImprovementRecord record;
        if (existingRecord != null) {
            record = getExistingImprovementRecord(existingRecord);
        } else {
            long now = System.currentTimeMillis();
            // The same timestamp goes into both time arguments, so the two values match exactly.
            record = recordFactory.createRecord(ImprovementRecord.class, now, now);

            // A random UUID identifies the new record, and saveDialog returns it to the caller.
            record.setUuid(UUID.randomUUID().toString());
            record.setCreator(getLoggedInUser().getEmailAddress());
            record.setTenantId(getLoggedInUser().getFarmName());

            // The extra may hold several pasture ids separated by ";", e.g. "a; b;;c" splits to
            // "a", " b", "", "c", which become a, b and c after trimming and skipping the empty
            // entry. Ids that domainService cannot find are skipped silently.
            String preselectedPaddocks = getIntent().getStringExtra("PASTURE_ID");
            if (preselectedPaddocks != null) {
                // There's possibly more than one paddock, so split
                for (String preselectedPaddock : preselectedPaddocks.split(";")) {
                    if (preselectedPaddock != null) {
                        preselectedPaddock = preselectedPaddock.trim();
                        if (!preselectedPaddock.isEmpty()) {
                            Pasture pasture = domainService.getById(Pasture.class, preselectedPaddock);
                            if (pasture != null) {
                                // The list is set back after adding, so the record gets the change
                                // even if getPaddocks hands out a copy.
                                List<Paddock> paddocks = record.getPaddocks();
                                paddocks.add(new Paddock(pasture));
                                record.setPaddocks(paddocks);
                            }
                        }
                    }
                }
            }

            // New records default to an application window from 10:00 to 16:01 on the current day,
            // in the default time zone of DateTime.
            record.getApplication().setStartDate(new DateTime().withTime(10, 0, 0, 0).getMillis());
            record.getApplication().setEndDate(new DateTime().withTime(16, 1, 0, 0).getMillis());

            String sowingRecordId = getIntent().getStringExtra(SOWING_RECORD_ID);
            if (sowingRecordId != null) {
                record.setSowingRecordUuid(sowingRecordId);
            }
        }
        return record;
    }

    /**
     * Fills in the paddocks, chemicals and application facets from the record's single-value
     * fields when its meta JSON has no key for them. Each key is checked separately, so a record
     * missing only "chemicals" gets only that facet added.
     */
    private ImprovementRecord getExistingImprovementRecord(String existingRecord) {
        ImprovementRecord record = domainService.getById(ImprovementRecord.class, existingRecord);
        try {
            if (!record.getMetaJson().has("paddocks")) {
                Pasture pasture = domainService.getById(Pasture.class, record.getPaddockId());
                if (pasture != null) {
                    List<Paddock> paddocks = record.getPaddocks();
                    paddocks.add(new Paddock(pasture));
                    record.setPaddocks(paddocks);
                }
            }
            if (!record.getMetaJson().has("chemicals")) {
                // The improvement id is looked up as a Fertilizer, and no chemical is added when
                // the lookup returns null.
                Fertilizer inventoryChemical = domainService.getById(Fertilizer.class, record.getImprovementId());
                if (inventoryChemical != null) {
                    Chemical chemicalReference = new Chemical(inventoryChemical);
                    double amountApplied = record.getAmount();
                    // valueOf needs the exact enum constant name and throws
                    // IllegalArgumentException for any other string. The JSONException catch below
                    // does not handle that exception.
                    InventoryMeasurementType measurementType = InventoryMeasurementType.valueOf(chemicalReference.getMeasurementType());
                    // Only tonnes and litres are scaled: an amount of 2500 with TONNES gives
                    // totalUsed 2.5, while other types keep the raw amount.
                    if (measurementType == InventoryMeasurementType.TONNES || measurementType == InventoryMeasurementType.LITRES) {
                        amountApplied /= 1000;
                    }
                    chemicalReference.setTotalUsed(amountApplied);

                    List<Chemical> chemicals = record.getChemicals();
                    chemicals.add(chemicalReference);
                    record.setChemicals(chemicals);
                }
            }

            if (!record.getMetaJson().has("application")) {
                Application application = record.getApplication();
                // The single application date becomes both start and end, so the window has zero
                // length.
                application.setStartDate(record.getApplicationDate());
                application.setEndDate(record.getApplicationDate());
                record.setApplication(application);
            }


        } catch (JSONException ex) {
            // Can't do anything about this - be quiet
        }
        // The record is returned even when a JSONException ended the filling-in part-way, so some
        // facets may still be missing.
        return record;
    }

    @Override
    @Subscribe
    public void onTabDataChanged(TabDataChangeEvent event) {
        // Every data change event posted by a tab triggers validation of just that tab.
        validateTab(event.getTab());
    }

    @Override
    public boolean saveDialog() {
        ImprovementRecord item = getItem();
        // The service gets the record together with the edit flag, and its boolean result decides
        // the toast, the activity result and the return value.
        boolean success = inventoryService.recordPaddockTreatment(item, isEdit());
        if (success) {
            Toast.makeText(this, "Treatment recorded.", Toast.LENGTH_SHORT).show();

            // On success the caller receives RESULT_OK and the record UUID. On failure no result
            // is set and the activity stays open.
            Intent data = new Intent();
            data.putExtra(IMPROVEMENT_RECORD_ID, item.getUuid());

            setResultCode(RESULT_OK);
            setResultData(data);
        } else {
            Toast.makeText(this, "An error occurred trying to save the treatment. Please try again.", Toast.LENGTH_SHORT).show();
        }
        return success;
    }

    @Override
    public boolean isDeleteSupported() {
        return true;
    }

    @Override
    public boolean deleteItem() {
        // Deletion happens later, in the button callbacks: the positive button deletes and passes
        // true to the service, the neutral one passes false, and cancel only dismisses.
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.paddock_read__treatment_record__delete))
                .setMessage(getString(R.string.paddock_read__treatment_record__delete_desc))
                .setPositiveButton(getString(R.string.paddock_read__treatment_record__delete_btn), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteRecord(dialog, true);
                    }
                })
                .setNeutralButton(getString(R.string.paddock_read__treatment_record__delete_btn_just_delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteRecord(dialog, false);
                    }
                })
                .setNegativeButton(getString(R.string.dialog_btn_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
        // Returns false at once because nothing has been deleted when the confirmation dialog
        // opens.
        return false;
    }

    private void deleteRecord(DialogInterface dialog, boolean returnInventory) {
        // returnInventory comes from the chosen button and is passed to the service unchanged.
        boolean success = inventoryService.deletePaddockTreatment(getItem().getUuid(),returnInventory);
        if (success) {
            Toast.makeText(this, getString(R.string.paddock_read__treatment_record__delete_success), Toast.LENGTH_SHORT).show();
            setResultCode(RESULT_OK);
            // Finishes only on success. On failure the activity stays open so the user can retry,
            // and the confirmation dialog is dismissed in either case.
            finish();
        } else {
            Toast.makeText(this, getString(R.string.paddock_read__treatment_record__delete_error), Toast.LENGTH_SHORT).show();
        }
        dialog.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Coaching Coachmark for new users
        final SharedPreferences preferences = getPreferences(Context.MODE_PRIVATE);
        // The key joins the user's email with the class simple name, so each user has a separate
        // flag in this activity's private preferences.
        final String userKey = getLoggedInUser().getEmailAddress()+PaddockTreatment.class.getSimpleName();
        // Defaults to false, so the coaching dialog appears until the flag has been stored as
        // true.
        boolean ranBefore = preferences.getBoolean(userKey, false);
        if (!ranBefore) {
            View checkBoxView = View.inflate(this, R.layout.checkbox, null);
            CheckBox checkBox = (CheckBox) checkBoxView.findViewById(R.id.checkbox);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The checkbox writes its state as soon as it changes, so unticking after
                    // ticking stores false again and the dialog shows next time.
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean(userKey, isChecked);
                    editor.apply();
                }
            });
            checkBox.setText(getString(R.string.paddock_treatment__coach__checkbox));

            AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.paddock_treatment__coach__title))
                .setMessage(Html.fromHtml(getString(R.string.paddock_treatment__coach__description)))
                .setView(checkBoxView)
                .setPositiveButton(getString(R.string.app__button__ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .create();
            alertDialog.show();
            // Applied after show(): it stretches the dialog to full width while its height wraps
            // the content.
            alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

    }
}
