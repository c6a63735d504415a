/*
 * Robolectric tests for the paddock card, a ReadPastureFragment hosted in a bare FragmentActivity
 * with the paddock id as its argument. Setup signs a farmer in, makes one paddock and attaches the
 * card. Each test then drives the card's views and checks the stored Pasture, Comment and
 * WormTestRecord rows or the intents the card starts. Record screens are checked by class, request
 * code and the extra naming the paddock; the worm test table is checked by finding the clickable
 * row that shows a given text.
 */
package com.obnetec.app.ui.paddock;

import static com.obnetec.app.activity.paddock.PaddockFarm.click;
import static com.obnetec.app.activity.paddock.PaddockFarm.idle;
import static com.obnetec.app.activity.paddock.PaddockFarm.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.RadioButton;

import com.obnetec.R;
import com.obnetec.api.model.Item;
import com.obnetec.app.activity.harvest.Harvest;
import com.obnetec.app.activity.mob.wormcount.WormTestDialog;
import com.obnetec.domain.model.record.WormTestRecord;
import com.obnetec.app.activity.paddock.PaddockFarm;
import com.obnetec.app.activity.paddock.cultivate.CultivateDialog;
import com.obnetec.app.activity.sowing.Sowing;
import com.obnetec.app.activity.treatment.PaddockTreatment;
import com.obnetec.app.ui.dialog.AddFeedOnOfferRecordDialog;
import com.obnetec.app.ui.dialog.AddPastureGrowthRateDialog;
import com.obnetec.app.ui.dialog.FeedDialog;
import com.obnetec.app.ui.fragment.ReadPastureFragment;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.foundation.Comment;
import com.obnetec.domain.model.place.Pasture;
import com.obnetec.domain.model.record.ActivityRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The paddock card (ReadPastureFragment, arg PASTURE_ID as TaskAndPaddockFarmExplorer gives it): edit, delete, comments, record screens. */
@RunWith(RobolectricTestRunner.class)
public class PaddockCardTest {
    /**
     * Farmer signed in by setup; its farm name is the tenant of the worm tests made here.
     */
    private User farmer;
    /**
     * The one paddock the card shows.
     */
    private Pasture paddock;
    /**
     * Bare activity holding the card; started intents are read from its shadow.
     */
    private FragmentActivity host;
    private ReadPastureFragment card;

    /**
     * Runs before each test, so every test gets a newly built card on the Creek paddock.
     */
    @Before
    public void open() {
        // Async tasks run inline on the calling thread, so work the card starts through them
        // finishes before the test reads its views.
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        farmer = PaddockFarm.signIn();
        paddock = PaddockFarm.paddock(farmer, "Creek paddock", "Pasture", 12);
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        card = new ReadPastureFragment();
        Bundle args = new Bundle();
        args.putString("PASTURE_ID", paddock.getUuid());
        card.setArguments(args);
        // commitNow attaches the card at once, so its view exists when setup returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, card).commitNow();
        idle();
    }

    @Test
    public void savesEditsWithStateChangeRejectsArableAboveTotalAndDeletes() {
        EditText name = card.getView().findViewById(R.id.paddockEditText);
        assertEquals("Creek paddock", name.getText().toString());
        name.setText("Lower creek");
        ((EditText) card.getView().findViewById(R.id.descriptionHeader)).setText("Wet in winter");
        ((EditText) card.getView().findViewById(R.id.paddockAreaText)).setText("20");
        ((EditText) card.getView().findViewById(R.id.paddockArableArea)).setText("15");
        ((EditText) card.getView().findViewById(R.id.vegetationText)).setText("Ryegrass");
        ((RadioButton) card.getView().findViewById(R.id.croppingButton)).setChecked(true);
        // The colour button opens a picker dialog whose first swatch is then clicked.
        click(card.getView().findViewById(R.id.paddockColor));
        android.view.View swatch = firstSwatch(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        click(swatch);
        // Arable 15 within a total of 20 is accepted, so save reports true.
        assertTrue(card.save());

        Pasture saved = rows(Pasture.class, "_id = ?", paddock.getUuid()).get(0);
        assertEquals("Lower creek", saved.getTitle());
        assertEquals("Wet in winter", saved.getDescription());
        assertEquals(20, saved.getTotalPaddockArea(), 0.001);
        assertEquals(15, saved.getArableLandSize(), 0.001);
        assertEquals("Ryegrass", saved.getVegetation());
        assertEquals("Cropping", saved.getPastureState());
        // The first swatch gives the first entry of the colour choices.
        assertEquals(com.obnetec.app.ui.colorpicker.Utils.ColorUtils.colorChoice(host)[0], saved.getColor());
        // Moving from Pasture to Cropping is recorded as an ActivityRecord on the paddock whose to
        // value is Cropping.
        assertEquals("Cropping", rows(ActivityRecord.class, "targetAsset = ?", paddock.getUuid()).get(0).getTo());

        ((EditText) card.getView().findViewById(R.id.paddockArableArea)).setText("25");
        // Arable 25 exceeds the total of 20, so save returns false and the stored arable area
        // stays 15.
        assertFalse(card.save());
        assertEquals(15, rows(Pasture.class, "_id = ?", paddock.getUuid()).get(0).getArableLandSize(), 0.001);

        // Delete keeps the row but sets its item state to DELETED.
        card.delete(host);
        assertEquals(Item.State.DELETED.getStateValue(), rows(Pasture.class, "_id = ?", paddock.getUuid()).get(0).getItemState());
    }

    @Test
    public void addsAComment() {
        // The comment dialog is taken as the latest dialog shown after the click.
        click(card.getView().findViewById(R.id.addCommentBtn));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.commentEditText)).setText("Fence down at the creek");
        click(dialog.findViewById(R.id.okButton));
        Comment comment = rows(Comment.class, "referenceId = ?", paddock.getUuid()).get(0);
        assertEquals("Fence down at the creek", comment.getComment());
    }

    @Test
    public void recordButtonsOpenTheirScreensWithThePaddock() {
        // Keys differ by screen: treatment, feed on offer and growth rate take PASTURE_ID, while
        // sowing, harvest and cultivation take PADDOCK_ID.
        opens(R.id.addPaddockImprovementBtn, PaddockTreatment.class, 31, "PASTURE_ID");
        opens(R.id.addSeedBtn, Sowing.class, 8822, "PADDOCK_ID");
        opens(R.id.addHarvestBtn, Harvest.class, 8824, "PADDOCK_ID");
        opens(R.id.addCultivationBtn, CultivateDialog.class, 8823, "PADDOCK_ID");
        opens(R.id.addFOOBtn, AddFeedOnOfferRecordDialog.class, 22, "PASTURE_ID");
        opens(R.id.addPGRBtn, AddPastureGrowthRateDialog.class, 21, "PASTURE_ID");

        // Feed is started without a result, so it is read as a plain started activity, still
        // carrying PASTURE_ID.
        click(card.getView().findViewById(R.id.addPaddockFeedBtn));
        Intent feed = shadowOf(host).getNextStartedActivity();
        assertEquals(FeedDialog.class.getName(), feed.getComponent().getClassName());
        assertEquals(paddock.getUuid(), feed.getStringExtra("PASTURE_ID"));
    }

    @Test
    public void wormTestRowOpensTheRecordAndItsResultRefreshesTheTable() {
        // The test is saved after setup has built the card, so the card is detached and attached
        // again to rebuild its view with the new row.
        WormTestRecord sheepTest = wormTest("SHEEP", "Drenched");
        host.getSupportFragmentManager().beginTransaction().detach(card).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(card).commitNow();
        idle();
        android.view.View table = card.getView().findViewById(R.id.wormTestContent);
        click(row(table, "Drenched"));
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(WormTestDialog.class.getName(), started.intent.getComponent().getClassName());
        // A fragment's startActivityForResult through a support FragmentActivity puts the
        // fragment's index in the upper 16 bits, so only the low 16 bits hold the card's own code,
        // 11.
        assertEquals(11, started.requestCode & 0xffff);
        assertEquals(sheepTest.getUuid(), started.intent.getStringExtra("RECORD_ID"));

        // The dialog saves another test and returns RESULT_OK: the table shows it.
        wormTest("CATTLE", "Monitor");
        // Delivering RESULT_OK for the started intent must make the card reload its table.
        shadowOf(host).receiveResult(started.intent, android.app.Activity.RESULT_OK, null);
        idle();
        assertTrue(row(card.getView().findViewById(R.id.wormTestContent), "Monitor") != null);
    }

    /**
     * Depth-first search of the picker's view tree; returns the first ColorPickerSwatch met, or
     * null.
     */
    private static android.view.View firstSwatch(android.view.View root) {
        if (root instanceof com.obnetec.app.ui.colorpicker.calendarstock.ColorPickerSwatch) return root;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                android.view.View found = firstSwatch(((android.view.ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Saves a worm test on this paddock for the given mob type and action, sampled now, under the
     * farmer's farm.
     */
    private WormTestRecord wormTest(String mobType, String action) {
        WormTestRecord record = com.obnetec.domain.model.AssetFactory.create(WormTestRecord.class);
        record.setPaddockId(paddock.getUuid());
        record.setMobType(mobType);
        record.setSampleDate(System.currentTimeMillis());
        record.setAction(action);
        record.setTenantId(farmer.getFarmName());
        record.save(farmer);
        return record;
    }

    /** The clickable row under root that shows the text, or null. */
    private static android.view.View row(android.view.View root, String text) {
        // A parent is checked before its children, so the outermost clickable view holding the
        // text is returned: the whole row rather than one cell.
        if (root.hasOnClickListeners() && shows(root, text)) return root;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                android.view.View found = row(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static boolean shows(android.view.View root, String text) {
        // contentEquals compares the whole text exactly and works for any CharSequence the
        // TextView holds, styled or not.
        if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())) return true;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * Clicks a record button and checks the next for-result start: its screen, its request code in
     * the low 16 bits, and the paddock id under the given extra key.
     */
    private void opens(int button, Class<?> screen, int requestCode, String paddockExtra) {
        click(card.getView().findViewById(button));
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode & 0xffff);
        assertEquals(paddock.getUuid(), started.intent.getStringExtra(paddockExtra));
    }
}
