/*
 * Robolectric tests for the screen that edits a mob, which saves each change as a movement record
 * that can later be undone. Setup uses a Farm fixture to save a Merino sheep breed, place a mob of
 * 100 in a paddock and open EditMob for it, then drains the main looper. Tests change fields on
 * the first tab and choose actions through menu items matched by title. They check the movement
 * records, queried straight from the database, and the mob as read from MobStateService. Undo runs
 * through EditMobMoveDialog opened with the record's id, whose undo button asks for confirmation
 * before acting.
 */
package com.obnetec.app.activity.mob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.obnetec.R;
import com.obnetec.app.activity.map.Farm;
import com.obnetec.app.activity.mob.add.EditMob;
import com.obnetec.app.services.mob.MobStateService;
import com.obnetec.app.ui.dialog.EditMobMoveDialog;
import com.obnetec.domain.model.AssetFactory;
import com.obnetec.domain.model.animals.Breed;
import com.obnetec.domain.model.animals.MobLivestockGroup;
import com.obnetec.domain.model.animals.Origin;
import com.obnetec.domain.model.record.MovementRecord;
import com.obnetec.domain.persistence.Query;
import com.obnetec.ui.widget.DateField;
import com.obnetec.ui.widget.DropDownField;
import com.obnetec.ui.widget.EditTextField;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EditMobTest {
    private Farm farm;
    private MobLivestockGroup merino;
    private EditMob edit;

    @Before
    public void openMob() {
        // Each test gets a new farm with its own signed-in farmer.
        farm = new Farm();
        Breed breed = AssetFactory.create(Breed.class);
        breed.setTitle("Merino");
        breed.setType("SHEEP");
        // The Merino breed exists before the mob of that breed is made.
        breed.save();
        merino = farm.mob(farm.paddock("South", -35.004, 149.000), "SHEEP", "Merino", 100);
        // EditMob finds the mob through the MOB_ID extra.
        edit = Robolectric.buildActivity(EditMob.class, new Intent().putExtra("MOB_ID", merino.getUuid())).setup().get();
        // Runs work the activity posted while starting, so its tabs are filled before a test reads
        // them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Type is matched as stored text, for example REDUCEEDIT, AGING or EDIT.
     */
    private List<MovementRecord> records(String type) {
        return Query.many(MovementRecord.class, "SELECT * FROM MovementRecord WHERE mobId = ? AND type = ?",
                merino.getUuid(), type).get().asList();
    }

    /**
     * Every fake item has id 0, so only the title set here tells save from delete.
     */
    private RoboMenuItem item(int title) {
        RoboMenuItem item = new RoboMenuItem(0);
        item.setTitle(edit.getString(title));
        return item;
    }

    @Test
    public void changesAreSavedAsMovementRecords() {
        View details = edit.getTab(0).getView();
        ((EditTextField) details.findViewById(R.id.mobSize)).setText("90");
        ((DropDownField) details.findViewById(R.id.ageClass)).setSelection("Wethers");
        // Two changes in one save: size 100 to 90 and a new age class.
        edit.onOptionsItemSelected(item(R.string.action_save));

        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // The size change is 90 − 100 = −10, kept on a REDUCEEDIT record.
        assertEquals(-10, records("REDUCEEDIT").get(0).getSizeChange());
        // The age class change makes its own AGING record.
        assertEquals(1, records("AGING").size());
        // The mob read back through the service shows both changes applied.
        MobLivestockGroup saved = farm.service(MobStateService.class).getMob(farm.farmer.getFarmName(), merino.getUuid());
        assertEquals(90, saved.getSize());
        assertEquals("Wethers", saved.getSubtype());
    }

    @Test
    public void undoingADateOfBirthEditRestoresTheOldDate() {
        ((DateField) edit.getTab(0).getView().findViewById(R.id.dateOfBirth)).setDateTime(new DateTime().minusYears(2));
        // The first save sets the birth date to two years ago.
        edit.onOptionsItemSelected(item(R.string.action_save));
        // The stored birth date in milliseconds, the value the undo must bring back.
        long born = farm.service(MobStateService.class).getMob(farm.farmer.getFarmName(), merino.getUuid()).getDateOfBirth();
        // A fresh screen, so the second edit starts from the saved mob.
        edit = Robolectric.buildActivity(EditMob.class, new Intent().putExtra("MOB_ID", merino.getUuid())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((DateField) edit.getTab(0).getView().findViewById(R.id.dateOfBirth)).setDateTime(new DateTime(born).minusMonths(6));
        edit.onOptionsItemSelected(item(R.string.action_save));

        MovementRecord second = null;
        // Each edit maps a field name to a pair whose first value is the date before that edit, so
        // matching on born picks out the second save's record, not the first.
        for (MovementRecord record : records("EDIT")) {
            if (born == ((Number) record.getEdits().get("dateOfBirth").first).longValue()) second = record;
        }
        // Only the second edit is undone; the first stays.
        undo(second);

        assertEquals(born, farm.service(MobStateService.class).getMob(farm.farmer.getFarmName(), merino.getUuid()).getDateOfBirth());
    }

    @Test
    public void undoingAnOriginEditRestoresTheOriginAndLeavesTheDam() {
        edit.onOptionsItemSelected(item(R.string.action_save)); // the mob takes its breed
        edit = Robolectric.buildActivity(EditMob.class, new Intent().putExtra("MOB_ID", merino.getUuid())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((DropDownField) edit.getTab(0).getView().findViewById(R.id.origin)).setSelection(Origin.Purchased.name());
        edit.onOptionsItemSelected(item(R.string.action_save));
        MobLivestockGroup purchased = farm.service(MobStateService.class).getMob(farm.farmer.getFarmName(), merino.getUuid());
        assertEquals(Origin.Purchased.name(), purchased.getOrigin());

        // Undoes each EDIT record that touched origin.
        for (MovementRecord record : records("EDIT")) {
            if (record.getEdits().containsKey("origin")) undo(record);
        }

        MobLivestockGroup undone = farm.service(MobStateService.class).getMob(farm.farmer.getFarmName(), merino.getUuid());
        // The origin goes back to Bred, and the dam id is the same as before the undo.
        assertEquals(Origin.Bred.name(), undone.getOrigin());
        assertEquals(purchased.getDamId(), undone.getDamId());
    }

    private void undo(MovementRecord record) {
        // The dialog finds the movement through RECORD_ID.
        EditMobMoveDialog undo = Robolectric.buildActivity(EditMobMoveDialog.class,
                new Intent().putExtra(EditMobMoveDialog.RECORD_ID, record.getUuid())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        undo.findViewById(R.id.undo_movement_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deleteAsksFirstThenRemovesTheMob() {
        // Delete only asks first; the screen stays open until the dialog is confirmed.
        edit.onOptionsItemSelected(item(R.string.action_delete));
        assertTrue(!edit.isFinishing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(edit.isFinishing());
        // After confirming, the service returns no mob for that uuid.
        assertNull(farm.service(MobStateService.class).getMob(farm.farmer.getFarmName(), merino.getUuid()));
    }
}
