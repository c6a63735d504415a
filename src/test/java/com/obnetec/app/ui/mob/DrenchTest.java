/*
 * Exercises the drench dialog on a fixture mob of 40 ewes. The first test goes through the mob
 * details screen and picks a per-head chemical measured in litres. It checks the stock taken, the
 * treatment and movement rows written and the withholding time, then deletes the treatment and
 * checks the stock comes back. The second test opens the dialog straight from an intent and checks
 * the amount and cost for a chemical measured in kilograms.
 */
package com.obnetec.app.ui.mob;

import static com.obnetec.app.ui.mob.MobFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import com.obnetec.R;
import com.obnetec.api.model.AssetType;
import com.obnetec.api.model.Subtype;
import com.obnetec.app.ui.dialog.DrenchDialog;
import com.obnetec.app.ui.fragment.MobDetails;
import com.obnetec.domain.model.AssetFactory;
import com.obnetec.domain.model.inventory.Chemical;
import com.obnetec.api.model.InventoryMeasurementType;
import com.obnetec.domain.model.inventory.ScaleType;
import com.obnetec.domain.model.inventory.WithholdingPeriod;
import com.obnetec.domain.model.metric.DurationMetric;
import com.obnetec.domain.model.record.ChemicalRecord;
import com.obnetec.domain.model.record.MovementRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Treating a mob with a chemical from the inventory, and deleting the treatment with its stock returned. */
@RunWith(RobolectricTestRunner.class)
public class DrenchTest {

    @Test
    public void aTreatmentUsesStockSetsTheWithholdingAndItsDeletionReturnsTheStock() {
        MobFixture f = new MobFixture(AssetType.SHEEP, Subtype.Ewes, 40, 0);
        Chemical drench = AssetFactory.create(Chemical.class);
        drench.setTitle("Wormout");
        drench.setTenantId(f.farmer.getFarmName());
        drench.setAssetTypeEnum(AssetType.DRENCH);
        drench.setScaleType(ScaleType.PER_HEAD.name());
        drench.setDosage(10);
        drench.setMeasurementTypeEnum(InventoryMeasurementType.LITRES);
        // Stock starts full at 5, so the amount used and the amount returned can both be read off
        // the current volume.
        drench.setTotalVolumn(5);
        drench.setCurrentVolumn(5);
        // A 14-day withholding period, later checked against the mob's stored withholding time.
        drench.addWitholdingPeriod(new WithholdingPeriod(14, DurationMetric.DAY, WithholdingPeriod.Type.WHB));
        drench.save(f.farmer);
        MobDetails details = f.showDetails();

        click(details.getView().findViewById(R.id.drenchAction));
        // The details screen must have started the dialog for result with request code 10; the
        // same intent is kept so the result can be delivered back.
        ShadowActivity.IntentForResult started = nextForResult(details.getActivity(), 10);
        DrenchDialog dialog = open(DrenchDialog.class, started.intent);
        ListView chemicals = dialog.findViewById(R.id.chem_list);
        // Selecting the first listed chemical makes the dialog work out the dose.
        chemicals.performItemClick(chemicals.getAdapter().getView(0, null, chemicals), 0, 0);
        idle();
        // As in the second test, the dosage is per head in the smaller unit: 40 head at 10 is 400.
        // That shows as 0.4 litres, is recorded as 400 used, and is taken from the 5 in stock to
        // leave 4.6.
        assertEquals("0.4", ((TextView) dialog.findViewById(R.id.amountToApply)).getText().toString());
        click(dialog.findViewById(R.id.okButton));

        List<ChemicalRecord> treatments = rows(ChemicalRecord.class, "mobId = ?", f.mob.getUuid());
        assertEquals(1, treatments.size());
        assertEquals(400, treatments.get(0).getAmountUsed());
        assertEquals(4.6, rows(Chemical.class, "_id = ?", drench.getUuid()).get(0).getCurrentVolumn(), 0.0001);
        // The movement record is found through its link to the treatment's uuid.
        assertEquals(MovementRecord.MovementType.DRENCH.name(),
                rows(MovementRecord.class, "linkedAction = ?", treatments.get(0).getUuid()).get(0).getType());
        // Thirteen days in milliseconds leaves a margin below the 14-day period, so time spent
        // between saving and this check cannot fail it.
        assertTrue(f.current().getWitholding() > System.currentTimeMillis() + 13 * 86400000L);
        // The dialog's result has to reach the details screen before that screen lists the new
        // treatment row clicked next.
        deliver(details.getActivity(), started.intent, dialog);

        // Clicking the treatment row asks for confirmation; the positive button deletes the
        // treatment, and the volume back at 5.0 shows the 0.4 returned.
        clickRow(details.getView().findViewById(R.id.medicalContent), "Wormout");
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, rows(ChemicalRecord.class, "mobId = ? and state = 0", f.mob.getUuid()).size());
        assertEquals(5.0, rows(Chemical.class, "_id = ?", drench.getUuid()).get(0).getCurrentVolumn(), 0.0001);
    }

    @Test
    public void aKilogramChemicalIsCostedInGramsAsItIsPriced() {
        MobFixture f = new MobFixture(AssetType.SHEEP, Subtype.Ewes, 40, 0);
        Chemical drench = AssetFactory.create(Chemical.class);
        drench.setTitle("Lick block");
        drench.setTenantId(f.farmer.getFarmName());
        drench.setAssetTypeEnum(AssetType.DRENCH);
        drench.setScaleType(ScaleType.PER_HEAD.name());
        drench.setDosage(5);
        drench.setMeasurementTypeEnum(InventoryMeasurementType.KILOGRAMS);
        drench.setTotalVolumn(10);
        drench.setCurrentVolumn(10);
        drench.setPrice(100);
        drench.save(f.farmer);

        // Opened with the extras the details screen would pass, the mob id and head count, without
        // going through that screen.
        DrenchDialog dialog = open(DrenchDialog.class, new android.content.Intent(f.app, DrenchDialog.class)
                .putExtra("MOB_ID", f.mob.getUuid()).putExtra("MOB_SIZE", 40));
        ListView chemicals = dialog.findViewById(R.id.chem_list);
        chemicals.performItemClick(chemicals.getAdapter().getView(0, null, chemicals), 0, 0);
        idle();

        // 40 head at 5 g is 0.2 kg, of 10 kg bought for $100.
        assertEquals("0.2", ((TextView) dialog.findViewById(R.id.amountToApply)).getText().toString());
        // The cost is the used share of the price: 0.2 of 10 kg is a fiftieth, and a fiftieth of
        // 100 is 2.
        assertEquals("2", ((TextView) dialog.findViewById(R.id.mob__treatment__chemical_cost)).getText().toString());
    }
}
