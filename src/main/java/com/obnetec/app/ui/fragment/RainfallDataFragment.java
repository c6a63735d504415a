/*
 * Shows daily rainfall for the farm's rain gauges as a bar chart, one gauge at a time chosen from
 * a drop-down, with menu actions to add, edit or delete the record under the selected bar.
 * refreshGauges groups the farm's rainfall records by gauge and rebuilds the drop-down, then
 * refreshChart turns the chosen gauge's records into one bar per day. selectedEntryUuid and
 * selectedEntryLabel are set by the chart listener and read by the menu and the marker view.
 * Injection in onCreate and binding in onCreateView must precede onViewCreated, which sets up the
 * chart and loads data.
 */
package com.obnetec.app.ui.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obnetec.R;
import com.obnetec.api.geo.LandmarkType;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.domain.Domain;
import com.obnetec.app.domain.DomainAsync;
import com.obnetec.app.event.data.ItemChangedEvent;
import com.obnetec.app.eventbus.Bus;
import com.obnetec.app.eventbus.Subscribe;
import com.obnetec.app.module.UserAnalytics;
import com.obnetec.app.ui.dialog.RainfallRecordDialog;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.place.Landmark;
import com.obnetec.domain.model.record.RainfallRecord;
import com.obnetec.domain.model.record.Record;
import com.obnetec.ui.widget.DropDownField;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.ionicons_typeface_library.Ionicons;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;

public class RainfallDataFragment extends Fragment {

    /**
     * Key under which records with a null or empty gauge id are grouped, shown as the "original
     * gauge" entry.
     */
    private static final String ORIGINAL_RAIN_GAUGE_ID = "";

    /**
     * At most one decimal place, so 12.34 shows as "12.3" and 5.0 as "5".
     */
    private static final DecimalFormat RAINFALL_FORMAT = new DecimalFormat("#.#");
    /**
     * Drop-down order: stored gauges first, then placeholders for ids met only in records; index i
     * here matches position i in gaugeSelection.
     */
    private final List<Landmark> rainGauges = new ArrayList<>();
    private final Map<String, Landmark> rainGaugeLookup = new HashMap<>();
    /**
     * Gauge uuid to its records, kept in ascending application date because getRecords sorts that
     * way and refreshChart depends on it.
     */
    private final Map<String, List<RainfallRecord>> records = new HashMap<>();
    /**
     * Uuid of the record under the highlighted bar, or null when nothing or a zero-filler bar is
     * selected; controls edit and delete visibility.
     */
    private String selectedEntryUuid;
    private String selectedEntryLabel;
    @BindView(R.id.rainfall_chart)
    BarChart chart;
    @BindView(R.id.rain_gauge_selection)
    DropDownField gaugeSelection;
    @Inject
    DomainAsync domainAsync;
    @Inject
    User user;
    @Inject
    UserAnalytics userAnalytics;
    @Inject
    Bus eventBus;
    private Unbinder unbinder;
    @BindView(R.id.no_rainfall_data_indicator)
    TextView noRainfallDataIndicator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @Inject fields, which must be set before onViewCreated calls refreshGauges and
        // onStart registers with the bus.
        ObnetecApplication.get(getActivity()).inject(this);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.rainfall_data_view, container, false);

        unbinder = ButterKnife.bind(this, root);

        gaugeSelection.setListener(new DropDownField.ChangeListener() {
            @Override
            public void onItemSelected(int position, CharSequence value) {
                refreshChart();
            }
        });

        return root;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        menuInflater.inflate(R.menu.rainfall_data_fragment_menu, menu);

        MenuItem add = menu.findItem(R.id.rainfall_data_menu_add);
        MenuItem edit = menu.findItem(R.id.rainfall_data_menu_edit);
        MenuItem remove = menu.findItem(R.id.rainfall_data_menu_remove);

        add.setIcon(new IconicsDrawable(getContext(), FontAwesome.Icon.faw_plus_square_o)
                .color(getResources().getColor(R.color.white))
                .actionBar()
                .paddingDp(3)
        );
        edit.setIcon(new IconicsDrawable(getContext(), FontAwesome.Icon.faw_pencil_square_o)
                .color(getResources().getColor(R.color.white))
                .actionBar()
                .paddingDp(3)
        );
        remove.setIcon(new IconicsDrawable(getContext(), Ionicons.Icon.ion_android_delete)
                .color(getResources().getColor(R.color.white))
                .actionBar()
                .paddingDp(3)
        );
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        MenuItem remove = menu.findItem(R.id.rainfall_data_menu_remove);
        // Edit and delete are shown only while a record's bar is selected; invalidateOptionsMenu
        // calls re-run this check.
        remove.setVisible(selectedEntryUuid != null);
        MenuItem edit = menu.findItem(R.id.rainfall_data_menu_edit);
        edit.setVisible(selectedEntryUuid != null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean handled;
        switch (menuItem.getItemId()) {
            case R.id.rainfall_data_menu_remove:
                if (selectedEntryUuid != null) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle(getString(R.string.rainfall_data__delete, selectedEntryLabel, getSelectedGauge().getTitle()))
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Looks the record up again by uuid, since it may have been
                                    // removed after it was selected; a null result just skips the
                                    // delete.
                                    RainfallRecord r = Domain.getRainfallRecord(selectedEntryUuid);
                                    if (r != null) {
                                        r.delete(user);
                                    }
                                    // Reloads gauges and records so the chart drops the deleted
                                    // bar and clears the selection.
                                    refreshGauges();
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .create()
                            .show();
                }
                handled = true;
                break;
            case R.id.rainfall_data_menu_edit:
                if (selectedEntryUuid != null) {
                    Intent i = new Intent(getActivity(), RainfallRecordDialog.class);
                    // The dialog gets the selected record's uuid under the "RECORD_UUID" extra;
                    // the add case below starts it with no extra.
                    i.putExtra("RECORD_UUID", selectedEntryUuid);
                    startActivity(i);
                }
                handled = true;
                break;
            case R.id.rainfall_data_menu_add:
                Intent i = new Intent(getActivity(), RainfallRecordDialog.class);
                startActivity(i);
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(menuItem);
                break;
        }
        return handled;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView once the view hierarchy is gone.
        unbinder.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events are received only between onStart and onStop; changes made while stopped show on
        // the next full reload.
        eventBus.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        eventBus.unregister(this);
    }

    @Subscribe
    public void handleItemChange(ItemChangedEvent e) {
        Record r = e.getRecord();
        // Only rainfall records matter; ADDED and UPDATED fall through to DELETED, so all three do
        // the same full reload.
        if (r != null && r instanceof RainfallRecord) {
            switch (e.getType()) {
                case ADDED:
                    // note - may be a different gauge..
                case UPDATED:
                case DELETED:

                    // note - could be more efficient to only refresh the one gauge being added to..
                    refreshGauges();

                    // deselect highlighted point
                    if (chart != null) {
                        // chart is null-checked since an event may arrive while the view is
                        // unbound.
                        chart.highlightValues(null);
                    }
                    selectedEntryUuid = null;
            }
        }
    }

    /**
     * Rebuilds rainGauges, rainGaugeLookup and records from the data store, restores the prior
     * drop-down choice by uuid when it still exists, then redraws the chart.
     */
    private void refreshGauges() {

        // Taken before the lists are cleared, because getSelectedGauge reads rainGauges by index.
        Landmark previousSelection = getSelectedGauge();

        rainGauges.clear();
        rainGaugeLookup.clear();
        records.clear();

        rainGauges.addAll(Landmark.getLandmarksOfType(LandmarkType.RAINGAUGE, user.getFarmName()));

        for (Landmark rainGauge : rainGauges) {
            rainGaugeLookup.put(rainGauge.getUuid(), rainGauge);
            // Every stored gauge gets a list up front so refreshChart finds one even when the
            // gauge has no records.
            records.put(rainGauge.getUuid(), new ArrayList<RainfallRecord>());
        }

        int unknownGaugeIdx = 1;

        // handle records that relate to rain gauges not in the data store
        List<RainfallRecord> allRecords = getRecords();
        for (RainfallRecord record : allRecords) {
            String gaugeId = record.getRainGauge();
            // The first record without a gauge id creates the "original gauge" placeholder; later
            // ones find its list already in records and skip this.
            if (gaugeId == null || gaugeId.isEmpty()) {
                gaugeId = ORIGINAL_RAIN_GAUGE_ID;
                if (!records.containsKey(gaugeId)) {
                    Landmark unknown = new Landmark();
                    unknown.setUuid(gaugeId);
                    unknown.setTitle(getString(R.string.rainfall_data__original_gauge));
                    rainGauges.add(unknown);
                    rainGaugeLookup.put(gaugeId, unknown);
                }
            } else if (!rainGaugeLookup.containsKey(gaugeId) && !records.containsKey(gaugeId)) {
                Landmark unknown = new Landmark();
                unknown.setUuid(gaugeId);
                unknown.setTitle(getString(R.string.rainfall_data__unknown_gauge, unknownGaugeIdx++));
                rainGauges.add(unknown);
                rainGaugeLookup.put(gaugeId, unknown);
            }

            List<RainfallRecord> thisGaugesRecords = records.get(gaugeId);
            // Holds for the first record of a placeholder gauge, whose list is created here.
            if (thisGaugesRecords == null) {
                thisGaugesRecords = new ArrayList<>();
                records.put(gaugeId, thisGaugesRecords);
            }
            thisGaugesRecords.add(record);
        }

        if (rainGauges.isEmpty()) {
            // With no gauges at all the selector is hidden and refreshChart shows the no-data
            // indicator.
            gaugeSelection.setVisibility(View.GONE);
        } else {

            // initialise the gauge selector
            gaugeSelection.setVisibility(View.VISIBLE);
            List<CharSequence> list = new ArrayList<>();
            for (Landmark landmark : rainGauges) {
                // Adapter positions follow rainGauges order, which getSelectedGauge relies on.
                list.add(landmark.getName());
            }
            ArrayAdapter<CharSequence> dataAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, list);
            gaugeSelection.setDropDownAdapter(dataAdapter);

            if (previousSelection != null) {

                int idx = -1;
                for (int i = 0; i < rainGauges.size(); i++) {
                    // Matched by uuid, because the Landmark objects are new after reloading.
                    if (rainGauges.get(i).getUuid().equals(previousSelection.getUuid())) {
                        idx = i;
                        break;
                    }
                }
                // restore previous selection (could have disappeared)
                if (idx >= 0) {
                    gaugeSelection.setSelection(idx);
                }
            }
        }

        refreshChart();
    }

    /**
     * Returns the gauge at the drop-down's position, or null when the position is negative or past
     * the end of rainGauges.
     */
    private Landmark getSelectedGauge() {
        int selectedGaugeIdx = gaugeSelection.getSelectedItemPosition();
        return selectedGaugeIdx >= 0 && rainGauges.size() > selectedGaugeIdx ? rainGauges.get(selectedGaugeIdx) : null;
    }

    /**
     * Clears any highlight and selection, then either shows the no-data indicator or builds one
     * bar per day for the selected gauge from the grouped records.
     */
    private void refreshChart() {

        chart.highlightValue(null, true);

        selectedEntryLabel = null;
        selectedEntryUuid = null;

        Landmark gauge = getSelectedGauge();
        if (gauge == null) {
            chart.setVisibility(View.GONE);
            noRainfallDataIndicator.setVisibility(View.VISIBLE);
        } else {

            List<RainfallRecord> records = this.records.get(gauge.getUuid());
            // Every gauge in rainGauges has a list in records from refreshGauges, so an empty list
            // here means a gauge with no rainfall recorded.
            if (records.isEmpty()) {
                chart.setVisibility(View.GONE);
                noRainfallDataIndicator.setVisibility(View.VISIBLE);
            } else {

                chart.setVisibility(View.VISIBLE);
                noRainfallDataIndicator.setVisibility(View.GONE);

                // ensure records are setup so there is a value for each day - missing days count as zero
                // for duplicate days the last record replaces the earlier ones
                List<BarEntry> yBarEntries = new ArrayList<>();

                long earliestDay = Long.MAX_VALUE;
                long latestDay = Long.MIN_VALUE;

                for (RainfallRecord record : records) {

                    // Epoch milliseconds become a whole day number since the epoch, dropping the
                    // time of day, so all records of one UTC day share an x value.
                    long day = TimeUnit.MILLISECONDS.toDays(record.getApplicationDate());
                    if (day < earliestDay) earliestDay = day;
                    if (day > latestDay) latestDay = day;

                    BarEntry previous = yBarEntries.isEmpty() ? null : yBarEntries.get(yBarEntries.size() - 1);

                    // Records arrive in date order, so a same-day duplicate is always the last
                    // bar; it is overwritten, leaving the later record's value and uuid.
                    if (previous != null && previous.getX() == day) {
                        previous.setY(record.getMillimeters());
                        previous.setData(record.getUuid());
                    } else {

                        // if no records, fill in zeros starting from the earliest day
                        long previousDay = previous == null ? earliestDay : (long) previous.getX() + 1;

                        // fill in the missing days in between with zeros
                        for (long inbetweenDay = previousDay; inbetweenDay < day; ++inbetweenDay) {
                            yBarEntries.add(new BarEntry(inbetweenDay, 0, null));
                        }

                        // add the entry
                        yBarEntries.add(new BarEntry(day, record.getMillimeters(), record.getUuid()));
                    }
                }

                List<IBarDataSet> dataSets = new ArrayList<>();

                // add an empty day after the latest record
                BarEntry previous = yBarEntries.isEmpty() ? null : yBarEntries.get(yBarEntries.size() - 1);
                long previousDay = previous == null ? earliestDay : (long) previous.getX() + 1;

                // fill in the missing days in between with zeros
                for (long inbetweenDay = previousDay; inbetweenDay <= latestDay + 1; ++inbetweenDay) {
                    yBarEntries.add(new BarEntry(inbetweenDay, 0, null));
                }

                BarDataSet barDataSet = new BarDataSet(yBarEntries, gauge.getTitle());
                barDataSet.setColor(ColorTemplate.PASTEL_COLORS[0]);
                barDataSet.setHighLightColor(Color.RED);
                barDataSet.setHighLightAlpha(200);
                barDataSet.setDrawValues(false);
                barDataSet.setValueTextColor(getResources().getColor(R.color.primary_text));
                dataSets.add(barDataSet);

                XAxis xAxis = chart.getXAxis();
                xAxis.setValueFormatter(new IAxisValueFormatter() {

                    private DateFormat mFormat = DateFormat.getDateInstance(DateFormat.SHORT);

                    @Override
                    public String getFormattedValue(float value, AxisBase axis) {
                        // Turns the day number back into a UTC calendar date, then takes noon of
                        // that date in the default zone so the short local format prints the same
                        // date.
                        long millis = TimeUnit.DAYS.toMillis(Float.valueOf(value).longValue());
                        DateTime dateTime = new LocalDate(millis, DateTimeZone.UTC).toDateTimeAtStartOfDay();
                        dateTime = dateTime.withTimeAtStartOfDay().plusHours(12);
                        return mFormat.format(dateTime.toDate());
                    }
                });
                xAxis.setGranularity(1f);

                float groupSpace = 0.08f;
                float barWidth = 0.87f;

                // With the single data set here this is (1 - 0.08) / 1 = 0.92, making the bar
                // width 0.92 * 0.87 = 0.8004 of a day.
                float barAndSpaceWidth = (1f - groupSpace) / dataSets.size();

                barWidth = barAndSpaceWidth * barWidth;

                BarData barData = new BarData(dataSets);
                barData.setBarWidth(barWidth);
                chart.setData(barData);

                xAxis.setCenterAxisLabels(false);
                // Resetting the axis limits lets the chart fit them to the new day range instead
                // of keeping the previous gauge's.
                xAxis.resetAxisMinimum();
                xAxis.resetAxisMaximum();

                chart.setFitBars(true);
                chart.notifyDataSetChanged();
                chart.invalidate();

                // Asks for the menu to be rebuilt, so edit and delete hide now that the selection
                // is cleared.
                getActivity().invalidateOptionsMenu();
            }
        }
    }

    /**
     * Sets up chart styling, axes and the marker once the view is bound, then loads the data and
     * starts tracking bar selection.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Typeface typeface = Typeface.create("sans-serif-regular", Typeface.BOLD);

        chart.setExtraTopOffset(0f);
        chart.setExtraBottomOffset(10f);
        chart.setExtraLeftOffset(30f);
        chart.setExtraRightOffset(30f);
        chart.setDrawBarShadow(false);
        chart.setDrawValueAboveBar(true);
        chart.setDrawGridBackground(false);
        chart.setDescription(null);

        // The marker reads the fragment's selection state, so it shows text only for bars that
        // carry a record.
        TopMarkerView markerView = new TopMarkerView(getContext(), R.layout.rainfall_marker_view);
        chart.setMarkerView(markerView);
        chart.setDrawMarkerViews(true);
        
        chart.setPinchZoom(false);

        XAxis xaxis = chart.getXAxis();
        xaxis.setDrawLabels(true);
        xaxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xaxis.setTypeface(typeface);
        xaxis.setDrawGridLines(false);
        xaxis.setDrawAxisLine(true);
        xaxis.setTextColor(getResources().getColor(R.color.primary_text));
        xaxis.setTextSize(14f);

        YAxis left = chart.getAxisLeft();
        left.setDrawLabels(true);
        // Rainfall cannot be negative, so the left axis starts at zero.
        left.setAxisMinimum(0f);
        left.setSpaceTop(25f);
        left.setSpaceBottom(25f);
        left.setDrawAxisLine(true);
        left.setDrawGridLines(true);
        left.setDrawZeroLine(true);
        left.setZeroLineColor(getResources().getColor(R.color.primary_text));
        left.setTextColor(getResources().getColor(R.color.primary_text));
        left.setZeroLineWidth(0.7f);
        left.setTypeface(typeface);
        left.setTextSize(14f);
        left.setLabelCount(5, false);
        left.setDrawTopYLabelEntry(true);

        left.setValueFormatter(new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // E.g. 12.34 is labelled "12.3 mm".
                return RAINFALL_FORMAT.format(value) + " mm";
            }
        });

        chart.getAxisRight().setEnabled(false);
        chart.getLegend().setEnabled(false);

        chart.setMaxVisibleValueCount(61);

        chart.setDoubleTapToZoomEnabled(true);
        chart.setPinchZoom(true);

        // The first load happens here, after the chart and axes are set up and before the
        // selection listener is attached.
        refreshGauges();

        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

            @Override
            public void onValueSelected(Entry entry, Highlight highlight) {
                if (entry == null) {
                    selectedEntryUuid = selectedEntryLabel = null;
                } else {
                    Object data = entry.getData();
                    // Zero-filler bars have null data and clear the selection like an empty tap.
                    if (!(data instanceof String)) {
                        selectedEntryUuid = selectedEntryLabel = null;
                    } else {
                        selectedEntryUuid = (String) data;
                        // Fetches the record to build its date label; if it is gone, the selection
                        // is cleared rather than left pointing at a missing record.
                        RainfallRecord record = Domain.getRainfallRecord(selectedEntryUuid);
                        if (record != null) {
                            DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
                            // Label is the application date formatted in the default zone's short
                            // date style, used in the delete title and the marker text.
                            selectedEntryLabel = dateFormat.format(new Date(record.getApplicationDate()));
                        } else {
                            selectedEntryUuid = selectedEntryLabel = null;
                        }
                    }
                }
                // Rebuilds the menu so the edit and delete visibility follows the new selection.
                RainfallDataFragment.this.getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onNothingSelected() {
                selectedEntryUuid = selectedEntryLabel = null;
                RainfallDataFragment.this.getActivity().invalidateOptionsMenu();
            }
        });
    }

    /**
     * All the farm's rainfall records with state 0, sorted oldest first, which refreshChart needs
     * for its per-day merge.
     */
    List<RainfallRecord> getRecords() {
        return Domain.query(RainfallRecord.class, "tenantId = ? AND state = 0", new String[]{user.getFarmName()},
                null, null, "applicationDate ASC");
    }

    /**
     * Chart marker placed above a highlighted bar, showing gauge title, record date and rainfall
     * when a record is selected.
     */
    class TopMarkerView extends MarkerView {

        @BindView(R.id.rainfall_marker_view_container)
        View container;
        @BindView(R.id.rainfall_marker_view_text)
        TextView text;

        TopMarkerView(Context context, int layoutResource) {
            super(context, layoutResource);

            // The marker is both target and source, so its layout's views are found inside itself.
            ButterKnife.bind(this, this);

            // Shifts the marker left by half its width and up by its full height so it sits
            // centred above the touched bar.
            setOffset(-getWidth() / 2, -getHeight());
        }

        @Override
        public void refreshContent(Entry e, Highlight highlight) {
            Landmark selected = getSelectedGauge();
            // Hidden for zero-filler bars, for which onValueSelected left selectedEntryUuid null.
            if (selectedEntryUuid != null && selected != null) {
                text.setText(getResources().getString(
                        R.string.rainfall_marker_view_text,
                        getSelectedGauge().getTitle(),
                        selectedEntryLabel,
                        RAINFALL_FORMAT.format(e.getY())));
                container.setVisibility(View.VISIBLE);
            } else {
                container.setVisibility(View.GONE);
            }
            super.refreshContent(e, highlight);
        }
    }
}
