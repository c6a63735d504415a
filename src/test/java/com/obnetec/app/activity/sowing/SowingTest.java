/*
 * Covers the sowing screen as the paddock's sowing history opens it. A shared helper saves one
 * existing feed, adds a new seed named in a dialog, sets its rate and saves, and each test then
 * answers the follow-up prompt differently. One test declines the prompt and checks the saved seed
 * record, the feed created for the new seed name and the paddock's crop type. The other accepts
 * it, follows the started treatment screen, hands that screen's result back to the sowing screen
 * and checks that the seed record is linked to the treatment.
 */
package com.obnetec.app.activity.sowing;

import static com.obnetec.app.activity.paddock.PaddockFarm.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.obnetec.R;
import com.obnetec.app.activity.treatment.PaddockTreatment;
import com.obnetec.app.domain.Domain;
import com.obnetec.domain.model.AssetFactory;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.inventory.Feed;
import com.obnetec.domain.model.place.Pasture;
import com.obnetec.domain.model.record.SeedRecord;
import com.obnetec.domain.model.record.facet.Seeding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SowingTest {

    /**
     * JUnit builds a new instance for each test, so these initialisers sign in and create a fresh
     * paddock for every test.
     */
    private final User farmer = signIn();
    private final Pasture paddock = paddock(farmer, "North", "Pasture", 20);

    /** Opens Sowing as the paddock's sowing history does, adds a new seed at 25 kg/ha and saves. */
    private Sowing sowNewSeed() {
        // A feed titled Ryegrass exists before sowing, so the single Clover feed asserted later
        // has to be one the sowing created.
        Feed rye = AssetFactory.create(Feed.class);
        rye.setTitle("Ryegrass");
        rye.setTenantId(farmer.getFarmName());
        rye.save(farmer);

        Sowing sowing = open(Sowing.class, intent(Sowing.class).putExtra("PADDOCK_ID", paddock.getUuid()));
        click(onTab(sowing, 2, R.id.addSeedButton));
        // Takes the first entry of the list dialog that the add button shows; the test then
        // expects a dialog holding a seedName field.
        pick(0);
        type(inDialog(R.id.seedName), "Clover");
        answer(YES);
        // The 25 kg per hectare entered here is the rate read back from the first Seeding.
        type(onTab(sowing, 2, R.id.kgPerHectare), "25");
        // Saving leaves the follow-up prompt open, so each caller must answer it.
        press(sowing, R.string.action_save);
        return sowing;
    }

    @Test
    public void aSowingCreatesTheNewSeedAndSetsThePaddocksCrop() {
        Sowing sowing = sowNewSeed();
        answer(NO); // "Return to paddock"

        List<SeedRecord> saved = rows(SeedRecord.class, "paddockId = ?", paddock.getUuid());
        assertEquals(1, saved.size());
        assertEquals("Clover", saved.get(0).getTitle());
        assertEquals(1, saved.get(0).getPaddocks().size());
        Seeding seed = saved.get(0).getSeeds().get(0);
        assertEquals(25, seed.getKgPerHectare(), 0.001);
        // Exactly one Feed row with the new name and the farm's tenant id must exist after the
        // save.
        assertEquals(1, rows(Feed.class, "title = ? and tenantId = ?", "Clover", farmer.getFarmName()).size());
        // The pasture is read again through Domain because the sowing changed the stored copy, not
        // the paddock object held by the test.
        assertEquals("Clover", Domain.getPasture(paddock.getUuid()).getCropType());
        assertTrue(sowing.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(sowing).getResultCode());
    }

    @Test
    public void aTreatmentRecordedAfterTheSowingIsLinkedToIt() {
        Sowing sowing = sowNewSeed();
        answer(YES); // "Create treatment record"

        // Robolectric records activities started for a result instead of launching them, so the
        // test takes the recorded intent and request code from the sowing screen's shadow.
        ShadowActivity.IntentForResult started = shadowOf(sowing).getNextStartedActivityForResult();
        assertEquals(PaddockTreatment.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1111, started.requestCode);
        SeedRecord seedRecord = rows(SeedRecord.class, "paddockId = ?", paddock.getUuid()).get(0);
        assertEquals(paddock.getUuid(), started.intent.getStringExtra("PASTURE_ID"));
        assertEquals(seedRecord.getUuid(), started.intent.getStringExtra("SOWING_RECORD_ID"));

        // The treatment screen is opened with the exact intent the sowing screen built, so it
        // receives the PASTURE_ID and SOWING_RECORD_ID extras checked above.
        PaddockTreatment treatment = open(PaddockTreatment.class, started.intent);
        press(treatment, R.string.action_save);
        assertTrue(treatment.isFinishing());
        Intent result = shadowOf(treatment).getResultIntent();
        // Robolectric does not pass results between activities by itself, so the treatment's
        // result code and intent are delivered to the sowing screen here, and idle then runs
        // whatever that delivery posted.
        shadowOf(sowing).receiveResult(started.intent, shadowOf(treatment).getResultCode(), result);
        idle();

        // The seed record is read again from storage, and its improvement record uuid must equal
        // the id that the treatment returned.
        assertEquals(result.getStringExtra("IMPROVEMENT_RECORD_ID"),
                Domain.getById(SeedRecord.class, seedRecord.getUuid()).getImprovementRecordUuid());
        assertTrue(sowing.isFinishing());
    }
}
