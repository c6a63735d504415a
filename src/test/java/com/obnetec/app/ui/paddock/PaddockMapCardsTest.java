/*
 * Robolectric tests for a paddock's map card, the searchable paddock list and the farm map
 * fragment, all working on two paddocks that PaddockFarm seeds before each test. Each test builds
 * its UI on a set-up FragmentActivity, drives it with taps or typed text, and drains the main
 * looper with idle() before checking views, started intents or posted events. Open requests reach
 * the test through listen(), which registers the test itself on the bus held by the card or list,
 * so onOpen collects each FragmentLoadEvent into opened. The map tests first give the creek
 * paddock a three-corner outline and then read the map back from the fragment tagged "map".
 */
package com.obnetec.app.ui.paddock;

import static com.obnetec.app.activity.paddock.PaddockFarm.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obnetec.R;
import com.obnetec.app.activity.paddock.PaddockFarm;
import com.obnetec.app.event.ui.FragmentLoadEvent;
import com.obnetec.app.eventbus.Bus;
import com.obnetec.app.eventbus.Subscribe;
import com.obnetec.app.ui.dialog.FeedDialog;
import com.obnetec.app.ui.fragment.list.PastureList;
import com.obnetec.app.ui.infowindow.PastureInfoWindow;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.place.Pasture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The paddock card on the map (PastureInfoWindow) and the paddock list with title search (PastureList). */
@RunWith(RobolectricTestRunner.class)
public class PaddockMapCardsTest {
    private User farmer;
    private Pasture creek;
    private FragmentActivity host;
    /**
     * Holds events in the order onOpen received them, so index 0 is the first open request. JUnit
     * makes a new test instance for each test, so the list starts empty every time.
     */
    private final List<FragmentLoadEvent> opened = new ArrayList<>();

    @Before
    public void farm() {
        // Runs AsyncTask work inline on the calling thread, so loads that the views start finish
        // before the next statement runs.
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        farmer = PaddockFarm.signIn();
        // Only this paddock is kept; the second one gives the list and the map two entries to
        // count and to filter.
        creek = PaddockFarm.paddock(farmer, "Creek paddock", "Phalaris", 12.4);
        PaddockFarm.paddock(farmer, "Hill block", "Lucerne", 30);
        // setup() takes the activity through create, start and resume, so fragments can be
        // committed to it right away.
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void infoCardShowsThePaddockOpensFeedingAndItsDetails() throws Exception {
        PastureInfoWindow card = new PastureInfoWindow(host);
        listen(card);
        // The null second argument leaves the card to fill in from the paddock alone.
        card.update(creek, null);
        assertEquals("Creek paddock", ((TextView) card.findViewById(R.id.infocardTitle)).getText().toString());
        // The expected text is formatted with 12L, so the 12.4 area must show as its whole-number
        // part.
        assertEquals(host.getString(R.string.paddock_info_size_1, 12L), ((TextView) card.findViewById(R.id.landarea)).getText().toString());
        assertEquals("Phalaris", ((TextView) card.findViewById(R.id.pastureVegetation)).getText().toString());

        // The feed action must start FeedDialog, carrying the paddock's uuid under "PASTURE_ID".
        tap(card.findViewById(R.id.feedInfoWindowAction));
        Intent feed = shadowOf(host).getNextStartedActivity();
        assertEquals(FeedDialog.class.getName(), feed.getComponent().getClassName());
        assertEquals(creek.getUuid(), feed.getStringExtra("PASTURE_ID"));

        // Tapping the title posts an open request of type READ_ASSET that carries the same
        // paddock.
        tap(card.findViewById(R.id.infocardTitle));
        assertEquals(FragmentLoadEvent.FragmentType.READ_ASSET, opened.get(0).getType());
        assertEquals(creek.getUuid(), ((Pasture) opened.get(0).getItem()).getUuid());
    }

    @Test
    public void listNarrowsByTitleAndATapOpensThePaddock() throws Exception {
        PastureList list = new PastureList();
        // commitNow attaches the fragment synchronously, and idle() then lets the list's load
        // deliver its rows.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        idle();
        // This registers only after the fragment exists, because listen() reads the bus from the
        // list instance.
        listen(list);
        ListView rows = find(list.getView(), ListView.class);
        assertEquals(2, rows.getAdapter().getCount());

        // The lower-case "hill" must match "Hill block", so the search has to ignore case.
        find(list.getView(), EditText.class).setText("hill");
        // The narrowed result can arrive after setText returns, so this polls up to 50 times at 20
        // ms (about one second) until exactly one row is left.
        for (int i = 0; i < 50 && rows.getAdapter().getCount() != 1; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(1, rows.getAdapter().getCount());
        // This builds a fresh row view from the adapter and clicks it directly, so the row's own
        // click handling posts the open request.
        View row = rows.getAdapter().getView(0, null, rows);
        row.performClick();
        idle();
        assertEquals("Hill block", ((Pasture) opened.get(0).getItem()).getTitle());
    }

    @Test
    public void farmMapDrawsThePaddocks() {
        outlineCreek();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new com.obnetec.app.ui.FarmMapFragment()).commitNow();
        idle();
        // One outline per paddock of the farm.
        assertEquals(2, shownMap(host).getPolygons().size());
    }

    @Test
    public void farmMapDrawsThePaddocksAgainWhenRecreated() {
        outlineCreek();
        // A separate controller is kept so that recreate() can tear the activity down and rebuild
        // it, with its fragment restored by the fragment manager.
        org.robolectric.android.controller.ActivityController<FragmentActivity> rotated = Robolectric.buildActivity(FragmentActivity.class).setup();
        rotated.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new com.obnetec.app.ui.FarmMapFragment()).commitNow();
        idle();
        rotated.recreate();
        idle();
        // The map is read from the rebuilt activity, so outlines drawn only before recreation
        // would not be counted.
        assertEquals(2, shownMap(rotated.get()).getPolygons().size());
    }

    /**
     * Three corners make a closed triangle. save(farmer) stores the outline so the map fragment
     * reads it when it loads.
     */
    private void outlineCreek() {
        ArrayList<com.google.android.gms.maps.model.LatLng> corners = new ArrayList<>();
        corners.add(new com.google.android.gms.maps.model.LatLng(-35.0, 149.0));
        corners.add(new com.google.android.gms.maps.model.LatLng(-35.0, 149.01));
        corners.add(new com.google.android.gms.maps.model.LatLng(-35.01, 149.01));
        creek.setLatLngs(corners);
        creek.save(farmer);
    }

    private static com.google.android.gms.maps.GoogleMap shownMap(FragmentActivity activity) {
        com.google.android.gms.maps.SupportMapFragment map = (com.google.android.gms.maps.SupportMapFragment)
                activity.getSupportFragmentManager().findFragmentByTag("map");
        final com.google.android.gms.maps.GoogleMap[] shown = new com.google.android.gms.maps.GoogleMap[1];
        // The callback can only fill an array slot, since a lambda cannot assign a local. It runs
        // on the main looper, which is why idle() follows, and the result stays null if it never
        // runs.
        map.getMapAsync(googleMap -> shown[0] = googleMap);
        idle();
        return shown[0];
    }

    /** Taps a card element the way a map info window hands touches on (press, release, confirmation). */
    private static void tap(View view) {
        // The press and the release share one timestamp. idleFor then moves the paused looper's
        // clock 150 ms, so the delayed confirmation step also runs.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
    }

    /** Listens on the app's bus, taken from the part that posts. */
    private void listen(Object poster) throws Exception {
        // getDeclaredField sees only the fields declared on one exact class, so the loop climbs
        // superclasses until it finds "eventBus". It registers on the first match and fails the
        // test if no class declares one.
        for (Class<?> c = poster.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField("eventBus");
                f.setAccessible(true);
                ((Bus) f.get(poster)).register(this);
                return;
            } catch (NoSuchFieldException next) {
                // look in the superclass
            }
        }
        throw new AssertionError("no eventBus");
    }

    @Subscribe
    public void onOpen(FragmentLoadEvent event) {
        opened.add(event);
    }

    /**
     * Searches depth first, parent before children, and returns the first view of the type, the
     * root included, or null when there is none.
     */
    private static <V> V find(View root, Class<V> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
