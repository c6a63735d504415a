/*
 * Shows a livestock group's weight history as a line chart with average, minimum and maximum
 * series, plus the days between the two latest weigh-ins and the gain in grams per day. The
 * constructor binds the views and injects the services, then starts a background task that loads
 * the weight records and builds the chart entries. The main thread renders those entries when the
 * task finishes. The add button and a tap on a chart point both open WeighDialog through the
 * parent fragment, and weight-record change events rerun the load. onDestroyView clears the view
 * fields, and onDestroy cancels every task started so far.
 */
package com.obnetec.app.ui.fragment.segments;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obnetec.R;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.event.data.ItemChangedEvent;
import com.obnetec.app.eventbus.Subscribe;
import com.obnetec.app.module.UserAnalytics;
import com.obnetec.app.services.mob.MobLifeCycleService;
import com.obnetec.app.ui.dialog.WeighDialog;
import com.obnetec.app.util.FormatUtils;
import com.obnetec.domain.model.animals.MobLivestockGroup;
import com.obnetec.domain.model.record.WeightRecord;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.joda.time.DateTime;
import org.joda.time.Days;

import timber.log.Timber;

public class MobWeightHistorySegment {

	@BindView(R.id.noWeightHistoryText)
	TextView noWeightContent;

	@BindView(R.id.weightHistory)
	LineChart weightHistoryChart;

	@BindView(R.id.addWeightBtn)
	Button addWeight;

	@BindView(R.id.daysSinceLastWeighIn)
	TextView daysSinceLastWeightIn;

	@BindView(R.id.gramsPerDay)
	TextView gramsPerDay;

	@Inject
	MobLifeCycleService mobLifeCycleService;

	@Inject
	UserAnalytics userAnalytics;

	/**
	 * Every load task started by populateWeightView is kept here so onDestroy can cancel it. Tasks
	 * are only removed there, so each refresh adds one more.
	 */
	List<AsyncTask> asyncTasks = new ArrayList<>();

	private final Fragment parentFragment;
	private Unbinder unbinder;

	public MobWeightHistorySegment(final View fragmentView, final MobLivestockGroup mob, final Fragment parentFragment) {
		this.parentFragment = parentFragment;

		// Views must be bound before populateWeightView runs, because the task's completion code
		// writes to them.
		this.unbinder = ButterKnife.bind(this, fragmentView);

		// Injection fills mobLifeCycleService, which the background load reads, so it has to
		// happen before populateWeightView.
		ObnetecApplication.get(this.parentFragment.getContext()).inject(this);

		populateWeightView(mob);

		addWeight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				launchNewWeightRecordDialog(mob);
			}
		});
	}

	public void onStart() {
	}

	public void onStop() {
	}

	@Subscribe
	public void handleUpdateEvent(final ItemChangedEvent itemChangedEvent) {
		// Only weight-record changes reload the chart, and the event's asset is treated as the
		// group to reload.
		if (itemChangedEvent.getRecord() instanceof WeightRecord) {
			refresh((MobLivestockGroup) itemChangedEvent.getAsset());
		}
	}

	public void launchNewWeightRecordDialog(final MobLivestockGroup mob) {
		final Intent i = new Intent(this.parentFragment.getContext(), WeighDialog.class);
		i.putExtra("MOB_ID", mob.getUuid());
		i.putExtra("ASSET_TYPE", mob.getAssetType().name());
		// Request code 13 is also used when an existing record is opened from the chart, so the
		// parent fragment receives both results under the same code.
		this.parentFragment.startActivityForResult(i, 13);
		userAnalytics.button("MobWeightHistory", "Add");
	}

	public void onDestroyView() {
		// After this the view fields are null, so a load that is still running finds
		// weightHistoryChart null in onPostExecute and skips all drawing.
		this.unbinder.unbind();
	}

	private void populateWeightView(final MobLivestockGroup mob) {

		asyncTasks.add(new AsyncTask<Void, Void, List<List<Entry>>>() {

			/*
			Keep track of the two most recent weight records
			 */
			private WeightRecord recent = null;
			// Both stay null unless at least two records exist, and in that case onPostExecute
			// shows zero for both statistics.
			private WeightRecord earlier = null;

			@Override
			protected List<List<Entry>> doInBackground(final Void... params) {

				// The result always holds three parallel lists in a fixed order: average at 0,
				// minimum at 1 and maximum at 2. Each list has one entry per record at the same x
				// positions.
				final List<List<Entry>> entries = new ArrayList<>(3);
				final List<Entry> avgEntries = new ArrayList<>();
				final List<Entry> minEntries = new ArrayList<>();
				final List<Entry> maxEntries = new ArrayList<>();

				entries.add(avgEntries);
				entries.add(minEntries);
				entries.add(maxEntries);

				// The copy lets the list be reversed without changing the one the service
				// returned. Index 0 is taken as the latest record and index 1 as the one before
				// it, which is why reversing gives chronological order.
				final List<WeightRecord> records = new ArrayList<>(getWeightList(mob));
				if (records.size() >= 2) {
					recent = records.get(0);
					earlier = records.get(1);
				}

				// Reverse this so that they are displayed chronologically
				Collections.reverse(records);

				for (final WeightRecord record : records) {
					// Moving to noon local time before dividing keeps the day count on the
					// record's calendar date for zones less than 12 hours from UTC. For example,
					// noon on 2 Jan 1970 UTC is 129,600,000 ms, which toDays floors to day 1.
					long timeInMillis = new DateTime(record.getApplicationDate()).withTimeAtStartOfDay().plusHours(12).toDate().getTime();

					// Convert the time to days since 1/1/1970 so that the xAxis
					// has even spacing
					long xAxis = TimeUnit.MILLISECONDS.toDays(timeInMillis);

					// Each entry carries its record so that the tap listener can open it.
					avgEntries.add(new Entry(xAxis, (float) record.getWeight(), record));
					// A minimum or maximum of zero or below counts as not recorded and falls back
					// to the average weight, so the dashed lines meet the average line at that
					// point.
					if (record.getMinWeight() > 0) {
						minEntries.add(new Entry(xAxis, (float) record.getMinWeight(), record));
					} else {
						minEntries.add(new Entry(xAxis, (float) record.getWeight(), record));
					}
					if (record.getMaxWeight() > 0) {
						maxEntries.add(new Entry(xAxis, (float) record.getMaxWeight(), record));
					} else {
						maxEntries.add(new Entry(xAxis, (float) record.getWeight(), record));
					}
				}
				return entries;
			}

			@Override
			protected void onPostExecute(final List<List<Entry>> entries) {
				// The chart field is null once onDestroyView has unbound the views, and in that
				// case nothing is updated.
				if (weightHistoryChart != null) {
					if (recent != null && earlier != null) {
						final DateTime dateTime = new DateTime(recent.getApplicationDate());
						final DateTime earlierDateTime = new DateTime(earlier.getApplicationDate());
						final Days days = Days.daysBetween(earlierDateTime, dateTime);
						// Taking the absolute value makes the count the same whichever of the two
						// dates is later.
						final int daysBetweenRecords = Math.abs(days.getDays());
						daysSinceLastWeightIn.setText(String.valueOf(daysBetweenRecords));

						final double weight = recent.getWeight();
						final double earlierWeight = earlier.getWeight();

						if (daysBetweenRecords > 0) {
							// Weights are treated as kilograms: 250.0 and 240.5 recorded 10 days
							// apart give 1000 * 9.5 / 10 = 950. A loss gives a negative rate, and
							// records on the same day skip the division and show 0.
							final double gramsPerDayD = 1000 * (weight - earlierWeight) / daysBetweenRecords;
							gramsPerDay.setText(FormatUtils.getInstance().formatShort(gramsPerDayD));
						} else {
							gramsPerDay.setText("0");
						}

					} else {
						daysSinceLastWeightIn.setText("0");
						gramsPerDay.setText("0");
					}

					// The entry lists are filled only when records exist, so an empty average list
					// means either no records or a failed load. In that case the chart is hidden
					// and the empty-state text is shown.
					if (entries.get(0).isEmpty()) {
						noWeightContent.setVisibility(View.VISIBLE);
						weightHistoryChart.setVisibility(View.GONE);
					} else {
						noWeightContent.setVisibility(View.GONE);
						weightHistoryChart.setVisibility(View.VISIBLE);

						weightHistoryChart.setDragEnabled(false);
						weightHistoryChart.setPinchZoom(false);

						weightHistoryChart.setDescription(null);
						final Legend legend = weightHistoryChart.getLegend();
						legend.setEnabled(false);

						final XAxis xAxis = weightHistoryChart.getXAxis();
						xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
						xAxis.setGranularity(1f); // minimum axis-step is 1 day
						xAxis.setTextSize(12f);

						xAxis.setValueFormatter(new IAxisValueFormatter() {

							private DateFormat mFormat = new SimpleDateFormat("dd MMM yy", Locale.ENGLISH);

							{
								// Day numbers count whole UTC days, so they are formatted in UTC.
								mFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
							}

							@Override
							public String getFormattedValue(float value, AxisBase axis) {

								// convert from days to milliseconds
								long millis = TimeUnit.DAYS.toMillis((long) value);

								// The day number is turned back into UTC midnight of that day, so
								// day 1 formats as 02 Jan 70.
								return mFormat.format(new Date(millis));
							}
						});

						final YAxis rightAxis = weightHistoryChart.getAxisRight();
						rightAxis.setEnabled(false);

						final YAxis leftAxis = weightHistoryChart.getAxisLeft();
						leftAxis.setEnabled(true);
						leftAxis.setLabelCount(4);
						leftAxis.setTextSize(12f);

						leftAxis.setValueFormatter(new IAxisValueFormatter() {
							@Override
							public String getFormattedValue(float value, AxisBase axis) {
								// The cast truncates rather than rounds, so 249.8 is labelled 249
								// kg.
								final String printVal = String.format(Locale.US, "%d kg", (long) value);
								return printVal;
							}
						});

						//Draw coloured circles for the different data points
						final List<Entry> averageEntries = entries.get(0);
						// Holds one circle colour per average entry, in the same order as the
						// entries.
						int[] averageColours = new int[averageEntries.size()];
						int i = 0;
						int mainColour = parentFragment.getResources().getColor(R.color.orange);
						for (final Entry entry : averageEntries) {
							if (entry.getData() instanceof WeightRecord) {
								// Points whose record has a mob id different from this group's
								// uuid are grey, and all others use the orange resource colour.
								if (((WeightRecord) entry.getData()).getMobId().equals(mob.getUuid())) {
									averageColours[i] = mainColour;
								} else {
									averageColours[i] = Color.GRAY;
								}
							} else {
								averageColours[i] = mainColour;
							}
							i++;
						}

						if (averageEntries.size() == 1) {
							//Don't want to have 1 isolated point in the middle of the chart, so increase the range
							//by 1 in both directions
							xAxis.setAxisMinValue(averageEntries.get(0).getX() - 1f);
							xAxis.setAxisMaxValue(averageEntries.get(0).getX() + 1f);
						} else {
							// Resetting matters on refresh. The chart is reused, so bounds fixed
							// by an earlier single-point load would otherwise stay in place.
							xAxis.resetAxisMinimum();
							xAxis.resetAxisMaximum();
						}

						final LineDataSet averageWeightLineDataSet = new LineDataSet(averageEntries, "Average weight records");
						averageWeightLineDataSet.setColor(Color.BLUE);
						averageWeightLineDataSet.setCircleColors(averageColours);
						averageWeightLineDataSet.setLineWidth(2f);
						averageWeightLineDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
						averageWeightLineDataSet.setCircleRadius(6f);
						averageWeightLineDataSet.setDrawCircleHole(false);
						averageWeightLineDataSet.setValueTextSize(12f);
						averageWeightLineDataSet.setValueFormatter(new IValueFormatter() {
							@Override
							public String getFormattedValue(final float value, final Entry entry, final int dataSetIndex, final ViewPortHandler viewPortHandler) {
								// Point labels show whole numbers only and drop any fraction.
								return String.valueOf((long) value);
							}
						});
						averageWeightLineDataSet.setDrawFilled(false);
						averageWeightLineDataSet.setDrawHighlightIndicators(false);

						final List<Entry> minEntries = entries.get(1);
						final LineDataSet minWeightLineDataSet = new LineDataSet(minEntries, "Minimum weight records");
						minWeightLineDataSet.setColor(Color.BLACK);
						minWeightLineDataSet.enableDashedLine(10f, 5f, 0f);
						minWeightLineDataSet.setCircleColor(parentFragment.getResources().getColor(R.color.aw_green));
						minWeightLineDataSet.setLineWidth(1f);
						minWeightLineDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
						// A single point draws no line, so circles are drawn when there is one
						// entry and turned off otherwise.
						if (minEntries.size() == 1) {
							minWeightLineDataSet.setDrawCircles(true);
							minWeightLineDataSet.setCircleColor(Color.BLACK);
							minWeightLineDataSet.setCircleRadius(4f);
						} else {
							minWeightLineDataSet.setDrawCircles(false);
						}
						minWeightLineDataSet.setDrawValues(false);
						minWeightLineDataSet.setDrawFilled(false);
						minWeightLineDataSet.setDrawHighlightIndicators(false);

						final List<Entry> maxEntries = entries.get(2);
						final LineDataSet maxWeightLineDataSet = new LineDataSet(maxEntries, "Maximum weight records");
						maxWeightLineDataSet.setColor(Color.BLACK);
						maxWeightLineDataSet.enableDashedLine(10f, 5f, 0f);
						maxWeightLineDataSet.setCircleColor(parentFragment.getResources().getColor(R.color.aw_green));
						maxWeightLineDataSet.setLineWidth(1f);
						maxWeightLineDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
						// Follows the same single-point rule as the minimum series.
						if (maxEntries.size() == 1) {
							maxWeightLineDataSet.setDrawCircles(true);
							maxWeightLineDataSet.setCircleColor(Color.BLACK);
							maxWeightLineDataSet.setCircleRadius(4f);
						} else {
							maxWeightLineDataSet.setDrawCircles(false);
						}
						maxWeightLineDataSet.setDrawValues(false);
						maxWeightLineDataSet.setDrawFilled(false);
						maxWeightLineDataSet.setDrawHighlightIndicators(false);

						// The average set is passed last so that it is drawn over the two dashed
						// bounds.
						final LineData data = new LineData(minWeightLineDataSet, maxWeightLineDataSet, averageWeightLineDataSet);

						weightHistoryChart.setData(data);

						weightHistoryChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
							@Override
							public void onValueSelected(Entry e, Highlight h) {
								// All three series attach the record, so tapping a minimum or
								// maximum point opens the same record as the average point at that
								// day.
								final Object data = e.getData();
								if (data instanceof WeightRecord) {
									final WeightRecord record = (WeightRecord) data;
									final Intent i = new Intent(parentFragment.getContext(), WeighDialog.class);
									i.putExtra("MOB_ID", mob.getUuid());
									// Sends the tapped record's uuid along with the mob id, using
									// the same request code 13 as the add button.
									i.putExtra("RECORD_ID", record.getUuid());
									parentFragment.startActivityForResult(i, 13);
									userAnalytics.button("MobWeightHistory", "Add");
								}
							}

							@Override
							public void onNothingSelected() {

							}
						});

						// Redraws the chart with the new data and axis settings.
						weightHistoryChart.invalidate();
					}
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR));
	}

	/**
	 * Each call starts another load task and adds it to asyncTasks.
	 */
	public void refresh(final MobLivestockGroup mob) {
		populateWeightView(mob);
	}

	private List<WeightRecord> getWeightList(final MobLivestockGroup mob) {
		try {
			// Any exception from the query is logged and turned into an empty list. The view then
			// shows no weight history and zero statistics.
			return mobLifeCycleService.getRecordsForMob(mob.getUuid(), WeightRecord.class);
		} catch (final Exception e) {
			Timber.e(e, e.getMessage());
			return Collections.emptyList();
		}
	}

	public void onDestroy() {
		// cancel(true) interrupts tasks still in doInBackground, and AsyncTask skips onPostExecute
		// for cancelled tasks, so no view is touched afterwards. Clearing the list keeps later
		// calls from cancelling the same tasks again.
		if (this.asyncTasks.size() > 0) {
			for (AsyncTask task : this.asyncTasks)
				task.cancel(true);
			this.asyncTasks.clear();
		}
	}

}
