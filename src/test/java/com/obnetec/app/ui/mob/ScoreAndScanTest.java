/*
 * Robolectric tests for the condition score and pregnancy scan dialogs of a mob. They check the
 * saved records, their linked movements and the mob's current values. They also check what the
 * details screen shows once the dialog's result is delivered back. Scores are also saved and
 * deleted without the details screen, by opening ScoreDialog directly with the mob id and, for an
 * existing record, its record id.
 */
package com.obnetec.app.ui.mob;

import static com.obnetec.app.ui.mob.MobFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.obnetec.R;
import com.obnetec.api.model.AssetType;
import com.obnetec.api.model.Subtype;
import com.obnetec.app.ui.dialog.PregnancyDialog;
import com.obnetec.app.ui.dialog.ScoreDialog;
import com.obnetec.app.ui.fragment.MobDetails;
import com.obnetec.domain.model.record.MovementRecord;
import com.obnetec.domain.model.record.PregnancyRecordSheep;
import com.obnetec.domain.model.record.ScoreRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/** Condition-scoring a mob and recording a pregnancy scan. */
@RunWith(RobolectricTestRunner.class)
public class ScoreAndScanTest {

    @Test
    public void conditionScoreSavesTheRecordItsMovementAndTheMobScore() {
        MobFixture f = new MobFixture(AssetType.SHEEP, Subtype.Ewes, 40, 0);
        MobDetails details = f.showDetails();
        click(details.getView().findViewById(R.id.mobScoreAdd));
        // Score add must start its dialog under request code 16; the same intent later opens the
        // dialog and carries its result back.
        ShadowActivity.IntentForResult started = nextForResult(details.getActivity(), 16);

        ScoreDialog dialog = open(ScoreDialog.class, started.intent);
        type(dialog.findViewById(R.id.averageScore), "3.5");
        // Saving goes through the options menu item, as the toolbar would send it.
        dialog.onOptionsItemSelected(new RoboMenuItem(R.id.record_menu_save));

        List<ScoreRecord> scores = rows(ScoreRecord.class, "mobId = ?", f.mob.getUuid());
        assertEquals(1, scores.size());
        assertEquals(3.5, scores.get(0).getScore(), 0.001);
        // The record's size is the mob's 40 head.
        assertEquals(40, scores.get(0).getSize());
        assertEquals(MovementRecord.MovementType.SCORE.name(),
                rows(MovementRecord.class, "linkedAction = ?", scores.get(0).getUuid()).get(0).getType());
        // The mob's own current score takes the new value.
        assertEquals(3.5, f.current().getScore(), 0.001);

        // Only after the result comes back does the details screen show the new score.
        deliver(details.getActivity(), started.intent, dialog);
        // The score field shows two decimals, 3.50, while the score history shows 3.5.
        assertEquals("3.50", ((TextView) details.getView().findViewById(R.id.score)).getText().toString());
        assertTrue(texts(details.getView().findViewById(R.id.mobScoreContainer)).contains("|3.5|"));
    }

    @Test
    public void sheepPregnancyScanSavesSinglesTwinsTripletsAndDry() throws Exception {
        MobFixture f = new MobFixture(AssetType.SHEEP, Subtype.Ewes, 40, 0);
        MobDetails details = f.showDetails();
        click(details.getView().findViewById(R.id.addFertilityHistoryBtn));
        // The fertility button must start PregnancyDialog under request code 17.
        ShadowActivity.IntentForResult started = nextForResult(details.getActivity(), 17);

        PregnancyDialog dialog = open(PregnancyDialog.class, started.intent);
        ((TextView) dialog.findViewById(R.id.currentPregnantCount)).setText("20");
        ((TextView) dialog.findViewById(R.id.currentTwins)).setText("10");
        ((TextView) dialog.findViewById(R.id.currentTriples)).setText("2");
        ((TextView) dialog.findViewById(R.id.notPregnantCount)).setText("8");
        // 20 singles, 10 twins, 2 triplets and 8 dry account for all 40 ewes.
        click(dialog.findViewById(R.id.okButton));

        List<PregnancyRecordSheep> scans = rows(PregnancyRecordSheep.class, "mobId = ?", f.mob.getUuid());
        assertEquals(1, scans.size());
        assertEquals(20, scans.get(0).getSingles());
        assertEquals(10, scans.get(0).getDoubles());
        assertEquals(2, scans.get(0).getTriplets());
        // Amount pregnant counts lambs carried, not ewes: 20 x 1 + 10 x 2 + 2 x 3 = 46.
        assertEquals(46, scans.get(0).getAmountPregnant());
        // Dry ewes have no column of their own and are kept under dry in the record's meta JSON.
        assertEquals(8, scans.get(0).getMetaJson().getInt("dry"));
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        deliver(details.getActivity(), started.intent, dialog);
    }

    @Test
    public void aScanCountingMoreHeadThanTheMobIsRefused() {
        MobFixture f = new MobFixture(AssetType.CATTLE, Subtype.Cows, 10, 0);
        Intent intent = new Intent().putExtra("MOB_ID", f.mob.getUuid());
        // A 10-head cattle mob's dialog is opened directly with only the mob id.
        PregnancyDialog dialog = open(PregnancyDialog.class, intent.setClass(f.app, PregnancyDialog.class));
        ((TextView) dialog.findViewById(R.id.currentPregnantCount)).setText("6");
        ((TextView) dialog.findViewById(R.id.currentTwins)).setText("5");
        // 6 pregnant plus 5 twins is 11 head, more than the 10 in the mob, so saving must be
        // refused.
        click(dialog.findViewById(R.id.okButton));

        // The query is on the PregnancyRecord type, so no pregnancy record of any kind may exist
        // for the mob, and the dialog must stay open.
        assertEquals(0, rows(com.obnetec.domain.model.record.PregnancyRecord.class, "mobId = ?", f.mob.getUuid()).size());
        assertTrue(!dialog.isFinishing());
    }

    @Test
    public void deletingTheLatestScoreRollsTheMobScoreBack() {
        MobFixture f = new MobFixture(AssetType.CATTLE, Subtype.Cows, 20, 0);
        score(f, "2");
        score(f, "3");
        assertEquals(3, f.current().getScore(), 0.001);
        // score > 2.5 picks out the record of 3, the later of the two.
        ScoreRecord latest = rows(ScoreRecord.class, "mobId = ? and score > 2.5", f.mob.getUuid()).get(0);

        // The score table row's extras
        ScoreDialog dialog = open(ScoreDialog.class, new Intent(f.app, ScoreDialog.class)
                .putExtra("MOB_ID", f.mob.getUuid()).putExtra("RECORD_ID", latest.getUuid()));
        // Delete goes through the menu and then a confirmation that confirm accepts.
        dialog.onOptionsItemSelected(new RoboMenuItem(R.id.record_menu_delete));
        confirm();

        // Only the score of 2 keeps state 0, so the deleted record is no longer counted there.
        assertEquals(1, rows(ScoreRecord.class, "mobId = ? and state = 0", f.mob.getUuid()).size());
        // The mob score rolls back to the remaining record's 2.
        assertEquals(2, f.current().getScore(), 0.001);
        assertTrue(dialog.isFinishing());
    }

    /**
     * Saves one score through the dialog with no record id, so a new record is made; the dialog's
     * result is not delivered anywhere.
     */
    private static void score(MobFixture f, String average) {
        ScoreDialog dialog = open(ScoreDialog.class, new Intent(f.app, ScoreDialog.class).putExtra("MOB_ID", f.mob.getUuid()));
        type(dialog.findViewById(R.id.averageScore), average);
        dialog.onOptionsItemSelected(new RoboMenuItem(R.id.record_menu_save));
    }
}
