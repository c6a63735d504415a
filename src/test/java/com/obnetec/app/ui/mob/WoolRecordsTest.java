/*
 * Robolectric tests for the wool dialogs of a sheep mob: shearing, crutching and wool micron. They
 * check that money and weights typed in decimal units are saved as whole cents and grams, and that
 * each record is linked to a movement of its kind. They check the details table shows the value
 * once the result is delivered, and that shearing input survives the activity being stopped and
 * restarted. The all helper collects a view tree so the micron dialog's controls can be found by
 * type and text.
 */
package com.obnetec.app.ui.mob;

import static com.obnetec.app.ui.mob.MobFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.obnetec.R;
import com.obnetec.api.model.AssetType;
import com.obnetec.api.model.Subtype;
import com.obnetec.app.ui.dialog.CrutchingDialog;
import com.obnetec.app.ui.dialog.ShearDialog;
import com.obnetec.app.ui.dialog.WoolMeasurementDialog;
import com.obnetec.app.ui.fragment.MobDetails;
import com.obnetec.domain.model.record.CrutchingRecord;
import com.obnetec.domain.model.record.MicronRecord;
import com.obnetec.domain.model.record.MovementRecord;
import com.obnetec.domain.model.record.ShearRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/** The wool jobs of the mob screen: shearing, crutching, wool micron. */
@RunWith(RobolectricTestRunner.class)
public class WoolRecordsTest {

    @Test
    public void shearingSavesTheRecordInGramsAndCentsWithAShearMovement() {
        MobFixture f = new MobFixture(AssetType.SHEEP, Subtype.Ewes, 40, 0);
        MobDetails details = f.showDetails();
        click(details.getView().findViewById(R.id.addShearingHistoryBtn));
        // Shearing must be started for result under request code 4680.
        ShadowActivity.IntentForResult started = nextForResult(details.getActivity(), 4680);

        ShearDialog dialog = open(ShearDialog.class, started.intent);
        // Head is prefilled with the mob's 40; the EditText is a private field inside the input
        // view.
        assertEquals("40", MobFixture.<EditText>field(dialog.findViewById(R.id.head), "editText").getText().toString());
        type(dialog.findViewById(R.id.greasyWeightPerHead), "4.5");
        type(dialog.findViewById(R.id.cost), "3");
        type(dialog.findViewById(R.id.salePrice), "12.25");
        dialog.onOptionsItemSelected(new RoboMenuItem(R.id.record_menu_save));

        List<ShearRecord> shears = rows(ShearRecord.class, "mobId = ?", f.mob.getUuid());
        assertEquals(1, shears.size());
        assertEquals(40, shears.get(0).getHeads());
        // Greasy weight per head is stored in grams: 4.5 kg is 4500.
        assertEquals(4500, shears.get(0).getGreasyWeightPerHead());
        // The sale price is stored in cents: 12.25 is 1225.
        assertEquals(1225, shears.get(0).getSalePrice());
        // Total is cost per head times heads, 3 x 40 = 120.0, kept as a decimal rather than cents.
        assertEquals(120.0, shears.get(0).getTotal(), 0.001);
        assertEquals(MovementRecord.MovementType.SHEAR.name(),
                rows(MovementRecord.class, "linkedAction = ?", shears.get(0).getUuid()).get(0).getType());

        deliver(details.getActivity(), started.intent, dialog);
        // Shown per head in kilograms with two decimals.
        assertTrue(texts(details.getView().findViewById(R.id.shearingContainer)).contains("|4.50 kg|"));
    }

    @Test
    public void crutchingSavesTheRecordInCentsAndGramsWithACrutchMovement() {
        MobFixture f = new MobFixture(AssetType.SHEEP, Subtype.Ewes, 40, 0);
        MobDetails details = f.showDetails();
        click(details.getView().findViewById(R.id.addCrutchingHistoryBtn));
        // Crutching must be started for result under request code 48756.
        ShadowActivity.IntentForResult started = nextForResult(details.getActivity(), 48756);

        CrutchingDialog dialog = open(CrutchingDialog.class, started.intent);
        type(dialog.findViewById(R.id.cost), "1.5");
        type(dialog.findViewById(R.id.crutchingWeight), "0.25");
        dialog.onOptionsItemSelected(new RoboMenuItem(R.id.record_menu_save));

        List<CrutchingRecord> crutchings = rows(CrutchingRecord.class, "mobId = ?", f.mob.getUuid());
        assertEquals(1, crutchings.size());
        assertEquals(40, crutchings.get(0).getHead());
        // 1.5 dollars per head is 150 cents; over 40 head that is 6000 cents in total.
        assertEquals(150, crutchings.get(0).getCostPerHead());
        assertEquals(6000, crutchings.get(0).getTotalCost());
        // 0.25 kg crutched is stored as 250 grams.
        assertEquals(250, crutchings.get(0).getCrutchingWeight());
        assertEquals(MovementRecord.MovementType.CRUTCH.name(),
                rows(MovementRecord.class, "linkedAction = ?", crutchings.get(0).getUuid()).get(0).getType());

        deliver(details.getActivity(), started.intent, dialog);
        // The cost per head is shown as dollars with two decimals.
        assertTrue(texts(details.getView().findViewById(R.id.crutchingContainer)).contains("|$1.50|"));
    }

    @Test
    public void crutchingCostsAreStoredToTheCentEntered() {
        MobFixture f = new MobFixture(AssetType.SHEEP, Subtype.Ewes, 40, 0);
        CrutchingDialog dialog = open(CrutchingDialog.class, new Intent(f.app, CrutchingDialog.class).putExtra(CrutchingDialog.MOB_ID, f.mob.getUuid()));
        // 0.29 x 100 in double arithmetic is 28.999999999999996, so cents made by truncating would
        // be 28; the record must hold 29.
        type(dialog.findViewById(R.id.cost), "0.29");
        dialog.onOptionsItemSelected(new RoboMenuItem(R.id.record_menu_save));

        CrutchingRecord crutching = rows(CrutchingRecord.class, "mobId = ?", f.mob.getUuid()).get(0);
        assertEquals(29, crutching.getCostPerHead());
        // 29 cents over 40 head is 1160 cents.
        assertEquals(1160, crutching.getTotalCost());
    }

    @Test
    public void shearingValuesTypedBeforeLeavingTheAppAreKeptOnReturn() {
        MobFixture f = new MobFixture(AssetType.SHEEP, Subtype.Ewes, 40, 0);
        // The dialog is built and taken through create, start and resume with only the mob id.
        ActivityController<ShearDialog> controller = Robolectric.buildActivity(ShearDialog.class,
                new Intent(f.app, ShearDialog.class).putExtra(ShearDialog.MOB_ID, f.mob.getUuid())).setup();
        type(controller.get().findViewById(R.id.head), "35");
        // The activity goes to the background and back without being destroyed; the typed 35 must
        // still show, not the mob's 40.
        controller.pause().stop().restart().start().resume();
        idle();

        assertEquals("35", MobFixture.<EditText>field(controller.get().findViewById(R.id.head), "editText").getText().toString());
    }

    @Test
    public void woolMicronIsSavedAndTheMicronHistoryReloads() {
        MobFixture f = new MobFixture(AssetType.SHEEP, Subtype.Ewes, 40, 0);
        MobDetails details = f.showDetails();
        click(details.getView().findViewById(R.id.addMicronScoreBtn));
        // The micron dialog is taken as a plain started activity with no request code check.
        Intent started = nextStarted(details.getActivity());

        WoolMeasurementDialog dialog = open(WoolMeasurementDialog.class, started);
        View root = dialog.findViewById(android.R.id.content);
        EditText micron = null;
        Button ok = null;
        // The last EditText in the tree becomes the micron field and the last Button whose text
        // equals the ok string becomes the OK button; if either is absent the test fails with a
        // NullPointerException.
        for (View v : all(root)) {
            if (v instanceof EditText) micron = (EditText) v;
            if (v instanceof Button && dialog.getString(R.string.ok).contentEquals(((Button) v).getText())) ok = (Button) v;
        }
        micron.setText("18.5");
        click(ok);

        List<MicronRecord> microns = rows(MicronRecord.class, "mobId = ?", f.mob.getUuid());
        assertEquals(1, microns.size());
        assertEquals(18.5, microns.get(0).getMicron(), 0.001);
        assertTrue(dialog.isFinishing());
        // The history refreshes while the dialog finishes, with no result delivered, and must list
        // 18.5.
        assertTrue(texts(details.getView().findViewById(R.id.micronScoreContainer)).contains("|18.5|"));
    }

    /**
     * Returns root and every view beneath it in breadth-first order.
     */
    static List<View> all(View root) {
        List<View> views = new java.util.ArrayList<>();
        views.add(root);
        // The list doubles as the queue: children are appended while the index walks it, so its
        // size is read on each pass; an iterator would fail on the change.
        for (int i = 0; i < views.size(); i++) {
            if (views.get(i) instanceof android.view.ViewGroup) {
                android.view.ViewGroup g = (android.view.ViewGroup) views.get(i);
                for (int c = 0; c < g.getChildCount(); c++) views.add(g.getChildAt(c));
            }
        }
        return views;
    }
}
