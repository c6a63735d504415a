/*
 * Drives the cultivation dialog through a full create, read-back and delete cycle under
 * Robolectric, using the PaddockFarm helpers to sign in, open activities and press widgets and
 * dialog buttons. The first dialog is opened with a paddock id and saves a new record, which is
 * then read straight from the database. The same dialog class is reopened with that record's uuid
 * to check that it loads the saved reason and can delete the record, so the second pass depends on
 * the first.
 */
package com.obnetec.app.activity.paddock;

import static com.obnetec.app.activity.paddock.PaddockFarm.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Spinner;

import com.obnetec.R;
import com.obnetec.api.model.Item;
import com.obnetec.app.activity.paddock.cultivate.CultivateDialog;
import com.obnetec.app.domain.Domain;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.place.Pasture;
import com.obnetec.domain.model.record.CultivationRecord;
import com.obnetec.ui.widget.DropDownField;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CultivateDialogTest {

    @Test
    public void aCultivationIsRecordedThenReadBackAndDeleted() {
        User farmer = signIn();
        // The 20 hectares here are what the per-hectare cost is checked against further down.
        Pasture paddock = paddock(farmer, "North", "Pasture", 20);

        CultivateDialog cultivate = open(CultivateDialog.class, intent(CultivateDialog.class).putExtra("PADDOCK_ID", paddock.getUuid()));
        ((Spinner) onTab(cultivate, 1, R.id.dropDown)).setSelection(1);
        type(onTab(cultivate, 1, R.id.depth), "15");
        click(onTab(cultivate, 1, R.id.applicationTypeContractor));
        type(onTab(cultivate, 1, R.id.contractorCost), "400");
        press(cultivate, R.string.action_save);
        // Answering NO to the prompt shown after saving is what lets the dialog finish with
        // RESULT_OK, as asserted below.
        answer(NO); // "Return to paddock"

        // Only rows whose state column is 0 are counted, and exactly one is expected, so the save
        // wrote a single record.
        List<CultivationRecord> saved = rows(CultivationRecord.class, "state = 0");
        assertEquals(1, saved.size());
        CultivationRecord record = saved.get(0);
        // The paddock is linked through the first entry of the record's paddock list.
        assertEquals(paddock.getUuid(), record.getPaddocks().get(0).getPaddockUUID());
        assertEquals(15, record.getTillageDepth(), 0.001);
        assertEquals("Weed control", record.getReason());
        assertEquals(CultivationRecord.ApplicationType.Contractor, record.getApplicationType());
        // Worked value: 40000 / 20 = 2000, which is the typed 400 scaled by 100 and spread over
        // the paddock's 20 hectares.
        assertEquals(40000 / 20, record.getCostPerHectare(), 0.001);
        assertEquals(Activity.RESULT_OK, shadowOf(cultivate).getResultCode());
        assertTrue(cultivate.isFinishing());

        // Opening with RECORD_ID instead of PADDOCK_ID loads the saved record for editing.
        CultivateDialog edit = open(CultivateDialog.class, intent(CultivateDialog.class).putExtra("RECORD_ID", record.getUuid()));
        assertEquals("Weed control", ((DropDownField) onTab(edit, 1, R.id.reason)).getValue());
        press(edit, R.string.action_delete);
        // After the delete is confirmed, getById still finds the row, but its state must equal the
        // PURGED value, so the row is marked rather than removed.
        answer(YES);
        assertEquals(Item.State.PURGED.getStateValue(), Domain.getById(CultivationRecord.class, record.getUuid()).getState());
        assertTrue(edit.isFinishing());
    }
}
