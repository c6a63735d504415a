/*
 * Splits 30 of South's 100 sheep into North. MoveMobActivity will not go on until a paddock is
 * picked on its map, then hands over to MergeMobActivity. There a split dialog refuses more head
 * than the mob has, and saving finishes with RESULT_OK. Counts are then read back for each
 * paddock, and the merge result is fed to the move screen so that it finishes too.
 */
package com.obnetec.app.activity.mob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.obnetec.R;
import com.obnetec.app.activity.map.Farm;
import com.obnetec.app.services.mob.MobStateService;
import com.obnetec.app.ui.fragment.MergeMobActivity;
import com.obnetec.app.ui.fragment.MoveMobActivity;
import com.obnetec.domain.model.animals.MobLivestockGroup;
import com.obnetec.domain.model.place.Pasture;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collection;

@RunWith(RobolectricTestRunner.class)
public class MoveMobTest {
    private GoogleMap map;

    @Test
    public void splitsPartOfAMobIntoThePaddockPickedOnTheMap() throws Exception {
        Farm farm = new Farm();
        Pasture north = farm.paddock("North", -35.000, 149.000);
        Pasture south = farm.paddock("South", -35.004, 149.000);
        farm.mob(south, "SHEEP", "Merino", 100);

        // The extras are the same TYPE and SOURCE_PADDOCK that the map screen sends when Move is
        // pressed.
        Intent intent = new Intent().putExtra("TYPE", "SHEEP").putExtra("SOURCE_PADDOCK", south.getUuid());
        MoveMobActivity move = Robolectric.buildActivity(MoveMobActivity.class, intent).setup().get();
        ((SupportMapFragment) move.getSupportFragmentManager().findFragmentById(R.id.paddockMap))
                .getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        map = googleMap;
                    }
                });
        long start = System.currentTimeMillis();
        // The wait ends once North and South are both drawn, or after 10 seconds.
        while ((map == null || map.getPolygons().size() < 2) && System.currentTimeMillis() - start < 10000) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Next with no paddock picked shows a toast and starts nothing.
        move.onOptionsItemSelected(new RoboMenuItem(R.id.next_btn));
        assertEquals("A target paddock must be selected.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(move).getNextStartedActivity());

        map.performMapClick(north.getBounds().getCenter());
        // The pick is reported once the thumbnail has faded out.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // With North picked, Next starts the merge screen for result, targeting North.
        move.onOptionsItemSelected(new RoboMenuItem(R.id.next_btn));
        ShadowActivity.IntentForResult next = shadowOf(move).getNextStartedActivityForResult();
        assertEquals(MergeMobActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(north.getUuid(), next.intent.getStringExtra("TARGET_PADDOCK"));

        MergeMobActivity merge = Robolectric.buildActivity(MergeMobActivity.class, next.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView source = (ListView) merge.findViewById(R.id.sourcelist);
        // Row 0 is the only sheep mob in South. getView with a null convertView builds a fresh row
        // to pass as the clicked view.
        source.performItemClick(source.getAdapter().getView(0, null, source), 0, 0);
        Dialog split = ShadowDialog.getLatestDialog();
        ((EditText) split.findViewById(R.id.amountToMove)).setText("101");
        // 101 exceeds the mob's 100 head, so the click shows an error toast and the dialog stays
        // open.
        split.findViewById(R.id.okButton).performClick();
        assertEquals(merge.getString(R.string.dialog_move__error__split_to_big), ShadowToast.getTextOfLatestToast());
        assertTrue(split.isShowing());
        ((EditText) split.findViewById(R.id.amountToMove)).setText("30");
        // 30 is within the mob's size and is accepted.
        split.findViewById(R.id.okButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        merge.onOptionsItemSelected(new RoboMenuItem(R.id.save_btn));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(merge.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(merge).getResultCode());

        MobStateService mobs = farm.service(MobStateService.class);
        // invalidate is called before the two queries. Each query takes the farm name and one
        // paddock uuid.
        mobs.invalidate();
        Collection<MobLivestockGroup> left = mobs.getMobs(farm.farmer.getFarmName(), south.getUuid());
        Collection<MobLivestockGroup> moved = mobs.getMobs(farm.farmer.getFarmName(), north.getUuid());
        // 100 - 30 leaves one mob of 70 in South, and North gains one mob of 30.
        assertEquals(1, left.size());
        assertEquals(70, left.iterator().next().getSize());
        assertEquals(1, moved.size());
        assertEquals(30, moved.iterator().next().getSize());

        // Feeding RESULT_OK back makes the move screen finish with RESULT_OK as well.
        shadowOf(move).receiveResult(next.intent, Activity.RESULT_OK, null);
        assertTrue(move.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(move).getResultCode());
    }
}
