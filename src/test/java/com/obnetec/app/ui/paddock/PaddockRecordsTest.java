/*
 * Robolectric tests that drive a paddock's feed, feed-on-offer and growth-rate dialogs and then
 * read the stored rows back through PaddockFarm.rows. farm() signs in a farmer and creates the
 * paddock before each test. The first test feeds a mob from a saved storage, checks the stock
 * change and the records, then deletes the feed from the paddock card and checks that the stock is
 * returned and the records are purged. The second test records a vegetation height and a growth
 * rate. mob() adds a mob through the app's own lifecycle service, and rowShowing and shows search
 * the card's view tree for a tappable row by its text.
 */
package com.obnetec.app.ui.paddock;

import static com.obnetec.app.activity.paddock.PaddockFarm.app;
import static com.obnetec.app.activity.paddock.PaddockFarm.click;
import static com.obnetec.app.activity.paddock.PaddockFarm.idle;
import static com.obnetec.app.activity.paddock.PaddockFarm.rows;
import static com.obnetec.app.activity.paddock.PaddockFarm.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obnetec.R;
import com.obnetec.api.model.AssetType;
import com.obnetec.api.model.Item;
import com.obnetec.api.model.Subtype;
import com.obnetec.app.activity.mob.add.AddMobBean;
import com.obnetec.app.activity.paddock.PaddockFarm;
import com.obnetec.app.services.mob.MobLifeCycleService;
import com.obnetec.app.ui.dialog.AddFeedOnOfferRecordDialog;
import com.obnetec.app.ui.dialog.AddPastureGrowthRateDialog;
import com.obnetec.app.ui.dialog.FeedDialog;
import com.obnetec.app.ui.fragment.MobDetails;
import com.obnetec.app.ui.fragment.ReadPastureFragment;
import com.obnetec.domain.model.AssetFactory;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.animals.AnimalFactory;
import com.obnetec.domain.model.animals.MobLivestockGroup;
import com.obnetec.domain.model.animals.Origin;
import com.obnetec.api.model.InventoryMeasurementType;
import com.obnetec.domain.model.inventory.Storage;
import com.obnetec.domain.model.inventory.StorageType;
import com.obnetec.domain.model.place.Pasture;
import com.obnetec.domain.model.record.FeedOnOfferRecord;
import com.obnetec.domain.model.record.FeedRecord;
import com.obnetec.domain.model.record.MovementRecord;
import com.obnetec.domain.model.record.PastureGrowthRateRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

/** Feeding a paddock's mobs from a store (and undoing it from the paddock card), feed on offer and growth rate records. */
@RunWith(RobolectricTestRunner.class)
public class PaddockRecordsTest {
    /**
     * Set afresh by farm() before each test, so no test sees another test's farmer or paddock.
     */
    private User farmer;
    private Pasture paddock;

    @Before
    public void farm() {
        // Makes paused AsyncTasks run inline on the calling thread, so background saves and loads
        // have finished before the next assertion runs.
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        farmer = PaddockFarm.signIn();
        paddock = PaddockFarm.paddock(farmer, "Creek paddock", "Phalaris", 12);
    }

    @Test
    public void feedGoesFromTheStoreToTheMobsAndDeletingWithReturnPutsItBack() throws Exception {
        MobLivestockGroup mob = mob();
        Storage shed = AssetFactory.create(Storage.class);
        shed.setTitle("Hay shed");
        shed.setStorageTypeEnum(StorageType.Hayshed);
        shed.setMeasurementTypeEnum(InventoryMeasurementType.KILOGRAMS);
        shed.setCurrent(500);
        shed.setTotal(1000);
        shed.setTenantId(farmer.getFarmName());
        shed.save(farmer);

        // PastureFeedHistorySegment's add button: PASTURE_ID.
        Activity feed = PaddockFarm.open(FeedDialog.class, new Intent(app(), FeedDialog.class).putExtra("PASTURE_ID", paddock.getUuid()));
        ListView stores = feed.findViewById(R.id.inventory_listView);
        stores.performItemClick(stores.getAdapter().getView(0, null, stores), 0, 0);
        ((EditText) feed.findViewById(R.id.totalAmount)).setText("120");
        click(feed.findViewById(R.id.okButton));

        assertTrue(feed.isFinishing());
        // get(0) assumes the feed just saved is the paddock's only feed record.
        FeedRecord record = rows(FeedRecord.class, "paddock = ?", paddock.getUuid()).get(0);
        assertEquals(120, record.getFeedAmount());
        assertEquals(shed.getUuid(), record.getFeedTypeID());
        // The movement records for the mobs point back to the feed record through linkedAction,
        // which holds the feed record's uuid.
        List<MovementRecord> fed = rows(MovementRecord.class, "linkedAction = ?", record.getUuid());
        assertEquals(1, fed.size());
        assertEquals(mob.getUuid(), fed.get(0).getMobId());
        // The shed is read again from the database, because the dialog changed the stored row and
        // not this in-memory instance, which still holds 500.
        assertEquals(380, rows(Storage.class, "_id = ?", shed.getUuid()).get(0).getCurrent());

        // The paddock card lists the record; a tap offers delete and return.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ReadPastureFragment card = new ReadPastureFragment();
        Bundle args = new Bundle();
        args.putString("PASTURE_ID", paddock.getUuid());
        card.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, card).commitNow();
        // Lets the card's loads post their results to the main thread, so the feed list is filled
        // before it is searched.
        idle();
        // Taps the first clickable view whose subtree shows "Hay shed". The positive button of the
        // dialog that opens is then the delete-and-return choice.
        click(rowShowing(card.getView().findViewById(R.id.feedContainer), "Hay shed"));
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // With return chosen, the 120 goes back into the store (380 + 120 = 500). The feed record
        // and its movement record are both left as PURGED rows rather than removed.
        assertEquals(500, rows(Storage.class, "_id = ?", shed.getUuid()).get(0).getCurrent());
        assertEquals(Item.State.PURGED.getStateValue(), rows(FeedRecord.class, "_id = ?", record.getUuid()).get(0).getState());
        assertEquals(Item.State.PURGED.getStateValue(), rows(MovementRecord.class, "linkedAction = ?", record.getUuid()).get(0).getState());
    }

    @Test
    public void feedOnOfferFromVegetationHeightAndGrowthRateAreRecorded() {
        // FeedOnOfferSegment / PastureGrowthRateSegment: PASTURE_ID with a null RECORD_ID.
        Activity foo = PaddockFarm.open(AddFeedOnOfferRecordDialog.class, new Intent(app(), AddFeedOnOfferRecordDialog.class)
                .putExtra("PASTURE_ID", paddock.getUuid()).putExtra("RECORD_ID", (String) null));
        type(foo.findViewById(R.id.fooVegeHeightText), "8");
        click(foo.findViewById(R.id.calculateFeedButton));
        click(foo.findViewById(R.id.okButton));
        assertTrue(foo.isFinishing());
        FeedOnOfferRecord offer = rows(FeedOnOfferRecord.class, "paddockId = ?", paddock.getUuid()).get(0);
        // The 0.001 delta allows for a floating-point stored height.
        assertEquals(8, offer.getVegeHeight(), 0.001);
        assertTrue(offer.getFeedOnOffer() > 0);

        Activity pgr = PaddockFarm.open(AddPastureGrowthRateDialog.class, new Intent(app(), AddPastureGrowthRateDialog.class)
                .putExtra("PASTURE_ID", paddock.getUuid()).putExtra("RECORD_ID", (String) null));
        type(pgr.findViewById(R.id.pgrEditText), "25");
        click(pgr.findViewById(R.id.okButton));
        assertTrue(pgr.isFinishing());
        assertEquals(25, rows(PastureGrowthRateRecord.class, "paddockId = ?", paddock.getUuid()).get(0).getPastureGrowthRate(), 0.001);
    }

    /** A mob in the paddock, added as AddMob does. */
    private MobLivestockGroup mob() throws Exception {
        // A MobDetails fragment is used only as an injection target, so that app().inject fills
        // its services. Its private mobLifeCycleService field is then read by reflection.
        MobDetails services = new MobDetails();
        app().inject(services);
        Field f = MobDetails.class.getDeclaredField("mobLifeCycleService");
        f.setAccessible(true);
        // The last argument is a time 30 days before now (86 400 000 ms a day × 30).
        MobLivestockGroup mob = new AnimalFactory(farmer).createMobLivestockGroup(paddock.getUuid(), AssetType.SHEEP, "Merino", 100, 0, 0,
                Subtype.Wethers, 50, 1.5, Origin.Bred, 0, null, null, null, System.currentTimeMillis() - 86400000L * 30);
        mob.setTitle("Wethers");
        ((MobLifeCycleService) f.get(services)).addMob(farmer, new AddMobBean(mob, false));
        return mob;
    }

    /**
     * Depth-first search. A view is tested before its children, so the outermost clickable view
     * containing the text wins over any clickable child.
     */
    private static View rowShowing(View root, String text) {
        if (root.hasOnClickListeners() && shows(root, text)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = rowShowing(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        // A miss below the top returns null, so the parent loop goes on to the next sibling. The
        // AssertionError is raised only for a view group that has no parent.
        if (root instanceof ViewGroup && ((ViewGroup) root).getParent() == null) throw new AssertionError("no row " + text);
        return null;
    }

    /**
     * Substring match: true as soon as any TextView in the subtree, including the view itself,
     * contains the text.
     */
    private static boolean shows(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) return true;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
