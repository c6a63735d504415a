/*
 * Drives the harvest screen as a farmer would, through helpers that open activities, type, tap
 * tabs, press buttons and answer prompts, then checks the stored records and silo stock that
 * result. Each test gets its own signed-in farmer and a "North" wheat paddock, and opens the
 * screen for that paddock through its PADDOCK_ID extra. One test saves an on-farm harvest and then
 * deletes it, checking that the silo's stock rises and then falls back. The other checks that an
 * on-farm harvest with no storage is held back until a silo is added from the storage tab.
 */
package com.obnetec.app.activity.harvest;

import static com.obnetec.app.activity.paddock.PaddockFarm.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.obnetec.R;
import com.obnetec.api.model.Item;
import com.obnetec.app.activity.AddHayOrGrainActivity;
import com.obnetec.app.activity.HayShedGrainSiloPage;
import com.obnetec.app.domain.Domain;
import com.obnetec.domain.model.AssetFactory;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.inventory.Storage;
import com.obnetec.domain.model.inventory.StorageType;
import com.obnetec.domain.model.place.Pasture;
import com.obnetec.domain.model.record.HarvestRecord;
import com.obnetec.ui.widget.DropDownField;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HarvestTest {

    /**
     * JUnit makes a fresh instance of the class for each test method, so these initialisers run
     * again each time and every test has its own farmer and paddock.
     */
    private final User farmer = signIn();
    private final Pasture paddock = paddock(farmer, "North", "Wheat", 20);

    /**
     * Saves a silo for the farmer that holds currentKg out of a total of 5000, with the same crop
     * as the paddock.
     */
    private Storage silo(String title, int currentKg) {
        Storage silo = AssetFactory.create(Storage.class);
        silo.setTitle(title);
        silo.setTenantId(farmer.getFarmName());
        silo.setStorageTypeEnum(StorageType.Silo);
        silo.setStorageCategory("Wheat");
        silo.setCurrent(currentKg);
        silo.setTotal(5000);
        silo.save(farmer);
        return silo;
    }

    /**
     * Opens the harvest screen as a new record for the test paddock; an existing record is opened
     * with RECORD_ID instead, as the delete step does.
     */
    private Harvest record() {
        return open(Harvest.class, intent(Harvest.class).putExtra("PADDOCK_ID", paddock.getUuid()));
    }

    @Test
    public void anOnFarmHarvestIsSavedAndItsYieldAddedToTheSilo() {
        Storage silo = silo("Silo 1", 1000);
        Harvest harvest = record();

        // The yield is typed as 2.5 on the first tab, and the saved record holds 2500; the silo
        // then goes from 1000 to 1000 + 2500 = 3500.
        type(onTab(harvest, 0, R.id.yield), "2.5");
        click(onTab(harvest, 2, R.id.storageLocationOnFarm));
        press(harvest, R.string.action_save);

        List<HarvestRecord> saved = rows(HarvestRecord.class, "paddockId = ?", paddock.getUuid());
        assertEquals(1, saved.size());
        assertEquals("Wheat", saved.get(0).getCropType());
        assertEquals(2500, saved.get(0).getYield(), 0.001);
        assertEquals(HarvestRecord.StorageLocation.OnFarm, saved.get(0).getStorageLocation());
        assertEquals(3500, Domain.getById(Storage.class, silo.getUuid()).getCurrent());
        assertTrue(harvest.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(harvest).getResultCode());

        // Deleting it, and taking the yield back out of the silo.
        Harvest edit = open(Harvest.class, intent(Harvest.class).putExtra("RECORD_ID", saved.get(0).getUuid()));
        // Deleting asks twice and both answers are yes; the record is then purged and the silo is
        // back at 1000, with the 2500 taken out again.
        press(edit, R.string.action_delete);
        answer(YES);
        answer(YES);
        assertEquals(Item.State.PURGED.getStateValue(), Domain.getById(HarvestRecord.class, saved.get(0).getUuid()).getState());
        assertEquals(1000, Domain.getById(Storage.class, silo.getUuid()).getCurrent());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
    }

    @Test
    public void onFarmWithoutAStorageDoesNotSaveUntilOneIsAddedFromTheStorageTab() {
        // No silo exists in this test, so choosing on-farm storage leaves nothing to store the
        // harvest in.
        Harvest harvest = record();
        click(onTab(harvest, 2, R.id.storageLocationOnFarm));
        press(harvest, R.string.action_save);
        assertEquals(0, rows(HarvestRecord.class, "paddockId = ?", paddock.getUuid()).size());
        // The refused save leaves the pager on the storage tab, index 2, where the missing choice
        // is made.
        assertEquals(2, ((android.support.v4.view.ViewPager) harvest.findViewById(R.id.pager)).getCurrentItem());

        click(onTab(harvest, 2, R.id.addStorage));
        ShadowActivity.IntentForResult started = shadowOf(harvest).getNextStartedActivityForResult();
        assertEquals(AddHayOrGrainActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("Wheat", started.intent.getStringExtra("ARG_CROP_TYPE"));
        // A request started from a support fragment carries the fragment's index in its upper
        // bits, so only the low 16 bits hold the screen's own request code.
        assertEquals(1723, started.requestCode & 0xffff);

        AddHayOrGrainActivity add = open(AddHayOrGrainActivity.class, started.intent);
        type(add.findViewById(R.id.itemName), "Silo 2");
        type(add.findViewById(R.id.currentAmount), "0");
        press(add, R.string.action_save);
        assertTrue(add.isFinishing());
        // Robolectric does not route the result back on its own, so the add screen's result code
        // is handed to the harvest screen by hand; the new silo then becomes the on-farm choice.
        shadowOf(harvest).receiveResult(started.intent, shadowOf(add).getResultCode(), null);
        idle();
        DropDownField choice = onTab(harvest, 2, R.id.onFarmStorageChoice);
        assertEquals("Silo 2", choice.getValue());

        // The inventory link opens the hay shed and grain silo page as a plain activity, not for a
        // result.
        click(onTab(harvest, 2, R.id.gotoInventory));
        assertEquals(HayShedGrainSiloPage.class.getName(), shadowOf(harvest).getNextStartedActivity().getComponent().getClassName());
    }
}
