/*
 * Runs AddMob for cattle: the first-run help dialog, then a paddock picked on the map, then a name
 * and head count, saved twice before finishing with RESULT_OK. Saved mobs are read back through
 * MobStateService, taken from Farm and keyed by the farm name. Ticking the help checkbox must keep
 * the help from showing when AddMob is launched again.
 */
package com.obnetec.app.activity.mob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import com.obnetec.R;
import com.obnetec.app.activity.map.Farm;
import com.obnetec.app.activity.mob.add.AddMob;
import com.obnetec.app.services.mob.MobStateService;
import com.obnetec.domain.model.AssetFactory;
import com.obnetec.domain.model.animals.Breed;
import com.obnetec.domain.model.animals.MobLivestockGroup;
import com.obnetec.domain.model.place.Pasture;
import com.obnetec.ui.widget.EditTextField;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddMobTest {
    /**
     * Set by the map callback. It stays null until the map is ready.
     */
    private GoogleMap map;

    @Test
    public void addsAMobInThePaddockPickedOnTheMapThenAnotherThenReturnsToTheFarm() throws Exception {
        Farm farm = new Farm();
        farm.paddock("North", -35.000, 149.000);
        Pasture south = farm.paddock("South", -35.004, 149.000);
        // A breed from the catalog the server sends.
        Breed angus = AssetFactory.create(Breed.class);
        angus.setTitle("Angus");
        angus.setType("CATTLE");
        angus.save();

        AddMob addMob = Robolectric.buildActivity(AddMob.class, new Intent().putExtra("MOB_TYPE", "CATTLE")).setup().get();
        // idle lets the help dialog appear before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
        ((CheckBox) help.findViewById(R.id.checkbox)).performClick();
        // The box is ticked before the positive button is pressed. The last part of the test
        // depends on that tick.
        help.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ((SupportMapFragment) addMob.getTab(0).getChildFragmentManager().findFragmentById(R.id.paddockMap))
                .getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        map = googleMap;
                    }
                });
        // The wait ends once North and South are both drawn, or after 10 seconds. If map is still
        // null at that point, the click below throws NullPointerException.
        long start = System.currentTimeMillis();
        while ((map == null || map.getPolygons().size() < 2) && System.currentTimeMillis() - start < 10000) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Tapping inside South picks South as the mob's paddock.
        map.performMapClick(south.getBounds().getCenter());
        // The pick is reported once the thumbnail has faded out.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));

        // Tab 1 holds the details form and tab 0 the paddock map.
        View details = addMob.getTab(1).getView();
        ((EditTextField) details.findViewById(R.id.name)).setText("Angus");
        ((EditTextField) details.findViewById(R.id.mobSize)).setText("40");
        // The item's only distinguishing field is its title, the save string, since its id is 0.
        RoboMenuItem save = new RoboMenuItem(0);
        save.setTitle(addMob.getString(R.string.action_save));
        addMob.onOptionsItemSelected(save);
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog saved = ShadowAlertDialog.getLatestAlertDialog();
        // The saved dialog's title is formatted with the mob's name.
        assertEquals(addMob.getString(R.string.mob__add__saved_dialog__title, "Angus"), shadowOf(saved).getTitle().toString());
        List<MobLivestockGroup> mobs = new ArrayList<>(farm.service(MobStateService.class).getMobs(farm.farmer.getFarmName()));
        assertEquals(1, mobs.size());
        assertEquals("Angus", mobs.get(0).getTitle());
        // 40 head, in South's paddock.
        assertEquals(40, mobs.get(0).getSize());
        assertEquals(south.getUuid(), mobs.get(0).getPastureId());

        // Create another: the same details are saved again as a new mob.
        saved.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        addMob.onOptionsItemSelected(save);
        shadowOf(Looper.getMainLooper()).idle();
        mobs = new ArrayList<>(farm.service(MobStateService.class).getMobs(farm.farmer.getFarmName()));
        assertEquals(2, mobs.size());
        assertNotEquals(mobs.get(0).getUuid(), mobs.get(1).getUuid());

        // The positive button finishes AddMob with RESULT_OK.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(addMob.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(addMob).getResultCode());

        // The help was ticked away: the next add shows none.
        int shown = ShadowDialog.getShownDialogs().size();
        Robolectric.buildActivity(AddMob.class, new Intent().putExtra("MOB_TYPE", "CATTLE")).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }
}
