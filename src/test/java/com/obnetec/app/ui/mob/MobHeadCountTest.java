/*
 * Robolectric tests for mob details jobs that change head count or DSE, each driven from
 * MobDetails through a dialog and checked in the stored records and the mob. MobFixture sets up a
 * farmer and mob and supplies helpers. A test clicks a control, takes the intent that details
 * started for a result under an expected request code, opens that dialog with it, and fills and
 * saves it. It then checks rows fetched by SQL condition and the mob through f.current(). Passing
 * the dialog's result back with deliver comes before the steps that read the refreshed details
 * views. Two tests call the life-cycle service directly instead of using a dialog.
 */
package com.obnetec.app.ui.mob;

import static com.obnetec.app.ui.mob.MobFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.obnetec.R;
import com.obnetec.api.model.AssetType;
import com.obnetec.api.model.Subtype;
import com.obnetec.app.ui.dialog.AddDSEDialog;
import com.obnetec.app.ui.dialog.EditMobMoveDialog;
import com.obnetec.app.ui.dialog.MobDeathDialog;
import com.obnetec.app.ui.dialog.SaleDialog;
import com.obnetec.app.ui.fragment.MobDetails;
import com.obnetec.domain.model.record.DeathRecord;
import com.obnetec.domain.persistence.Transaction;
import com.obnetec.domain.model.record.MovementRecord;
import com.obnetec.domain.model.record.SaleRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/** The jobs that change a mob's head count or DSE: deaths (and undoing them), selling head, setting the DSE. */
@RunWith(RobolectricTestRunner.class)
public class MobHeadCountTest {

    @Test
    public void deathsReduceTheMobAndUndoingTheirMovementRestoresIt() {
        // A mob of 40 ewes.
        MobFixture f = new MobFixture(AssetType.SHEEP, Subtype.Ewes, 40, 0);
        MobDetails details = f.showDetails();
        click(details.getView().findViewById(R.id.addDeathRecord));
        // The death dialog is expected under request code 12.
        ShadowActivity.IntentForResult started = nextForResult(details.getActivity(), 12);

        MobDeathDialog dialog = open(MobDeathDialog.class, started.intent);
        type(dialog.findViewById(R.id.deathAmount), "3");
        type(dialog.findViewById(R.id.causeOfDeath), "Flystrike");
        // Saves through the menu item with the save id.
        dialog.onOptionsItemSelected(new RoboMenuItem(R.id.record_menu_save));

        List<DeathRecord> deaths = rows(DeathRecord.class, "mobId = ?", f.mob.getUuid());
        assertEquals(1, deaths.size());
        assertEquals(3, deaths.get(0).getDeaths());
        // The death record keeps the head left: 40 − 3 = 37.
        assertEquals(37, deaths.get(0).getRemaining());
        // The movement for the death links back to the death record through linkedAction.
        List<MovementRecord> death = rows(MovementRecord.class, "linkedAction = ?", deaths.get(0).getUuid());
        assertEquals(MovementRecord.MovementType.DEATH.name(), death.get(0).getType());
        assertEquals("Flystrike", death.get(0).getTitle());
        // The mob itself now counts 37.
        assertEquals(37, f.current().getSize());
        deliver(details.getActivity(), started.intent, dialog);

        // The death row is found in the list by its text 37.
        clickRow(details.getView().findViewById(R.id.deathContent), "37");
        // Tapping a row asks to edit its movement under request code 7333, with the movement's id
        // as RECORD_ID.
        ShadowActivity.IntentForResult edit = nextForResult(details.getActivity(), 7333);
        assertEquals(death.get(0).getUuid(), edit.intent.getStringExtra("RECORD_ID"));
        EditMobMoveDialog undo = open(EditMobMoveDialog.class, edit.intent);
        click(undo.findViewById(R.id.undo_movement_button));
        // confirm answers the dialog the undo button opens.
        confirm();

        assertEquals(Activity.RESULT_OK, shadowOf(undo).getResultCode());
        // The movement row stays, but its state is no longer 0, and the mob is back to 40.
        assertNotEquals(0, rows(MovementRecord.class, "_id = ?", death.get(0).getUuid()).get(0).getState());
        assertEquals(40, f.current().getSize());
        deliver(details.getActivity(), edit.intent, undo);
    }

    @Test
    public void deathsOfHalfTheBullsLeaveTheirJoinWithTheCowsCurrent() {
        // 50 cows plus a separate mob of 4 bulls.
        MobFixture f = new MobFixture(AssetType.CATTLE, Subtype.Cows, 50, 0);
        com.obnetec.domain.model.animals.MobLivestockGroup bulls = f.addMob(AssetType.BULL, Subtype.Bulls, 4, 0, "Herd bulls");
        // Two of the four bulls die through the service directly; the remaining arguments are left
        // null or zero.
        f.mobLifeCycleService.death(f.farmer, f.mobStateService.getMob(f.farmer.getFarmName(), bulls.getUuid()), 2, null, "Old age",
                new org.joda.time.DateTime(), new org.joda.time.DateTime(), null, 0f, null, null);

        // The cows still count as joining, with 2 bulls left.
        assertTrue(f.current().getJoiningSummary().isJoining());
        assertEquals(2, f.mobStateService.getMob(f.farmer.getFarmName(), bulls.getUuid()).getSize());
    }

    @Test
    public void sellingHeadFromTheActionBarRecordsTheSaleAndShrinksTheMob() {
        // A mob of 40 steers.
        MobFixture f = new MobFixture(AssetType.CATTLE, Subtype.Steers, 40, 0);
        MobDetails details = f.showDetails();
        // The sale action is found in the action bar by its title text; request code 11.
        click(withText(details.getView().findViewById(R.id.mobActions), details.getString(R.string.sale_dialog_title)));
        ShadowActivity.IntentForResult started = nextForResult(details.getActivity(), 11);

        SaleDialog dialog = open(SaleDialog.class, started.intent);
        // Sells 10 head for 15000 in all.
        type(dialog.findViewById(R.id.headSold), "10");
        type(dialog.findViewById(R.id.saleTotalAmount), "15000");
        dialog.onOptionsItemSelected(new RoboMenuItem(R.id.record_menu_save));

        List<SaleRecord> sales = rows(SaleRecord.class, "tenantId = ?", f.farmer.getFarmName());
        assertEquals(1, sales.size());
        assertEquals(15000, sales.get(0).getTotalSalePrice(), 0.01);
        // The sale record gets a SOLD movement linked back to it.
        assertEquals(MovementRecord.MovementType.SOLD.name(),
                rows(MovementRecord.class, "linkedAction = ?", sales.get(0).getUuid()).get(0).getType());
        // 40 − 10 = 30 head left.
        assertEquals(30, f.current().getSize());
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        deliver(details.getActivity(), started.intent, dialog);
        // After deliver, the size label shows the plural form for 30.
        assertEquals(details.getResources().getQuantityString(R.plurals.mob_size, 30, 30),
                ((TextView) details.getView().findViewById(R.id.mobSize)).getText().toString());
    }

    @Test
    public void settingTheDseWritesADseMovementAndTheMobDse() {
        MobFixture f = new MobFixture(AssetType.SHEEP, Subtype.Ewes, 40, 0);
        MobDetails details = f.showDetails();
        click(details.getView().findViewById(R.id.addDSEBtn));
        // The DSE dialog is expected under request code 18.
        ShadowActivity.IntentForResult started = nextForResult(details.getActivity(), 18);

        AddDSEDialog dialog = open(AddDSEDialog.class, started.intent);
        type(dialog.findViewById(R.id.dseEditText), "2.5");
        type(dialog.findViewById(R.id.commentEditText), "Lambing");
        click(dialog.findViewById(R.id.okButton));

        // The comment typed becomes the movement's title, which the query matches on.
        List<MovementRecord> dse = rows(MovementRecord.class, "mobId = ? and type = 'DSE' and title = 'Lambing'", f.mob.getUuid());
        assertEquals(1, dse.size());
        assertEquals(2.5, dse.get(0).getDse(), 0.001);
        // The mob's own DSE is set to the same 2.5.
        assertEquals(2.5, f.current().getDse(), 0.001);
        deliver(details.getActivity(), started.intent, dialog);
        // The label shows the DSE to two decimals.
        assertEquals("2.50", ((TextView) details.getView().findViewById(R.id.dse)).getText().toString());
        // The comment appears in the history container.
        assertTrue(texts(details.getView().findViewById(R.id.dseContainer)).contains("|Lambing|"));
    }

    @Test
    public void aDseForAMobNoLongerOnTheFarmIsRefused() {
        MobFixture f = new MobFixture(AssetType.SHEEP, Subtype.Ewes, 40, 0);
        MobDetails details = f.showDetails();
        click(details.getView().findViewById(R.id.addDSEBtn));
        // The dialog is opened while the mob still exists.
        AddDSEDialog dialog = open(AddDSEDialog.class, nextForResult(details.getActivity(), 18).intent);
        Transaction gone = new Transaction();
        // The mob is then deleted in its own transaction, finished before the dialog acts.
        f.mobLifeCycleService.deleteMobLivestockGroup(gone, f.farmer, f.current());
        gone.finish();
        // The state service is invalidated after the delete.
        f.mobStateService.invalidate();
        // The DSE row count after the delete is the baseline.
        int dseRecords = rows(MovementRecord.class, "mobId = ? and type = 'DSE'", f.mob.getUuid()).size();

        type(dialog.findViewById(R.id.dseEditText), "2.5");
        click(dialog.findViewById(R.id.okButton));

        // OK is refused: the dialog stays open and no DSE row is added.
        assertTrue(!dialog.isFinishing());
        assertEquals(dseRecords, rows(MovementRecord.class, "mobId = ? and type = 'DSE'", f.mob.getUuid()).size());
    }

    @Test
    public void reDatingTheLatestMovementMovesItAndItsRecordToThePickedDay() {
        MobFixture f = new MobFixture(AssetType.CATTLE, Subtype.Cows, 20, 0);
        org.joda.time.DateTime twoDaysAgo = new org.joda.time.DateTime().minusDays(2);
        // A death two days ago becomes the mob's latest movement.
        f.mobLifeCycleService.death(f.farmer, f.current(), 1, null, "Bloat", twoDaysAgo, twoDaysAgo, null, 0f, null, null);
        MobDetails details = f.showDetails();
        // Edit latest opens the movement dialog under request code 7333.
        click(details.getView().findViewById(R.id.mob_history_edit_latest));
        ShadowActivity.IntentForResult edit = nextForResult(details.getActivity(), 7333);
        MovementRecord death = rows(MovementRecord.class, "_id = ?", edit.intent.getStringExtra("RECORD_ID")).get(0);
        assertEquals(MovementRecord.MovementType.DEATH.name(), death.getType());

        EditMobMoveDialog dialog = open(EditMobMoveDialog.class, edit.intent);
        // The adjust button opens a date picker.
        click(dialog.findViewById(R.id.adjust_movement_button));
        // The person picks a day in the calendar picker the button opened.
        org.joda.time.DateTime picked = twoDaysAgo.minusDays(3);
        // Joda months run 1 to 12 and the picker's run 0 to 11, hence the − 1.
        dialog.onDateSet(null, picked.getYear(), picked.getMonthOfYear() - 1, picked.getDayOfMonth());
        idle();
        // confirm answers the dialog shown once the picked date is handled.
        confirm();

        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        MovementRecord moved = rows(MovementRecord.class, "_id = ?", death.getUuid()).get(0);
        // Dates are compared as local days, so the time of day is ignored; the linked death record
        // must move with the movement.
        assertEquals(picked.toLocalDate(), new org.joda.time.DateTime(moved.getApplicationDate()).toLocalDate());
        assertEquals(picked.toLocalDate(), new org.joda.time.DateTime(
                rows(DeathRecord.class, "_id = ?", death.getLinkedAction()).get(0).getApplicationDate()).toLocalDate());
        deliver(details.getActivity(), edit.intent, dialog);
    }
}
