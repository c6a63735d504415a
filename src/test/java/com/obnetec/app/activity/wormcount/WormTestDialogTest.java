/*
 * Exercises the worm test dialog for a sheep mob that is placed on a paddock. The first test shows
 * that a strongyles range with only its lower end blocks the save. It then completes the range in
 * the same open dialog, saves, and checks that the stored record holds the paddock, mob type, lab
 * name and counts. It reopens the record by its uuid and deletes it. The second test checks that a
 * cost with a fractional part is stored as typed. Both tests must dismiss the coach dialog before
 * touching any tab.
 */
package com.obnetec.app.activity.wormcount;

import static com.obnetec.app.activity.paddock.PaddockFarm.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.obnetec.R;
import com.obnetec.api.model.AssetType;
import com.obnetec.api.model.Subtype;
import com.obnetec.app.activity.mob.wormcount.WormTestDialog;
import com.obnetec.app.domain.Domain;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.animals.AnimalFactory;
import com.obnetec.domain.model.animals.MobLivestockGroup;
import com.obnetec.domain.model.animals.Origin;
import com.obnetec.domain.model.place.Pasture;
import com.obnetec.domain.model.record.WormTestRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WormTestDialogTest {

    @Test
    public void aWormTestIsRecordedOnlyWithCompleteCountsThenDeleted() {
        User farmer = signIn();
        Pasture paddock = paddock(farmer, "North", "Pasture", 20);
        // Passing the paddock's uuid places the mob on that paddock, and the saved record is later
        // expected to carry this paddock id.
        MobLivestockGroup mob = new AnimalFactory(farmer).createMobLivestockGroup(paddock.getUuid(), AssetType.SHEEP, "Merino",
                100, 0, 0, Subtype.Ewes, 50, 1.5, Origin.Bred, 0, null, null, null, System.currentTimeMillis());
        mob.setTitle("Ewes");
        mob.save(farmer);

        // As the mob's details open it.
        WormTestDialog test = open(WormTestDialog.class, intent(WormTestDialog.class)
                .putExtra("MOB_ID", mob.getUuid()).putExtra("ASSET_TYPE", AssetType.SHEEP.name()));
        // A coach dialog appears as soon as the test dialog opens and must be dismissed before the
        // tabs are filled in.
        answer(DialogInterface.BUTTON_POSITIVE); // the coach dialog
        type(onTab(test, 0, R.id.labName), "Vet Lab");
        // The strongyles entry is added before its average and range fields on tab 1 are typed
        // into.
        click(onTab(test, 1, R.id.strongylesAdd));
        type(onTab(test, 1, R.id.strongylesAverage), "450");
        type(onTab(test, 1, R.id.strongylesRangeMin), "100");
        type(onTab(test, 2, R.id.haemonchus), "60");
        // With only the range minimum given, this save is expected to write nothing and to leave
        // the same dialog open for further input.
        press(test, R.string.action_save);
        assertEquals(0, rows(WormTestRecord.class, "mobId = ?", mob.getUuid()).size()); // a range needs both ends

        // Only the missing maximum is typed, because the values entered earlier stay in the
        // still-open dialog.
        type(onTab(test, 1, R.id.strongylesRangeMax), "900");
        press(test, R.string.action_save);

        // A single row proves that the first save wrote nothing and the second wrote once.
        List<WormTestRecord> saved = rows(WormTestRecord.class, "mobId = ?", mob.getUuid());
        assertEquals(1, saved.size());
        WormTestRecord record = saved.get(0);
        assertEquals(paddock.getUuid(), record.getPaddockId());
        // The mob type is stored as the enum name that came in the ASSET_TYPE extra.
        assertEquals(AssetType.SHEEP.name(), record.getMobType());
        assertEquals("Vet Lab", record.getTestDetails().getLabName());
        // Worm egg count results are looked up by the worm name "strongyles".
        assertEquals(450, record.getWormEggCountTestResults().getResultFor("strongyles").getMean());
        assertEquals(900, record.getWormEggCountTestResults().getResultFor("strongyles").getRangeMax());
        assertEquals(60, record.getLarvalDifferentiation().getHaemonchus());
        assertTrue(test.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(test).getResultCode());

        // As the mob's worm test history opens it.
        WormTestDialog edit = open(WormTestDialog.class, intent(WormTestDialog.class).putExtra("RECORD_ID", record.getUuid()));
        // On reopening, the strongyles result section is expected to be visible because the loaded
        // record has a strongyles result.
        assertEquals(View.VISIBLE, onTab(edit, 1, R.id.strongylesResult).getVisibility());
        press(edit, R.string.action_delete);
        answer(DialogInterface.BUTTON_POSITIVE);
        // The deleted row can still be fetched, and a non-zero state is expected, so deletion
        // changes the state instead of removing the row.
        assertNotEquals(0, Domain.getById(WormTestRecord.class, record.getUuid()).getState());
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
    }

    @Test
    public void aWormTestKeepsTheCentsOfItsCost() {
        User farmer = signIn();
        Pasture paddock = paddock(farmer, "North", "Pasture", 20);
        MobLivestockGroup mob = new AnimalFactory(farmer).createMobLivestockGroup(paddock.getUuid(), AssetType.SHEEP, "Merino",
                100, 0, 0, Subtype.Ewes, 50, 1.5, Origin.Bred, 0, null, null, null, System.currentTimeMillis());
        // This mob is saved without a title, which is not needed for the cost check.
        mob.save(farmer);

        WormTestDialog test = open(WormTestDialog.class, intent(WormTestDialog.class)
                .putExtra("MOB_ID", mob.getUuid()).putExtra("ASSET_TYPE", AssetType.SHEEP.name()));
        answer(DialogInterface.BUTTON_POSITIVE); // the coach dialog
        // The cost field is on tab 0, next to the lab details.
        type(onTab(test, 0, R.id.cost), "12.75");
        click(onTab(test, 1, R.id.strongylesAdd));
        // Only an average is given here, with no range, and this save is expected to succeed:
        // get(0) below throws if no row was written.
        type(onTab(test, 1, R.id.strongylesAverage), "450");
        press(test, R.string.action_save);

        WormTestRecord record = rows(WormTestRecord.class, "mobId = ?", mob.getUuid()).get(0);
        // A tolerance of 0.001 around 12.75 fails if the fraction is dropped, for example if 12 is
        // stored.
        assertEquals(12.75, record.getTestDetails().getCost(), 0.001);
    }
}
