/*
 * Robolectric tests for the page listing hay sheds and grain silos, each with its own list and
 * count label. Setup signs a farmer in, saves one store of each type in kilograms at 500 of 1000,
 * opens the page and waits for both counts to show. Tests edit, add and delete through the
 * item_details form and menu actions, then read the stores back through Domain. Two of them change
 * the silo first and reopen the page through openTheSiloAsSaved, and one switches the default
 * locale to Germany to check number handling where the decimal mark is a comma.
 */
package com.obnetec.app.activity.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obnetec.R;
import com.obnetec.api.model.InventoryMeasurementType;
import com.obnetec.api.model.Item;
import com.obnetec.app.activity.HayShedGrainSiloPage;
import com.obnetec.app.domain.Domain;
import com.obnetec.domain.model.AssetFactory;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.inventory.Storage;
import com.obnetec.domain.model.inventory.StorageType;
import com.obnetec.ui.widget.EditTextField;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class HayShedGrainSiloPageTest {

    private User farmer;
    private Storage shed;
    private Storage silo;
    private HayShedGrainSiloPage page;

    @Before
    public void openPageWithOneOfEach() throws Exception {
        farmer = Farm.signIn();
        // One store per type, so each list starts with exactly one row.
        shed = store("Top shed", StorageType.Hayshed);
        silo = store("Silo 1", StorageType.Silo);
        page = Robolectric.buildActivity(HayShedGrainSiloPage.class).setup().get();
        // Both count labels must have text before a test may tap a list.
        Farm.await(() -> ((TextView) page.findViewById(R.id.hay_shed_count)).getText().length() > 0
                && ((TextView) page.findViewById(R.id.grain_silo_count)).getText().length() > 0);
    }

    private Storage store(String title, StorageType type) {
        Storage store = AssetFactory.create(Storage.class);
        store.setTitle(title);
        store.setStorageTypeEnum(type);
        store.setMeasurementTypeEnum(InventoryMeasurementType.KILOGRAMS);
        store.setCurrent(500);
        store.setTotal(1000);
        store.setTenantId(farmer.getFarmName());
        store.setCreator(farmer.getEmailAddress());
        // Saved for the farmer's tenant, so Domain.get by the farm name finds it.
        store.save(farmer);
        return store;
    }

    @Test
    public void tapAStoreEditsIt() throws Exception {
        // Row 0 of the silo list is the only silo.
        tap(R.id.grain_silo_list, 0);
        ((EditText) page.findViewById(R.id.item_details).findViewById(R.id.itemName)).setText("Silo North");
        Farm.press(page, page.getString(R.string.action_save));

        assertEquals("Silo North", Domain.getById(Storage.class, silo.getUuid()).getTitle());
    }

    @Test
    public void aStoreInTonnesEditsWhereTheDecimalMarkIsAComma() throws Exception {
        Locale before = Locale.getDefault();
        // The German locale writes decimals with a comma, which is the case this test covers.
        Locale.setDefault(Locale.GERMANY);
        try {
            // These changes touch only the in-memory silo until openTheSiloAsSaved stores them.
            silo.setMeasurementTypeEnum(InventoryMeasurementType.TONNES);
            silo.setCurrent(2500);
            silo.setTotal(5000);
            openTheSiloAsSaved();
            ((EditText) page.findViewById(R.id.item_details).findViewById(R.id.itemName)).setText("Silo North");
            // Only the name is changed, so the current amount must pass through display and
            // parsing under the comma locale and come back as 2500.
            Farm.press(page, page.getString(R.string.action_save));
        } finally {
            // Restoring in finally keeps the German default from leaking into later tests, even
            // when a step throws.
            Locale.setDefault(before);
        }

        Storage saved = Domain.getById(Storage.class, silo.getUuid());
        assertEquals("Silo North", saved.getTitle());
        assertEquals(2500, saved.getCurrent());
    }

    @Test
    public void aCostThatIsNoNumberIsRefusedAndTheStoredCostKept() throws Exception {
        // This test keeps the default locale, so "0,30" is not a number the form can accept.
        silo.setCostPerKilogram(0.25);
        openTheSiloAsSaved();
        ((EditTextField) page.findViewById(R.id.item_details).findViewById(R.id.costPer)).setText("0,30");
        Farm.press(page, page.getString(R.string.action_save));

        // The cost stays 0.25 because the refused value was never saved; 1e-9 absorbs
        // floating-point error.
        assertEquals(0.25, Domain.getById(Storage.class, silo.getUuid()).getCostPerKilogram(), 1e-9);
    }

    @Test
    public void plusAddsAHayShed() throws Exception {
        // No type is chosen in the form, yet the check expects a hay shed.
        Farm.press(page, page.getString(R.string.menu_dashboard_add));
        ((EditText) page.findViewById(R.id.item_details).findViewById(R.id.itemName)).setText("Back shed");
        ((EditTextField) page.findViewById(R.id.item_details).findViewById(R.id.currentAmount)).setText("250");
        Farm.press(page, page.getString(R.string.action_save));

        List<Storage> stores = Domain.get(Storage.class, farmer.getFarmName());
        assertTrue(stores.toString(), stores.stream().anyMatch(s -> "Back shed".equals(s.getTitle())
                && s.getStorageTypeEnum() == StorageType.Hayshed && s.getCurrent() == 250));
        // Two rows: Top shed and Back shed.
        assertEquals(2, ((ListView) page.findViewById(R.id.hay_shed_list)).getAdapter().getCount());
    }

    @Test
    public void deleteRemovesTheStore() throws Exception {
        tap(R.id.hay_shed_list, 0);
        // Delete asks first; the positive button on the latest dialog confirms it.
        Farm.press(page, page.getString(R.string.action_delete));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Farm.idle();

        // The store can still be fetched, with its state set to deleted.
        assertEquals(Item.State.DELETED.getStateValue(), Domain.getById(Storage.class, shed.getUuid()).getItemState());
        assertEquals(page.getResources().getQuantityString(R.plurals.item_count, 0, 0),
                ((TextView) page.findViewById(R.id.hay_shed_count)).getText().toString());
    }

    /** Saves the silo's changes, reopens the page and opens the silo. */
    private void openTheSiloAsSaved() throws Exception {
        // Saving first means the rebuilt page loads the changed silo from storage.
        silo.save(farmer);
        // The field is replaced, so tap and later findViewById calls act on the new page.
        page = Robolectric.buildActivity(HayShedGrainSiloPage.class).setup().get();
        // Only the silo count is awaited, since only the silo list is tapped.
        Farm.await(() -> ((TextView) page.findViewById(R.id.grain_silo_count)).getText().length() > 0);
        tap(R.id.grain_silo_list, 0);
    }

    private void tap(int listId, int position) {
        ListView list = (ListView) page.findViewById(listId);
        // The adapter builds the row with nothing to recycle, the position doubles as the row id,
        // and idle runs what the click queued.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Farm.idle();
    }
}
