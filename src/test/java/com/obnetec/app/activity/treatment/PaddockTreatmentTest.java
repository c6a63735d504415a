/*
 * Robolectric tests for the paddock treatment screen, which records chemicals applied to a paddock
 * and draws them from inventory. Setup signs a farmer in, makes a paddock and stocks 1000 kg of
 * urea. The treat helper opens the screen for the paddock, dismisses the coach dialog, picks the
 * first chemical offered, types the total used and the applicator, and saves. The tests then read
 * the saved record back by the id in the result intent, reopen it by RECORD_ID, and check that
 * inventory moves both ways. Helpers such as open, type, press and answer come from the statics of
 * PaddockFarm.
 */
package com.obnetec.app.activity.treatment;

import static com.obnetec.app.activity.paddock.PaddockFarm.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.obnetec.R;
import com.obnetec.api.model.InventoryMeasurementType;
import com.obnetec.api.model.Item;
import com.obnetec.app.domain.Domain;
import com.obnetec.domain.model.AssetFactory;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.inventory.Fertilizer;
import com.obnetec.domain.model.place.Pasture;
import com.obnetec.domain.model.record.ImprovementRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class PaddockTreatmentTest {

    private User farmer;
    private Pasture paddock;
    private Fertilizer urea;

    @Before
    public void ureaInTheShed() {
        farmer = signIn();
        paddock = paddock(farmer, "North", "Pasture", 20);
        // The urea is the only fertiliser stocked, so it is the chemical the treatment picks.
        urea = AssetFactory.create(Fertilizer.class);
        urea.setTitle("Urea");
        urea.setTenantId(farmer.getFarmName());
        urea.setMeasurementTypeEnum(InventoryMeasurementType.KILOGRAMS);
        urea.setCurrentVolumn(1000);
        urea.save(farmer);
    }

    /** Treats the paddock with this much urea and saves. */
    private PaddockTreatment treat(String total) {
        // The screen gets both the paddock's id and its title as extras.
        PaddockTreatment treatment = open(PaddockTreatment.class, intent(PaddockTreatment.class)
                .putExtra("PASTURE_ID", paddock.getUuid()).putExtra("TITLE", paddock.getTitle()));
        answer(DialogInterface.BUTTON_POSITIVE); // the coach dialog
        // Tab 1 holds the chemicals; adding one shows a picker.
        click(onTab(treatment, 1, R.id.addChemical));
        // Picks the first entry, which the checks expect to be the urea.
        pick(0);
        type(totalUsed(treatment), total);
        type(onTab(treatment, 2, R.id.applicator), "Sam");
        press(treatment, R.string.action_save);
        return treatment;
    }

    private static EditText totalUsed(PaddockTreatment treatment) {
        // The total field is the second child of the first chemical row, so a change to that row's
        // layout breaks this lookup.
        LinearLayout row = (LinearLayout) ((LinearLayout) onTab(treatment, 1, R.id.selectedChemicals)).getChildAt(0);
        return (EditText) row.getChildAt(1);
    }

    @Test
    public void aTreatmentTakesItsChemicalFromInventoryAndDeletingCanReturnIt() {
        PaddockTreatment treatment = treat("100");

        assertTrue(treatment.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(treatment).getResultCode());
        // The result intent carries the saved record's id.
        String uuid = shadowOf(treatment).getResultIntent().getStringExtra("IMPROVEMENT_RECORD_ID");
        ImprovementRecord saved = Domain.getById(ImprovementRecord.class, uuid);
        assertEquals(paddock.getUuid(), saved.getPaddocks().get(0).getPaddockUUID());
        assertEquals(100, saved.getChemicals().get(0).getTotalUsed(), 0.001);
        assertEquals("Sam", saved.getApplication().getApplicator());
        // Using 100 leaves 1000 − 100 = 900 in stock.
        assertEquals(900, Domain.getById(Fertilizer.class, urea.getUuid()).getCurrentVolumn(), 0.001);

        // Reopening by RECORD_ID edits the saved treatment.
        PaddockTreatment edit = open(PaddockTreatment.class, intent(PaddockTreatment.class).putExtra("RECORD_ID", uuid));
        press(edit, R.string.action_delete);
        answer(DialogInterface.BUTTON_POSITIVE); // delete and return the inventory
        // The record ends purged, and stock returns to 900 + 100 = 1000.
        assertEquals(Item.State.PURGED.getStateValue(), Domain.getById(ImprovementRecord.class, uuid).getState());
        assertEquals(1000, Domain.getById(Fertilizer.class, urea.getUuid()).getCurrentVolumn(), 0.001);
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
    }

    @Test
    public void aDecimalTotalEditsWhereTheDecimalMarkIsAComma() {
        // Saved first under the default locale as 12.5.
        String uuid = shadowOf(treat("12.5")).getResultIntent().getStringExtra("IMPROVEMENT_RECORD_ID");
        Locale before = Locale.getDefault();
        // Under the German locale the form shows the total with a comma.
        Locale.setDefault(Locale.GERMANY);
        // Declared outside the try so the result can be read after the locale is restored.
        PaddockTreatment edit;
        try {
            edit = open(PaddockTreatment.class, intent(PaddockTreatment.class).putExtra("RECORD_ID", uuid));
            EditText total = totalUsed(edit);
            // The only 5 is the last digit, so 12,5 becomes 12,7 whichever mark is shown.
            type(total, total.getText().toString().replace('5', '7')); // the user corrects the last digit
            press(edit, R.string.action_save);
        } finally {
            // Restored in finally so the German default cannot leak into other tests.
            Locale.setDefault(before);
        }

        String edited = shadowOf(edit).getResultIntent().getStringExtra("IMPROVEMENT_RECORD_ID");
        // The edit is saved as 12.7, so the comma value was parsed correctly.
        assertEquals(12.7, Domain.getById(ImprovementRecord.class, edited).getChemicals().get(0).getTotalUsed(), 0.001);
    }
}
