package com.obnetec.app.activity.explorer;

import static com.obnetec.app.activity.paddock.PaddockFarm.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;

import com.obnetec.R;
import com.obnetec.api.model.AssetType;
import com.obnetec.api.model.Subtype;
import com.obnetec.app.activity.MobFarmExplorer;
import com.obnetec.app.activity.TaskAndPaddockFarmExplorer;
import com.obnetec.app.domain.Domain;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskAndPaddockFarmExplorerTest {

    private final User farmer = signIn();
    private final Pasture paddock = paddock(farmer, "North", "Pasture", 20);

    @Test
    public void thePaddockExplorerListsThePaddocksAndShowsThePickedOne() throws Exception {
        // As the dashboard's paddock button opens it.
        final TaskAndPaddockFarmExplorer explorer = open(TaskAndPaddockFarmExplorer.class,
                intent(TaskAndPaddockFarmExplorer.class).putExtra("LAUNCH_LIST_TARGET", "PASTURE_TREATMENTS"));
        assertTrue(explorer.getSupportFragmentManager().findFragmentById(R.id.sideNav) instanceof PastureList);
        await(() -> explorer.findViewById(R.id.loading_spinner).getVisibility() == View.GONE);
        final ListView list = listIn(explorer.findViewById(R.id.sideNav));
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

        click(list.getAdapter().getView(0, null, list)); // a row handles its own tap

        Fragment shown = explorer.getSupportFragmentManager().findFragmentById(R.id.rightPanelFullWidth);
        assertTrue(shown instanceof ReadPastureFragment);
        assertEquals(paddock.getUuid(), shown.getArguments().getString("PASTURE_ID"));
        assertEquals(View.GONE, explorer.findViewById(R.id.actionPanel).getVisibility());

        explorer.onBackPressed();
        idle();
        assertNull(explorer.getSupportFragmentManager().findFragmentById(R.id.rightPanelFullWidth));
    }

    @Test
    public void theTaskExplorerListsTheTasksAndShowsThePickedOne() throws Exception {
        Task task = AssetFactory.create(Task.class);
        task.setTitle("Fix the fence");
        task.setTenantId(farmer.getFarmName());
        task.setPaddockId(paddock.getUuid());
        task.setDueDate(System.currentTimeMillis() + 86400000L);
        task.setRating(5); // High
        task.save(farmer);

        // As the dashboard's task button opens it.
        TaskAndPaddockFarmExplorer explorer = open(TaskAndPaddockFarmExplorer.class,
                intent(TaskAndPaddockFarmExplorer.class).putExtra("LAUNCH_LIST_TARGET", "TASKS"));
        assertTrue(explorer.getSupportFragmentManager().findFragmentById(R.id.sideNav) instanceof TaskList);
        final ListView list = listIn(explorer.findViewById(R.id.sideNav));
        final int[] row = {-1};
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
        assertEquals(5, ((RatingBar) shown.getView().findViewById(R.id.urgencyBar)).getRating(), 0);
        assertTrue(((ReadTaskFragment) shown).save());
        assertEquals(5, Domain.getTask(task.getUuid()).getRating(), 0);
    }

    @Test
    public void aTaskNotificationForAMobOpensTheMobMap() {
        MobLivestockGroup mob = new AnimalFactory(farmer).createMobLivestockGroup(paddock.getUuid(), AssetType.CATTLE, "Angus",
                20, 0, 0, Subtype.Steers, 300, 8, Origin.Bred, 0, null, null, null, System.currentTimeMillis());
        mob.save(farmer);

        TaskAndPaddockFarmExplorer explorer = open(TaskAndPaddockFarmExplorer.class,
                intent(TaskAndPaddockFarmExplorer.class).putExtra("ASSET_ID", mob.getUuid()).putExtra("ASSET_TYPE", "CATTLE"));

        assertEquals(MobFarmExplorer.class.getName(), shadowOf(explorer).getNextStartedActivity().getComponent().getClassName());
        assertTrue(explorer.isFinishing());
    }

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
