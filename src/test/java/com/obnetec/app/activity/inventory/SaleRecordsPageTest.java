/*
 * Checks the sale records page against a sale made through the app's own mob life-cycle service.
 * It covers browsing one mob's sales, editing a sale's buyer, starting an undo, and the two-pane
 * layout on a wide screen. Before each test, a signed-in farmer gets a 20-head cattle mob, and
 * five head are sold with a sale date one day back; the resulting sale record is kept in a field.
 * Rows are clicked only after the list is measured and laid out. Undo is checked through the
 * movement editor the page starts, and the two-pane test feeds that editor's result back by hand.
 */
package com.obnetec.app.activity.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obnetec.R;
import com.obnetec.api.model.Item;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.activity.SaleRecordsPage;
import com.obnetec.app.domain.Domain;
import com.obnetec.app.domain.DomainService;
import com.obnetec.app.services.mob.MobLifeCycleService;
import com.obnetec.app.ui.dialog.EditMobMoveDialog;
import com.obnetec.app.ui.fragment.SaleRecordsNewRecordFragment;
import com.obnetec.domain.model.AssetFactory;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.animals.MobLivestockGroup;
import com.obnetec.domain.model.record.SaleRecord;
import com.obnetec.domain.model.record.SaleRecordMetaData;
import com.obnetec.ui.widget.EditTextField;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SaleRecordsPageTest {

    private User farmer;
    private MobLivestockGroup mob;
    private SaleRecord sale;

    @Before
    public void sellFiveHeadOfAMob() throws Exception {
        farmer = Farm.signIn();
        mob = AssetFactory.create(MobLivestockGroup.class);
        mob.setTitle("Angus steers");
        mob.setAssetType("CATTLE");
        mob.setSize(20);
        mob.setTenantId(farmer.getFarmName());
        mob.save(farmer);
        // The app's own sale path (the services the sale form uses).
        SaleRecordsNewRecordFragment form = new SaleRecordsNewRecordFragment();
        // Injection fills in the form's services; the service field is declared on the form's
        // superclass, so reflection reads it through getSuperclass.
        ObnetecApplication.get(RuntimeEnvironment.getApplication()).inject(form);
        Field service = form.getClass().getSuperclass().getDeclaredField("mobLifeCycleService");
        service.setAccessible(true);
        // sell must return true here; it sells 5 of the mob's 20 head, with 500 as the price
        // argument and a date one day back.
        assertTrue(((MobLifeCycleService) service.get(form)).sell(farmer, mob.getUuid(), 5, 500f, new DateTime().minusDays(1), new SaleRecordMetaData()));
        // The farm has no other sales, so the first stored sale record is the one just made.
        sale = Domain.get(SaleRecord.class, farmer.getFarmName()).get(0);
    }

    @Test
    public void oneMobsSalesAreBrowsedEditedAndUndone() throws Exception {
        // MOB_GROUP_ID_KEY limits the page to this mob, and the title then names the mob.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SaleRecordsPage.class)
                .putExtra(SaleRecordsPage.MOB_GROUP_ID_KEY, mob.getUuid());
        SaleRecordsPage page = Robolectric.buildActivity(SaleRecordsPage.class, open).setup().get();
        assertEquals(page.getString(R.string.sale_records_mob_specific_title, "Angus steers"), page.getSupportActionBar().getTitle());

        RecyclerView list = (RecyclerView) page.findViewById(R.id.sale_records_list);
        // Until it is measured and laid out, a RecyclerView binds no rows, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(1, list.getAdapter().getItemCount());
        // Clicking the row selects the sale, and the edit, save and undo menu items then act on
        // it.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Farm.idle();

        shadowOf(page).clickMenuItem(R.id.sale_record_menu_edit);
        ((EditTextField) page.findViewById(R.id.saleBuyer)).setText("Jones Bros");
        shadowOf(page).clickMenuItem(R.id.sale_record_menu_save);
        // Saving writes the new buyer into the stored sale's metadata.
        assertEquals("Jones Bros", Domain.getById(SaleRecord.class, sale.getUuid()).getSaleMetaData().getBuyer());

        // Undo opens the move editor on the movement record linked to the sale, which it passes as
        // RECORD_ID.
        shadowOf(page).clickMenuItem(R.id.sale_record_menu_undo);
        Intent undo = shadowOf(page).getNextStartedActivity();
        assertEquals(EditMobMoveDialog.class.getName(), undo.getComponent().getClassName());
        List<com.obnetec.domain.model.record.MovementRecord> linked = new DomainService().getLinkedMovementRecords(sale.getUuid());
        assertEquals(linked.get(0).getUuid(), undo.getStringExtra("RECORD_ID"));
    }

    /**
     * The sw600dp-w1000dp qualifiers select the wide layout, where the list and the record show
     * side by side; no mob is given here.
     */
    @Test
    @Config(qualifiers = "sw600dp-w1000dp")
    public void twoPanesShowTheRecordBesideTheListUntilTheSaleIsUndone() throws Exception {
        SaleRecordsPage page = Robolectric.buildActivity(SaleRecordsPage.class).setup().get();
        RecyclerView list = (RecyclerView) page.findViewById(R.id.sale_records_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 1200);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Farm.idle();
        // Once a sale is selected, the placeholder for an empty record pane is hidden while the
        // list stays on screen.
        View empty = page.findViewById(R.id.sale_records_record_fragment_container_empty);
        assertEquals(View.GONE, empty.getVisibility());
        assertTrue(page.findViewById(R.id.sale_records_list).isShown());
        assertTrue(page.findViewById(R.id.sale_record_existing_record_header).isShown());

        shadowOf(page).clickMenuItem(R.id.sale_record_menu_undo);
        Intent undo = shadowOf(page).getNextStartedActivity();
        // The move editor's part: the undone sale is marked deleted.
        sale.setState(Item.State.DELETED.getStateValue());
        sale.save(farmer);
        // On the move editor's OK result the page drops the record view: the placeholder shows
        // again and the header is gone from the layout.
        shadowOf(page).receiveResult(undo, Activity.RESULT_OK, null);
        Farm.idle();
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(null, page.findViewById(R.id.sale_record_existing_record_header));
    }
}
