/*
 * Exercises the explorer that lists paddocks or tasks beside a map. The LAUNCH_LIST_TARGET extra
 * picks the list, and for a notification the ASSET_ID and ASSET_TYPE extras take over. Each test
 * starts from a signed-in farmer with one paddock titled North. The tests open rows and check the
 * fragment in the right panel, save and delete through the action bar, and follow the map's
 * markers. Paddock name labels are the markers with neither title nor snippet, and task markers
 * are the ones with a title. Many checks poll with await, since list loading and map updates
 * finish later.
 */
package com.obnetec.app.activity.explorer;

import static com.obnetec.app.activity.paddock.PaddockFarm.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obnetec.R;
import com.obnetec.api.model.AssetType;
import com.obnetec.api.model.Subtype;
import com.obnetec.app.activity.MobFarmExplorer;
import com.obnetec.app.activity.TaskAndPaddockFarmExplorer;
import com.obnetec.app.activity.inventory.Farm;
import com.obnetec.api.event.ModificationType;
import com.obnetec.app.event.data.ItemChangedEvent;
import com.obnetec.app.ui.fragment.ReadPastureFragment;
import com.obnetec.app.ui.fragment.ReadTaskFragment;
import com.obnetec.app.ui.fragment.list.PastureList;
import com.obnetec.app.ui.fragment.list.TaskList;
import com.obnetec.app.ui.fragment.list.TaskList.TaskHeader;
import com.obnetec.domain.model.AssetFactory;
import com.obnetec.domain.model.task.Task;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.animals.AnimalFactory;
import com.obnetec.domain.model.animals.MobLivestockGroup;
import com.obnetec.domain.model.animals.Origin;
import com.obnetec.domain.model.place.Pasture;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskAndPaddockFarmExplorerTest {

    /**
     * JUnit builds a new instance for each test, so every test signs in and creates its paddock
     * again before it runs.
     */
    private final User farmer = signIn();
    private final Pasture paddock = paddock(farmer, "North", "Pasture", 20);

    @Test
    public void thePaddockExplorerListsThePaddocksAndShowsThePickedOne() throws Exception {
        // As the dashboard's paddock button opens it.
        final TaskAndPaddockFarmExplorer explorer = open(TaskAndPaddockFarmExplorer.class,
                intent(TaskAndPaddockFarmExplorer.class).putExtra("LAUNCH_LIST_TARGET", "PASTURE_TREATMENTS"));
        // getMapAsync hands the map to a callback; the array keeps it for the marker checks
        // further down.
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) explorer.getSupportFragmentManager().findFragmentById(R.id.paddockMap)).getMapAsync(m -> map[0] = m);
        assertTrue(explorer.getSupportFragmentManager().findFragmentById(R.id.sideNav) instanceof PastureList);
        // The list is read only once the loading spinner is gone and the adapter holds exactly the
        // one paddock.
        await(() -> explorer.findViewById(R.id.loading_spinner).getVisibility() == View.GONE);
        final ListView list = listIn(explorer.findViewById(R.id.sideNav));
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

        click(list.getAdapter().getView(0, null, list)); // a row handles its own tap

        Fragment shown = explorer.getSupportFragmentManager().findFragmentById(R.id.rightPanelFullWidth);
        assertTrue(shown instanceof ReadPastureFragment);
        // The read fragment receives the paddock through its PASTURE_ID argument, and the action
        // panel stays hidden while it is shown.
        assertEquals(paddock.getUuid(), shown.getArguments().getString("PASTURE_ID"));
        assertEquals(View.GONE, explorer.findViewById(R.id.actionPanel).getVisibility());

        // Back pops the read fragment, which leaves the right panel empty.
        explorer.onBackPressed();
        idle();
        assertNull(explorer.getSupportFragmentManager().findFragmentById(R.id.rightPanelFullWidth));

        // The paddock's name label follows a rename and goes with a delete, without reopening.
        final java.util.List<Marker> label = labels(map[0]);
        // The single paddock has exactly one label, and that Marker object is kept to show that
        // the rename replaces it.
        assertEquals(1, label.size());
        click(list.getAdapter().getView(0, null, list));
        type(explorer.findViewById(R.id.paddockEditText), "North Flat");
        Farm.press(explorer, explorer.getString(R.string.action_save));
        // After the rename, one label still exists but it is no longer the kept Marker, so the old
        // label was removed and a new one added.
        await(() -> labels(map[0]).size() == 1 && !labels(map[0]).contains(label.get(0)));
        click(list.getAdapter().getView(0, null, list));
        Farm.press(explorer, explorer.getString(R.string.action_delete));
        answer(YES);
        // Answering YES to the delete removes the label at once, without polling.
        assertEquals(0, labels(map[0]).size());
    }

    @Test
    public void aClosedExplorersPaddockCardNoLongerFollowsChanges() throws Exception {
        // A controller is kept so the explorer can later be taken through pause, stop and destroy.
        org.robolectric.android.controller.ActivityController<TaskAndPaddockFarmExplorer> controller = org.robolectric.Robolectric.buildActivity(
                TaskAndPaddockFarmExplorer.class, intent(TaskAndPaddockFarmExplorer.class).putExtra("LAUNCH_LIST_TARGET", "PASTURE_TREATMENTS")).setup();
        final TaskAndPaddockFarmExplorer explorer = controller.get();
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) explorer.getSupportFragmentManager().findFragmentById(R.id.paddockMap)).getMapAsync(m -> map[0] = m);
        await(() -> explorer.findViewById(R.id.loading_spinner).getVisibility() == View.GONE);
        View card = null;
        // Every marker is asked for its info window, and the last non-null window is kept as the
        // paddock's card.
        for (Marker marker : map[0].getMarkers()) {
            View window = map[0].getInfoWindowAdapter().getInfoWindow(marker);
            card = window != null ? window : card;
        }
        TextView title = (TextView) card.findViewById(R.id.infocardTitle);
        assertEquals("North", title.getText().toString());

        // After destroy, a rename is saved and an ItemChangedEvent is posted on the app's bus; the
        // card's title must still read North, showing that the destroyed explorer no longer
        // updates it.
        controller.pause().stop().destroy();
        paddock.setTitle("North Flat");
        paddock.save(farmer);
        app().getEventbus().post(new ItemChangedEvent(paddock, ModificationType.UPDATED));
        idle();

        assertEquals("North", title.getText().toString());
    }

    @Test
    public void theTaskExplorerListsTheTasksAndShowsThePickedOne() throws Exception {
        Task task = AssetFactory.create(Task.class);
        task.setTitle("Fix the fence");
        task.setTenantId(farmer.getFarmName());
        task.setPaddockId(paddock.getUuid());
        // The task is due one day ahead: 86,400,000 ms after the current time.
        task.setDueDate(System.currentTimeMillis() + 86400000L);
        task.setRating(5); // High
        task.save(farmer);

        // As the dashboard's task button opens it.
        TaskAndPaddockFarmExplorer explorer = open(TaskAndPaddockFarmExplorer.class,
                intent(TaskAndPaddockFarmExplorer.class).putExtra("LAUNCH_LIST_TARGET", "TASKS"));
        assertTrue(explorer.getSupportFragmentManager().findFragmentById(R.id.sideNav) instanceof TaskList);
        final ListView list = listIn(explorer.findViewById(R.id.sideNav));
        final int[] row = {-1};
        // Polls until the list holds a row that is not a TaskHeader, then uses the last such row
        // found.
        await(() -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (!(list.getAdapter().getItem(i) instanceof TaskHeader)) {
                    row[0] = i;
                }
            }
            return row[0] >= 0;
        });

        list.performItemClick(list.getAdapter().getView(row[0], null, list), row[0], row[0]);
        idle();

        Fragment shown = explorer.getSupportFragmentManager().findFragmentById(R.id.rightPanelFullWidth);
        assertTrue(shown instanceof ReadTaskFragment);
        assertEquals(task.getUuid(), shown.getArguments().getString("SCHEDULED_TASK_ID"));
        // The rating of 5 shows on the urgency bar, and a delta of 0 demands an exact match.
        assertEquals(5, ((RatingBar) shown.getView().findViewById(R.id.urgencyBar)).getRating(), 0);
    }

    @Test
    public void theOpenTaskIsSavedAndDeletedFromTheActionBar() throws Exception {
        Task task = AssetFactory.create(Task.class);
        task.setTitle("Fix the fence");
        task.setTenantId(farmer.getFarmName());
        task.setLatitude(-37.5);
        task.setLongitude(145.5);
        task.setLastModifiedDate(1000); // as the last sync left it
        task.setRating(5); // High
        task.save(farmer);
        final TaskAndPaddockFarmExplorer explorer = open(TaskAndPaddockFarmExplorer.class,
                intent(TaskAndPaddockFarmExplorer.class).putExtra("LAUNCH_LIST_TARGET", "TASKS"));
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) explorer.getSupportFragmentManager().findFragmentById(R.id.paddockMap)).getMapAsync(m -> map[0] = m);
        await(() -> explorer.findViewById(R.id.loading_spinner).getVisibility() == View.GONE);
        ListView list = listIn(explorer.findViewById(R.id.sideNav));

        tap(list, "Fix the fence");
        ((EditText) explorer.findViewById(R.id.taskEditText)).setText("Fix the gate");
        Farm.press(explorer, explorer.getString(R.string.action_save));
        // Reading the row back by its uuid checks the new title and that the edit kept the rating
        // of 5.
        Task saved = rows(Task.class, "_id = ?", task.getUuid()).get(0);
        assertEquals("Fix the gate", saved.getTitle());
        assertEquals(5, saved.getRating(), 0);
        // Task markers carry a title, so the map must hold only the renamed task's marker, placed
        // from the latitude and longitude the task was given.
        assertEquals("[Fix the gate]", markerTitles(map[0]));
        // Saving closes the right panel.
        assertNull(explorer.getSupportFragmentManager().findFragmentById(R.id.rightPanelFullWidth));

        tap(list, "Fix the gate");
        Farm.press(explorer, explorer.getString(R.string.action_delete));
        answer(YES);
        Task deleted = rows(Task.class, "_id = ?", task.getUuid()).get(0);
        // Delete keeps the row, marks it DELETED and raises its last-modified date past the 1000
        // set before.
        assertEquals(com.obnetec.api.model.Item.State.DELETED.getStateValue(), deleted.getItemState());
        assertTrue(deleted.getLastModifiedDate() > 1000);
        assertEquals("[]", markerTitles(map[0]));
        // The list drops the task only later, so its titles are polled.
        await(() -> !titles(list).contains("Fix the gate"));
        assertNull(explorer.getSupportFragmentManager().findFragmentById(R.id.rightPanelFullWidth));
    }

    @Test
    public void aTaskNotificationForAMobOpensTheMobMap() {
        // A cattle mob is created on the paddock and saved, so the notification extras can name it
        // by uuid.
        MobLivestockGroup mob = new AnimalFactory(farmer).createMobLivestockGroup(paddock.getUuid(), AssetType.CATTLE, "Angus",
                20, 0, 0, Subtype.Steers, 300, 8, Origin.Bred, 0, null, null, null, System.currentTimeMillis());
        mob.save(farmer);

        TaskAndPaddockFarmExplorer explorer = open(TaskAndPaddockFarmExplorer.class,
                intent(TaskAndPaddockFarmExplorer.class).putExtra("ASSET_ID", mob.getUuid()).putExtra("ASSET_TYPE", "CATTLE"));

        // With ASSET_ID and ASSET_TYPE set, the explorer forwards to the mob map and finishes
        // instead of showing a list.
        assertEquals(MobFarmExplorer.class.getName(), shadowOf(explorer).getNextStartedActivity().getComponent().getClassName());
        assertTrue(explorer.isFinishing());
    }

    /** Taps the list's row with this title, once the list shows it. */
    private static void tap(ListView list, String title) throws Exception {
        // Waits for the title to appear, then clicks the first row holding it and idles the main
        // looper.
        await(() -> titles(list).contains(title));
        int row = titles(list).indexOf(title);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        idle();
    }

    private static java.util.List<String> titles(ListView list) {
        java.util.List<String> titles = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each adapter item is cast to Task, so the list must hold only Task items.
            titles.add(((Task) list.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }

    /** The titles of the task markers on the map. */
    private static String markerTitles(GoogleMap map) {
        java.util.List<String> titles = new java.util.ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            // Markers without a title, such as paddock labels, are skipped.
            if (marker.getTitle() != null) {
                titles.add(marker.getTitle());
            }
        }
        // List.toString gives the bracket form, with [] for an empty list, which matches the
        // expected strings.
        return titles.toString();
    }

    /** The paddock name labels on the map: markers with neither title nor snippet. */
    private static java.util.List<Marker> labels(GoogleMap map) {
        java.util.List<Marker> labels = new java.util.ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            if (marker.getTitle() == null && marker.getSnippet() == null) {
                labels.add(marker);
            }
        }
        return labels;
    }

    /**
     * Searches depth-first from this view: the view itself if it is a ListView, otherwise each
     * child in order. It returns the first ListView found, or null when there is none.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = listIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
