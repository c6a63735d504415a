/*
 * Robolectric tests for the weigh dialog: a weighing saved from the mob details and shown there
 * once its result is delivered, and deletion of the latest weighing, which must take its movement
 * with it and roll the mob's weight back to the weighing before it.
 */
package com.obnetec.app.ui.mob;

import static com.obnetec.app.ui.mob.MobFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.obnetec.R;
import com.obnetec.api.model.AssetType;
import com.obnetec.api.model.Subtype;
import com.obnetec.app.ui.dialog.WeighDialog;
import com.obnetec.app.ui.fragment.MobDetails;
import com.obnetec.domain.model.record.MovementRecord;
import com.obnetec.domain.model.record.WeightRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WeighDialogTest {

    @Test
    public void weighingFromTheDetailsSavesTheRecordItsWeighMovementAndTheMobWeight() {
        MobFixture f = new MobFixture(AssetType.SHEEP, Subtype.Ewes, 40, 0);
        MobDetails details = f.showDetails();
        click(details.getView().findViewById(R.id.addWeightBtn));
        // Weigh must be started for result under request code 13.
        ShadowActivity.IntentForResult started = nextForResult(details.getActivity(), 13);

        WeighDialog dialog = open(WeighDialog.class, started.intent);
        type(dialog.findViewById(R.id.averageWeight), "55.5");
        // Only 38 of the 40 ewes are weighed, and the record keeps that 38 as its size.
        type(dialog.findViewById(R.id.headWeighed), "38");
        dialog.onOptionsItemSelected(new RoboMenuItem(R.id.record_menu_save));

        List<WeightRecord> weights = rows(WeightRecord.class, "mobId = ?", f.mob.getUuid());
        assertEquals(1, weights.size());
        assertEquals(55.5, weights.get(0).getWeight(), 0.001);
        assertEquals(38, weights.get(0).getSize());
        // Total weight is average times head weighed: 55.5 x 38 = 2109.
        assertEquals(55.5 * 38, weights.get(0).getTotalWeight(), 0.001);
        // Exactly one movement, of type WEIGH, is linked to the record.
        List<MovementRecord> linked = rows(MovementRecord.class, "linkedAction = ?", weights.get(0).getUuid());
        assertEquals(1, linked.size());
        assertEquals(MovementRecord.MovementType.WEIGH.name(), linked.get(0).getType());
        assertEquals(55.5, f.current().getWeight(), 0.001);
        // The dialog must have set RESULT_OK before its result is delivered.
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(dialog).getResultCode());

        deliver(details.getActivity(), started.intent, dialog);
        // The details show the weight followed by a thin space (U+2009) and kg.
        assertEquals("55.5\u2009kg", ((TextView) details.getView().findViewById(R.id.weight)).getText().toString());
    }

    @Test
    public void deletingTheLatestWeighingRemovesItsMovementAndRollsTheWeightBack() {
        MobFixture f = new MobFixture(AssetType.CATTLE, Subtype.Steers, 20, 0);
        weigh(f, "400");
        weigh(f, "420");
        assertEquals(420, f.current().getWeight(), 0.001);
        // weight > 410 picks out the 420 kg weighing, the later of the two.
        WeightRecord latest = rows(WeightRecord.class, "mobId = ? and weight > 410", f.mob.getUuid()).get(0);

        // The chart point's extras
        WeighDialog dialog = open(WeighDialog.class, new android.content.Intent(f.app, WeighDialog.class)
                .putExtra("MOB_ID", f.mob.getUuid()).putExtra("RECORD_ID", latest.getUuid()));
        // Opened with a record id, the dialog fills the average weight from that record, shown as
        // 420.0; the EditText is a private field of the input view.
        assertEquals("420.0", MobFixture.<android.widget.EditText>field(dialog.findViewById(R.id.averageWeight), "editText").getText().toString());
        dialog.onOptionsItemSelected(new RoboMenuItem(R.id.record_menu_delete));
        confirm();

        assertEquals(1, rows(WeightRecord.class, "mobId = ? and state = 0", f.mob.getUuid()).size());
        // The movement linked to the deleted weighing must no longer have state 0.
        assertEquals(0, rows(MovementRecord.class, "linkedAction = ? and state = 0", latest.getUuid()).size());
        // With 420 gone the mob weight falls back to 400.
        assertEquals(400, f.current().getWeight(), 0.001);
        assertTrue(dialog.isFinishing());
    }

    /**
     * Saves one weighing with the mob id and the mob's asset type name; the result is not
     * delivered.
     */
    private static void weigh(MobFixture f, String average) {
        WeighDialog dialog = open(WeighDialog.class, new android.content.Intent(f.app, WeighDialog.class)
                .putExtra("MOB_ID", f.mob.getUuid()).putExtra("ASSET_TYPE", f.mob.getAssetType().name()));
        type(dialog.findViewById(R.id.averageWeight), average);
        dialog.onOptionsItemSelected(new RoboMenuItem(R.id.record_menu_save));
    }
}
