/*
 * Runs the farm map screen under Robolectric on a farm with three paddocks and three mobs. The
 * tests cover markers, outlines, filter totals, the mob drawer, block zoom, the selected-mob
 * summary, mob details and their action mode, marker drags that start a move or merge, the add
 * menu, opening from a notification and the joining dialog. Each test gets fresh data from
 * openFarm and then calls open. open launches the activity, captures the GoogleMap through
 * getMapAsync and waits in settle until the loading spinner is gone. After any action that makes
 * the screen redraw, a test calls settle again before asserting.
 */
package com.obnetec.app.activity.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obnetec.R;
import com.obnetec.app.activity.MobFarmExplorer;
import com.obnetec.app.ui.fragment.SelectedMobsSummary;
import com.obnetec.domain.model.animals.MobLivestockGroup;
import com.obnetec.api.geo.LandmarkType;
import com.obnetec.domain.model.place.Landmark;
import com.obnetec.domain.model.place.Pasture;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MobFarmExplorerTest {
    /**
     * All fields are rebuilt before each test, so no test sees another's mobs, paddocks or map.
     */
    private Farm farm;
    private Pasture far;
    private MobLivestockGroup merino;
    private Pasture north;
    private Pasture south;
    private MobFarmExplorer explorer;
    private GoogleMap map;

    @Before
    public void openFarm() {
        farm = new Farm();
        // North spans latitudes -35.000 to -34.998 and South -35.004 to -35.002, so South lies
        // 0.002 degrees south of North. Far sits 0.1 degrees east and is created after the mobs,
        // so it stays empty.
        north = farm.paddock("North", -35.000, 149.000);
        south = farm.paddock("South", -35.004, 149.000);
        // North holds 40 + 25 = 65 cattle in two mobs. South holds one mob of 100 sheep.
        farm.mob(north, "CATTLE", "Angus", 40);
        farm.mob(north, "CATTLE", "Hereford", 25);
        merino = farm.mob(south, "SHEEP", "Merino", 100);
        far = farm.paddock("Far", -35.000, 149.100);
    }

    private void open(Intent intent) {
        // setup takes the activity through create, start and resume before the map callback is
        // registered.
        explorer = Robolectric.buildActivity(MobFarmExplorer.class, intent).setup().get();
        ((SupportMapFragment) explorer.getSupportFragmentManager().findFragmentById(R.id.paddockMap))
                .getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        // The callback may run after getMapAsync returns, so map is only safe to
                        // read after settle.
                        map = googleMap;
                    }
                });
        settle();
    }

    /** Runs the main looper until the map's loading spinner is gone (the renderers work on background threads). */
    private void settle() {
        // The wait is capped at 10 seconds. If the spinner never hides, the loop simply ends and
        // the test's own assertions report the failure.
        long start = System.currentTimeMillis();
        do {
            // idle runs the tasks already posted to the main thread. The sleep gives background
            // threads time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (explorer.findViewById(R.id.loading_spinner).getVisibility() != View.GONE
                && System.currentTimeMillis() - start < 10000);
        // One more pass runs anything posted while the spinner was being hidden.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Titles are matched exactly; a marker with a null title never matches.
     */
    private List<Marker> markersTitled(String title) {
        List<Marker> found = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            if (title.equals(marker.getTitle())) {
                found.add(marker);
            }
        }
        return found;
    }

    private Marker sheepMarker() {
        // get(0) throws IndexOutOfBoundsException if no marker carries the Merino title.
        return markersTitled("Merino").get(0);
    }

    @Test
    public void mapShowsOneMarkerPerPaddockAndTypeWithPaddocksLandmarksAndTheChosenMapType() {
        // Landmarks are drawn as their outlines.
        Landmark dam = new Landmark();
        dam.setUuid("dam");
        dam.setName("Big dam");
        dam.setTypeEnum(LandmarkType.LAKES);
        dam.setCenter(new com.google.android.gms.maps.model.LatLng(-35.0025, 149.0035));
        dam.setLatLngs(java.util.Arrays.asList(new com.google.android.gms.maps.model.LatLng(-35.002, 149.003),
                new com.google.android.gms.maps.model.LatLng(-35.003, 149.003), new com.google.android.gms.maps.model.LatLng(-35.003, 149.004)));
        dam.setTenantId(farm.farmer.getFarmName());
        dam.save(farm.farmer);
        // The preference is committed synchronously before open, so the screen reads Hybrid when
        // it builds the map.
        PreferenceManager.getDefaultSharedPreferences(farm.app).edit().putString("pref_maptype", "Hybrid").commit();
        open(new Intent());

        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.getMapType());
        // Three paddock outlines plus the dam's outline make four polygons.
        assertEquals(3 + 1, map.getPolygons().size());
        // The two cattle mobs of North share one marker, titled after one of them.
        assertEquals(1, markersTitled("Angus").size() + markersTitled("Hereford").size());
        assertEquals(1, markersTitled("Merino").size());
        // The marker sits at South's stored centre latitude, -35.003.
        assertEquals(south.getLatitude(), sheepMarker().getPosition().latitude, 1e-9);
    }

    @Test
    public void aLandmarkWithNoTypeDoesNotStopTheMapLoading() {
        // The landmark gets no type and no outline points. The map still finishes loading and
        // keeps only the three paddock polygons.
        Landmark shed = new Landmark();
        shed.setUuid("shed");
        shed.setName("Old shed");
        shed.setCenter(new com.google.android.gms.maps.model.LatLng(-35.0025, 149.0035));
        shed.setTenantId(farm.farmer.getFarmName());
        shed.save(farm.farmer);
        open(new Intent());

        assertEquals(View.GONE, explorer.findViewById(R.id.loading_spinner).getVisibility());
        assertEquals(3, map.getPolygons().size());
    }

    @Test
    public void filterBoxesShowTotalsAndFilterTheMobList() {
        open(new Intent());
        // Cattle total 40 + 25 = 65. Sheep total 100 from the single Merino mob.
        assertEquals("65", ((TextView) explorer.findViewById(R.id.totalCattle)).getText().toString());
        assertEquals("100", ((TextView) explorer.findViewById(R.id.totalSheep)).getText().toString());

        DrawerLayout drawer = (DrawerLayout) explorer.findViewById(R.id.container);
        // The search button opens the drawer on its END side.
        explorer.findViewById(R.id.search).performClick();
        // The host's part: the frames of the drawer's slide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // computeScroll is called after the clock has moved on, so the drawer settles fully open
        // before isDrawerOpen is checked.
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(drawer.isDrawerOpen(GravityCompat.END));
        RecyclerView list = (RecyclerView) explorer.findViewById(R.id.list);
        // The list has one row per mob: Angus, Hereford and Merino make three, although the map
        // shows only two markers.
        assertEquals(3, list.getAdapter().getItemCount());

        CheckBox sheep = (CheckBox) explorer.findViewById(R.id.sheep);
        // The sheep box starts checked. One click unchecks it and drops the Merino row, which
        // leaves 3 - 1 = 2 rows.
        sheep.performClick();
        assertFalse(sheep.isChecked());
        assertEquals(2, list.getAdapter().getItemCount());

        // A row of the list selects its mob on the map.
        shadowOf(Looper.getMainLooper()).idle();
        // Both remaining rows are North's cattle, so whichever mob row 0 holds, the camera must
        // end on North's centre.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        settle();
        assertTrue(explorer.getSupportFragmentManager().findFragmentById(R.id.infowindowContainer) instanceof SelectedMobsSummary);
        assertCameraOn(north.getBounds().getCenter());
    }

    @Test
    public void tappingAMobMarkerOpensItsSummaryWhoseMoveStartsMoveMobAndTappingTheMapClosesIt() {
        open(new Intent());
        // Clicking the sheep marker selects the Merino mob in South.
        map.performMarkerClick(sheepMarker());
        settle();
        SelectedMobsSummary summary = (SelectedMobsSummary) explorer.getSupportFragmentManager()
                .findFragmentById(R.id.infowindowContainer);
        assertTrue(summary.isVisible());
        // The head line is head_1 formatted with the mob size. The title combines the type and the
        // paddock's title.
        assertEquals(explorer.getString(R.string.head_1, "100"), ((TextView) summary.getView().findViewById(R.id.head)).getText().toString());
        assertEquals("Sheep in South", ((TextView) summary.getView().findViewById(R.id.title)).getText().toString());
        assertEquals(south.getBounds().getCenter().latitude, map.getCameraPosition().target.latitude, 1e-6);

        summary.getView().findViewById(R.id.moveButton).performClick();
        // getNextStartedActivityForResult removes the recorded start, so each start can be read
        // only once.
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(explorer).getNextStartedActivityForResult();
        assertEquals(com.obnetec.app.ui.fragment.MoveMobActivity.class.getName(), started.intent.getComponent().getClassName());
        // The same request code, 55, is used for the merge started by a drag.
        assertEquals(55, started.requestCode);
        assertEquals("SHEEP", started.intent.getStringExtra("TYPE"));
        assertEquals(south.getUuid(), started.intent.getStringExtra("SOURCE_PADDOCK"));

        // A plain map click, not a marker click, clears the selection and removes the summary
        // fragment.
        map.performMapClick(north.getBounds().getCenter());
        settle();
        assertNull(explorer.getSupportFragmentManager().findFragmentById(R.id.infowindowContainer));
    }

    /**
     * Reads a private field declared on the exact class of owner. Any reflection failure becomes a
     * test failure.
     */
    private static Object field(Object owner, String name) {
        try {
            java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Both coordinates must match within 1e-6 degrees.
     */
    private void assertCameraOn(com.google.android.gms.maps.model.LatLng centre) {
        assertEquals(centre.latitude, map.getCameraPosition().target.latitude, 1e-6);
        assertEquals(centre.longitude, map.getCameraPosition().target.longitude, 1e-6);
    }

    @Test
    public void blockZoomStepsThroughTheBlocksAndLongPressResets() {
        open(new Intent());
        // The expected framing covers all three paddocks, from South's south-west corner to Far's
        // north-east corner.
        com.google.android.gms.maps.model.LatLngBounds farmBounds = com.google.android.gms.maps.model.LatLngBounds.builder()
                .include(south.getBounds().southwest).include(far.getBounds().northeast).build();
        assertCameraOn(farmBounds.getCenter());
        View zoom = explorer.findViewById(R.id.blockZoomCycler);

        // The first click frames North and South together and the second frames Far alone. A long
        // click goes back to the whole farm.
        zoom.performClick();
        assertCameraOn(com.google.android.gms.maps.model.LatLngBounds.builder()
                .include(south.getBounds().southwest).include(north.getBounds().northeast).build().getCenter());
        zoom.performClick();
        assertCameraOn(far.getBounds().getCenter());
        zoom.performLongClick();
        assertCameraOn(farmBounds.getCenter());

        // With a mob selected, a tap closes the selection and frames the whole farm.
        map.performMarkerClick(sheepMarker());
        settle();
        zoom.performClick();
        settle();
        assertNull(explorer.getSupportFragmentManager().findFragmentById(R.id.infowindowContainer));
        assertCameraOn(farmBounds.getCenter());
    }

    @Test
    public void readingAMobOpensItsDetailsWhoseEditOpensEditMobAndClosingTheModeClosesThem() {
        open(new Intent());
        map.performMarkerClick(sheepMarker());
        settle();
        // The editText view opens MobDetails in the right panel. Its MOB_ID argument identifies
        // the selected mob.
        explorer.findViewById(R.id.editText).performClick();
        settle();
        android.support.v4.app.Fragment details = explorer.getSupportFragmentManager().findFragmentByTag(MobFarmExplorer.RIGHT_PANEL);
        assertTrue(details instanceof com.obnetec.app.ui.fragment.MobDetails);
        assertEquals(merino.getUuid(), details.getArguments().getString("MOB_ID"));

        // The action mode is read from a private field by name, so renaming that field breaks this
        // test.
        android.view.ActionMode mode = (android.view.ActionMode) field(explorer, "readAssetActionMode");
        android.view.MenuItem edit = mode.getMenu().getItem(0);
        assertEquals(explorer.getString(R.string.action_edit), edit.getTitle().toString());
        // performIdentifierAction takes the same path as tapping the Edit item.
        mode.getMenu().performIdentifierAction(edit.getItemId(), 0);
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(explorer).getNextStartedActivityForResult();
        assertEquals(com.obnetec.app.activity.mob.add.EditMob.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(merino.getUuid(), started.intent.getStringExtra("MOB_ID"));

        // Finishing the action mode removes the details panel from the right.
        mode.finish();
        settle();
        assertNull(explorer.getSupportFragmentManager().findFragmentByTag(MobFarmExplorer.RIGHT_PANEL));
    }

    @Test
    public void draggingAMarkerOntoAnotherPaddockMovesItThereAndOntoItsOwnPaddockIsRefused() {
        open(new Intent());
        // South's centre is at latitude -35.003. Dropping at -35.0025 stays inside South, between
        // -35.004 and -35.002, so the move is refused with a toast and nothing is started.
        map.performMarkerDrag(sheepMarker(), new com.google.android.gms.maps.model.LatLng(south.getLatitude() + 0.0005, south.getLongitude()));
        settle();
        assertNull(shadowOf(explorer).getNextStartedActivity());
        assertEquals(explorer.getString(R.string.error_move_mob_src_dest_same), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // Dropping on North's centre starts MergeMobActivity. The intent carries the type, both
        // paddock uuids and the drop latitude.
        map.performMarkerDrag(sheepMarker(), north.getBounds().getCenter());
        settle();
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(explorer).getNextStartedActivityForResult();
        assertEquals(com.obnetec.app.ui.fragment.MergeMobActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(55, started.requestCode);
        assertEquals("SHEEP", started.intent.getStringExtra("TYPE"));
        assertEquals(south.getUuid(), started.intent.getStringExtra("SOURCE_PADDOCK"));
        assertEquals(north.getUuid(), started.intent.getStringExtra("TARGET_PADDOCK"));
        assertEquals(north.getBounds().getCenter().latitude, started.intent.getDoubleExtra("TARGET_LATITUDE", 0), 1e-9);

        // The whole mob is moved there; on the result the map is rebuilt with the sheep in North.
        com.obnetec.app.ui.fragment.MergeMobActivity merge = Robolectric.buildActivity(
                com.obnetec.app.ui.fragment.MergeMobActivity.class, started.intent).setup().get();
        // moveAll takes every head of the source mob before save is chosen.
        merge.findViewById(R.id.moveAll).performClick();
        merge.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.save_btn));
        // MergeMobActivity's result code is passed back to the explorer, which then rebuilds the
        // map.
        shadowOf(explorer).receiveResult(started.intent, shadowOf(merge).getResultCode(), null);
        settle();
        // There is still a single Merino marker, now at North's centre latitude.
        assertEquals(1, markersTitled("Merino").size());
        assertEquals(north.getBounds().getCenter().latitude, sheepMarker().getPosition().latitude, 1e-9);
    }

    @Test
    public void draggingOntoAPaddockInWithholdingAsksFirst() {
        // 86400000 ms puts North's withholding date one day in the future.
        north.setWitholdingDate(System.currentTimeMillis() + 86400000L);
        north.save(farm.farmer);
        open(new Intent());
        map.performMarkerDrag(sheepMarker(), north.getBounds().getCenter());
        settle();
        // Nothing starts until the warning is confirmed.
        assertNull(shadowOf(explorer).getNextStartedActivity());
        android.app.AlertDialog warning = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(explorer.getString(R.string.warning_move_pasture_witholding), shadowOf(warning).getMessage().toString());
        // The positive button goes ahead with the drop, and the merge screen then starts.
        warning.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(com.obnetec.app.ui.fragment.MergeMobActivity.class.getName(),
                shadowOf(explorer).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theAddMenuOpensAddMobForTheType() {
        open(new Intent());
        // The sheep action button starts AddMob with SHEEP as its MOB_TYPE.
        explorer.findViewById(R.id.sheepActionBtn).performClick();
        Intent started = shadowOf(explorer).getNextStartedActivity();
        assertEquals(com.obnetec.app.activity.mob.add.AddMob.class.getName(), started.getComponent().getClassName());
        assertEquals("SHEEP", started.getStringExtra("MOB_TYPE"));
    }

    @Test
    public void openingWithAMobSelectsItAndCancelsItsNotification() {
        android.app.NotificationManager notifications = (android.app.NotificationManager) farm.app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // The notification is posted under the hashCode of the mob's uuid. Opening with that uuid
        // as ASSET_ID must leave no notifications.
        notifications.notify(merino.getUuid().hashCode(), new android.app.Notification());
        open(new Intent().putExtra("ASSET_ID", merino.getUuid()));
        assertEquals(0, shadowOf(notifications).size());
        // The summary appears only after the clock moves on by a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SelectedMobsSummary summary = (SelectedMobsSummary) explorer.getSupportFragmentManager()
                .findFragmentById(R.id.infowindowContainer);
        assertEquals(explorer.getString(R.string.head_1, "100"), ((TextView) summary.getView().findViewById(R.id.head)).getText().toString());
    }

    @Test
    public void aRamJoiningEwesShowsTheJoiningStartedDialog() {
        open(new Intent());
        // The ram mob is added to South after the screen is open. Joining the ewes already there
        // brings up a dialog that names the ram mob.
        farm.mob(south, "RAM", "Poll Dorset", 2);
        shadowOf(Looper.getMainLooper()).idle();
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(explorer.getString(R.string.mob__join_started_dialog_title), shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("Poll Dorset"));
    }
}
