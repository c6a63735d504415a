/*
 * Robolectric tests for the page that lists chemicals and fertilisers side by side, each in its
 * own list with a count label. Setup signs a farmer in, saves one drench chemical and one
 * fertiliser for that farm, opens the page and waits until both have loaded. Each test acts
 * through the UI: it taps list rows, types into the item_details form and presses menu actions by
 * their titles through Farm. It then checks the outcome by reading the stored items back through
 * Domain and by reading the page's labels.
 */
package com.obnetec.app.activity.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obnetec.R;
import com.obnetec.api.model.AssetType;
import com.obnetec.app.activity.ChemicalAndFertiliserPage;
import com.obnetec.app.domain.Domain;
import com.obnetec.app.ui.dialog.DrenchDialog;
import com.obnetec.domain.model.AssetFactory;
import com.obnetec.domain.model.User;
import com.obnetec.api.model.Item;
import com.obnetec.domain.model.inventory.Chemical;
import com.obnetec.domain.model.inventory.Fertilizer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChemicalAndFertiliserPageTest {

    /**
     * The signed-in farmer; its farm name is the tenant that Domain.get filters by in the
     * assertions.
     */
    private User farmer;
    private Chemical drench;
    private Fertilizer urea;
    private ChemicalAndFertiliserPage page;

    @Before
    public void openPageWithOneOfEach() throws Exception {
        farmer = Farm.signIn();
        // Both items go through the same helper, so each starts with 10 of 20 left.
        drench = item(Chemical.class, "Ivomec", AssetType.DRENCH);
        urea = item(Fertilizer.class, "Urea", AssetType.FERTILISER);
        // The page is built only after the items are saved, and setup() takes it through its
        // start-up lifecycle.
        page = Robolectric.buildActivity(ChemicalAndFertiliserPage.class).setup().get();
        final TextView fertCount = (TextView) page.findViewById(R.id.fert_count);
        // The wait ends only when the fertiliser count has text and the chemical list shows
        // exactly the one drench row, so no test acts on half-loaded lists.
        Farm.await(() -> fertCount.getText().length() > 0 && ((ListView) page.findViewById(R.id.chem_list)).getCount() == 1);
    }

    /**
     * Fertilizer can be passed here because it is a subtype of Chemical, as the bound on T
     * requires. Current 10 of total 20 keeps the seeded items within range, with no more remaining
     * than bought.
     */
    private <T extends Chemical> T item(Class<T> type, String title, AssetType assetType) {
        T item = AssetFactory.create(type);
        item.setTitle(title);
        item.setAssetTypeEnum(assetType);
        item.setTenantId(farmer.getFarmName());
        item.setCreator(farmer.getEmailAddress());
        item.setTotalVolumn(20);
        item.setCurrentVolumn(10);
        item.save(farmer);
        return item;
    }

    @Test
    public void tapAnItemEditsIt() throws Exception {
        // The plural resource with quantity 1 gives the expected label for a single chemical.
        assertEquals(page.getResources().getQuantityString(R.plurals.item_count, 1, 1),
                ((TextView) page.findViewById(R.id.chem_count)).getText().toString());
        // Row 0 of the chemical list is the drench, the only chemical saved.
        tap(R.id.chem_list, 0);
        assertEquals("F", ((TextView) page.findViewById(R.id.userProfileShield)).getText().toString());
        ((EditText) page.findViewById(R.id.item_details).findViewById(R.id.chemicalTitle)).setText("Ivomec Plus");
        // Saving must update the same stored item, which is found again by its uuid.
        Farm.press(page, page.getString(R.string.action_save));

        assertEquals("Ivomec Plus", Domain.getById(Chemical.class, drench.getUuid()).getTitle());
    }

    @Test
    public void plusAddsAChemical() throws Exception {
        // Pressing add opens an empty form in item_details.
        Farm.press(page, page.getString(R.string.menu_dashboard_add));
        ((EditText) page.findViewById(R.id.item_details).findViewById(R.id.chemicalTitle)).setText("Cydectin");
        ((EditText) page.findViewById(R.id.item_details).findViewById(R.id.totalAmount)).setText("5");
        // Remaining is left blank, and the check below expects a current volume of 5, the same as
        // the total typed.
        Farm.press(page, page.getString(R.string.action_save));

        List<Chemical> chemicals = Domain.get(Chemical.class, farmer.getFarmName());
        // The list's toString becomes the failure message, showing what was stored.
        assertTrue(chemicals.toString(), chemicals.stream().anyMatch(c -> "Cydectin".equals(c.getTitle()) && c.getCurrentVolumn() == 5));
        // Two rows: the seeded drench and the new one.
        assertEquals(2, ((ListView) page.findViewById(R.id.chem_list)).getAdapter().getCount());
    }

    @Test
    public void theDrenchDialogsNewItemLinkOpensTheAddFormWithItsSave() throws Exception {
        // A second page opened by a view intent whose query asks for action new and names
        // DrenchDialog as the source; the test types into the form straight away, with no add
        // press.
        ChemicalAndFertiliserPage linked = Robolectric.buildActivity(ChemicalAndFertiliserPage.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("inventory-activity://InventoryPage?action=new&from=" + DrenchDialog.class.getName()))).setup().get();
        // Lets the page finish handling the intent before the fields are filled.
        Farm.idle();
        ((EditText) linked.findViewById(R.id.item_details).findViewById(R.id.chemicalTitle)).setText("Cydectin");
        ((EditText) linked.findViewById(R.id.item_details).findViewById(R.id.totalAmount)).setText("5");
        Farm.press(linked, linked.getString(R.string.action_save));

        assertTrue(Domain.get(Chemical.class, farmer.getFarmName()).stream().anyMatch(c -> "Cydectin".equals(c.getTitle())));
    }

    @Test
    public void addIsRefusedForABlankTitleOrMoreRemainingThanBought() throws Exception {
        // Saving with the title still blank is the first case that must be refused.
        Farm.press(page, page.getString(R.string.menu_dashboard_add));
        Farm.press(page, page.getString(R.string.action_save));
        EditText title = (EditText) page.findViewById(R.id.item_details).findViewById(R.id.chemicalTitle);
        title.setText("Cydectin");
        ((EditText) page.findViewById(R.id.item_details).findViewById(R.id.totalAmount)).setText("5");
        ((EditText) page.findViewById(R.id.item_details).findViewById(R.id.remainingTotalAmount)).setText("8");
        // The second case has a title, but remaining 8 exceeds the 5 bought.
        Farm.press(page, page.getString(R.string.action_save));

        // The form still showing means neither save closed it, and a count of one means only the
        // seeded drench is stored.
        assertTrue(title.isShown());
        assertEquals(1, Domain.get(Chemical.class, farmer.getFarmName()).size());
    }

    @Test
    public void deleteRemovesTheItem() throws Exception {
        // The fertiliser list holds only the urea.
        tap(R.id.fert_list, 0);
        Farm.press(page, page.getString(R.string.action_delete));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the work queued by confirming the delete dialog finish before the checks.
        Farm.idle();

        // The item can still be fetched by uuid, so delete marks its state rather than removing
        // the row.
        assertEquals(Item.State.DELETED.getStateValue(), Domain.getById(Fertilizer.class, urea.getUuid()).getItemState());
        // The fertiliser count label falls to the zero form of the plural.
        assertEquals(page.getResources().getQuantityString(R.plurals.item_count, 0, 0),
                ((TextView) page.findViewById(R.id.fert_count)).getText().toString());
    }

    private void tap(int listId, int position) {
        ListView list = (ListView) page.findViewById(listId);
        // The adapter builds the row with no view to reuse, and the position also serves as the
        // row id; idle then runs what the click queued.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Farm.idle();
    }
}
