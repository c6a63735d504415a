/*
 * Draws two pie charts of the farm's livestock, one for cattle and one for sheep, with a slice for
 * each subtype sized by head count. onCreate injects the user, whose farm name selects the mobs
 * from Domain. onCreateView binds the two chart views and onDestroyView releases them. On each
 * view creation the two populate methods filter the mobs, group them by subtype in the two maps,
 * total their sizes for the centre text, and hand ordered pie entries to buildChart.
 */
package com.obnetec.app.ui.fragment;

import android.accounts.AccountManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obnetec.R;
import com.obnetec.api.model.AssetType;
import com.obnetec.api.model.Subtype;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.domain.Domain;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.animals.MobLivestockGroup;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class FarmSummaryFragment extends Fragment {
    /**
     * Slice colours for the cattle chart. The chart library picks colours by slice index and wraps
     * around, so an eighth subtype reuses the first colour.
     */
    private static final int[] CATTLE_COLOURS = new int[] {
            Color.parseColor("#1976d2"),
            Color.parseColor("#ff3d00"),
            Color.parseColor("#7cb342"),
            Color.parseColor("#9c27b0"),
            Color.parseColor("#ff9800"),
            Color.parseColor("#6d4c41"),
            Color.parseColor("#546e7a")
    };

    /**
     * Six colours for the sheep chart, reused the same way once there are more subtypes than
     * colours.
     */
    private static final int[] SHEEP_COLOURS = new int[] {
            Color.parseColor("#6d4c41"),
            Color.parseColor("#546e7a"),
            Color.parseColor("#ec407a"),
            Color.parseColor("#26c6da"),
            Color.parseColor("#ff8a65"),
            Color.parseColor("#1976d2")
    };

    @Inject
    AccountManager accountManager;

    @BindView(R.id.mobs)
    PieChart mMobs;
    @BindView(R.id.bulls)
    PieChart sheeps;

    /**
     * Maps each subtype name to the cattle mobs of that subtype; it is rebuilt on every
     * populateCattle call.
     */
    private final Map<String, List<MobLivestockGroup>> cattleTypesToMobs = new HashMap<>();

    private final Map<String, List<MobLivestockGroup>> sheepTypeToMobs = new HashMap<String, List<MobLivestockGroup>>();

    /**
     * Holds the view bindings made in onCreateView. Unbinding in onDestroyView clears both chart
     * fields.
     */
    private Unbinder unbinder;

    @Inject
    User user;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs here so user is ready when onViewCreated reads the farm name.
        ObnetecApplication.get(getActivity()).inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.farm_summary, container, false);
        unbinder = ButterKnife.bind(this, root);

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        populateCattle();
        populateSheep();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unbinder.unbind();
    }

    private void populateSheep() {
        final List<MobLivestockGroup> mobs = Domain.get(MobLivestockGroup.class, user.getFarmName());

        int totalMob = 0;

        // The view can be recreated on the same instance, so start from an empty grouping.
        sheepTypeToMobs.clear();
        for (MobLivestockGroup m : mobs) {
            // A mob counts as sheep only when it is not deleted, its asset type is RAM or SHEEP,
            // and its subtype is a known sheep subtype name. Other mobs are left out of both the
            // chart and the total.
            if (!m.isDeleted() && (AssetType.RAM == m.getAssetType() || AssetType.SHEEP == m.getAssetType()) && Subtype.getAllSheepSubtypeNames().contains(m.getSubtype())) {
                totalMob += populateMobs(sheepTypeToMobs, m);
            }
        }

        ArrayList<String> xValues = new ArrayList<>();

        for (String s : sheepTypeToMobs.keySet()) {
            xValues.add(s);
        }

        final List<PieEntry> yEntries = getYEntries(xValues, sheepTypeToMobs);

        // The centre text reports the summed mob sizes; for example, two kept mobs of 120 and 80
        // give a total of 200.
        buildChart(sheeps, yEntries, getActivity().getString(R.string.farm_summary_total_sheep, totalMob), SHEEP_COLOURS);
    }

    private void populateCattle() {
        ArrayList<String> xValues = new ArrayList<>();


        final List<MobLivestockGroup> mobs = Domain.get(MobLivestockGroup.class, user.getFarmName());

        int totalMob = 0;

        // The view can be recreated on the same instance, so start from an empty grouping.
        cattleTypesToMobs.clear();
        for (MobLivestockGroup m : mobs) {
            // Same filter as for sheep, but with CATTLE or BULL asset types and the cattle subtype
            // names.
            if (!m.isDeleted() && (AssetType.CATTLE == m.getAssetType() || AssetType.BULL == m.getAssetType()) && Subtype.getAllCattleSubtypeNames().contains(m.getSubtype())) {
                totalMob += populateMobs(cattleTypesToMobs, m);
            }
        }

        for (String s : cattleTypesToMobs.keySet()) {
            xValues.add(s);
        }

        final List<PieEntry> yEntries = getYEntries(xValues, cattleTypesToMobs);

        buildChart(mMobs, yEntries, getActivity().getString(R.string.farm_summary_total_cattle, totalMob), CATTLE_COLOURS);
    }

    /**
     * Files the mob under its subtype, starting a new list the first time that subtype is seen.
     * Returns the mob's size for the caller's running total.
     */
    private int populateMobs(Map<String, List<MobLivestockGroup>> typesToMobs, MobLivestockGroup m) {
        int totalMob;
        if (typesToMobs.containsKey(m.getSubtype())) {
            typesToMobs.get(m.getSubtype()).add(m);
            totalMob = m.getMobSize();
        } else {
            List<MobLivestockGroup> type = new ArrayList<>();
            type.add(m);
            typesToMobs.put(m.getSubtype(), type);
            totalMob = m.getMobSize();
        }
        return totalMob;
    }

    /**
     * Builds one entry per subtype holding the summed size of its non-deleted mobs, sorts the
     * entries ascending, then interleaves small and large values.
     */
    private List<PieEntry> getYEntries(List<String> xValues, Map<String, List<MobLivestockGroup>> typeToMobs) {
        List<PieEntry> yEntries = new ArrayList<>();

        for (int i = 0; i < xValues.size(); i++) {
            String key = xValues.get(i);
            List<MobLivestockGroup> mob = typeToMobs.get(key);
            int total = getTotalCount(mob);
            yEntries.add(new PieEntry(total, key));
        }

        Collections.sort(yEntries, new Comparator<Entry>() {

            // Sorts in ascending order of value
            @Override
            public int compare(Entry e1, Entry e2) {
                return e1.getY() > e2.getY() ? 1 : e1.getY() < e2.getY() ? -1 : 0;
            }
        });

        // Sort y entries in zig-zag order, so they will be nicer displayed in chart.
        // For example: 1, 2, 3, 4 becomes 1, 4, 2, 3
        final List<PieEntry> yEntriesInterleaved = new ArrayList<>(yEntries.size());
        // Even positions take the next smallest value from the front and odd positions the next
        // largest from the back; five values 1 to 5 come out as 1, 5, 2, 4, 3.
        for (int i = 0; i < yEntries.size(); i++) {
            int j;
            if (i % 2 == 0) {
                j = i / 2;
            } else {
                j = yEntries.size() - 1 - (i / 2);
            }
            yEntriesInterleaved.add(yEntries.get(j));
        }

        List<String> xValuesSorted = new ArrayList<String>(xValues.size());
        for (Entry entry : yEntriesInterleaved) {
            xValuesSorted.add(xValues.get((int) entry.getX()));
        }
        xValues.clear();
        xValues.addAll(xValuesSorted);

        return yEntriesInterleaved;
    }

    /**
     * A null list, as returned for a key absent from the map, counts as 0.
     */
    private int getTotalCount(List<MobLivestockGroup> mob) {
        int total = 0;
        if (mob != null) {
            for (MobLivestockGroup m : mob) {
                if (!m.isDeleted()) {
                    total += m.getMobSize();
                }
            }
        }
        return total;
    }

    /**
     * Gives both charts the same look: no gap between slices, white 14-point values, a 45 percent
     * hole with the total as centre text, no description, a legend to the right, and a one-second
     * animation on both axes.
     */
    private void buildChart(PieChart chart, List<PieEntry> yEntries, String centerText, int[] colours) {
        final PieDataSet pieDataSet = new PieDataSet(yEntries, "");

        pieDataSet.setSliceSpace(0f);
        List<Integer> colors = ColorTemplate.createColors(colours);
        pieDataSet.setColors(colors);
        PieData data = new PieData(pieDataSet);
        data.setValueTextSize(14f);
        data.setValueTextColor(Color.WHITE);

        chart.setHoleRadius(45f);
        chart.setDrawEntryLabels(true);
        chart.setDrawCenterText(true);
        chart.setCenterText(centerText);
        chart.setBackgroundResource(android.R.color.transparent);
        chart.setDescription(null);
        chart.setData(data);
        // Clears any slice highlight left from earlier data.
        chart.highlightValues(null);
        chart.animateXY(1000, 1000);

        Legend l = chart.getLegend();
        l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
        l.setTextSize(14f);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(5f);

        // Forces a redraw with the new data.
        chart.invalidate();
    }
}
