/*
 * Saves five mobs straight into the local store, opens the dashboard's third drawer entry, and
 * checks that its pie charts total live head per subtype. In the cattle chart the two Cows mobs
 * sum to 40 and Bulls stays at 2, while the deleted Steers mob is left out. The other chart holds
 * Ewes at 100.
 */
package com.obnetec.app.ui.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.obnetec.R;
import com.obnetec.api.model.Item;
import com.obnetec.app.activity.DashboardPage;
import com.obnetec.app.activity.inventory.Farm;
import com.obnetec.app.rest.sync.RestSyncService;
import com.obnetec.domain.model.AssetFactory;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.animals.MobLivestockGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FarmSummaryFragmentTest {

    /**
     * Set by Farm.signIn; mob() uses its farm name as the tenant and saves as this user.
     */
    private User farmer;

    @Test
    public void chartsTotalTheLiveHeadPerSubtype() throws Exception {
        farmer = Farm.signIn();
        mob("CATTLE", "Cows", 30, false);
        mob("CATTLE", "Cows", 10, false);
        mob("BULL", "Bulls", 2, false);
        mob("CATTLE", "Steers", 50, true);
        mob("SHEEP", "Ewes", 100, false);
        Intent sync = new Intent(RuntimeEnvironment.getApplication(), RestSyncService.class);
        // Registers a sync service binder so that bindService calls made by the dashboard connect.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                sync.getComponent(), Robolectric.setupService(RestSyncService.class).onBind(sync));
        DashboardPage dashboard = Robolectric.buildActivity(DashboardPage.class).setup().get();
        ListView drawer = (ListView) dashboard.findViewById(R.id.navigationDrawer);
        // Position 2 is passed both as the adapter position and as the row id.
        drawer.performItemClick(drawer.getAdapter().getView(2, null, drawer), 2, 2);
        Farm.idle();

        Map<String, Float> cattle = slices((PieChart) dashboard.findViewById(R.id.mobs));
        assertEquals(2, cattle.size());
        assertEquals(40f, cattle.get("Cows"), 0f);
        assertEquals(2f, cattle.get("Bulls"), 0f);
        // The chart found under R.id.bulls is the one expected to hold the sheep.
        Map<String, Float> sheep = slices((PieChart) dashboard.findViewById(R.id.bulls));
        assertEquals(1, sheep.size());
        assertEquals(100f, sheep.get("Ewes"), 0f);
    }

    /**
     * Title and subtype share one string, and only mobs flagged as deleted get an item state
     * before saving.
     */
    private void mob(String type, String subtype, int head, boolean deleted) {
        MobLivestockGroup mob = AssetFactory.create(MobLivestockGroup.class);
        mob.setTitle(subtype);
        mob.setAssetType(type);
        mob.setSubtype(subtype);
        mob.setSize(head);
        mob.setTenantId(farmer.getFarmName());
        if (deleted) {
            mob.setItemState(Item.State.DELETED);
        }
        mob.save(farmer);
    }

    private static Map<String, Float> slices(PieChart chart) {
        // Labels are the map keys, so a label repeated in the chart would keep only its last
        // value; the size checks rely on the chart already holding one slice per subtype.
        Map<String, Float> slices = new HashMap<>();
        for (int i = 0; i < chart.getData().getEntryCount(); i++) {
            // Entries are read from data set 0.
            PieEntry entry = (PieEntry) chart.getData().getEntry(0, i);
            slices.put(entry.getLabel(), entry.getY());
        }
        return slices;
    }
}
