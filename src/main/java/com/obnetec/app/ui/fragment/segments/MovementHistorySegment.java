/*
 * Shows a mob's movement history as a three-column table (date, from, to) and lets the user edit
 * the newest record. The constructor binds views, injects services and calls loadView. loadView's
 * AsyncTask fetches and filters records and the farm's pastures off the UI thread. onPostExecute
 * then trims the list, sets button visibility and builds the table with MovementHistoryRowMapper.
 * The bound flag and the asyncTasks list keep late or abandoned loads away from released views.
 * Row taps and the edit button both go through promptLaunchEditMoveDialog, which gives sales an
 * extra choice before opening the edit screen.
 */
package com.obnetec.app.ui.fragment.segments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.obnetec.R;
import com.obnetec.api.event.ModificationType;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.activity.SaleRecordsPage;
import com.obnetec.app.domain.Domain;
import com.obnetec.app.domain.DomainAsync;
import com.obnetec.app.domain.DomainService;
import com.obnetec.app.event.data.ItemChangedEvent;
import com.obnetec.app.eventbus.Bus;
import com.obnetec.app.eventbus.Subscribe;
import com.obnetec.app.module.UserAnalytics;
import com.obnetec.app.services.mob.MobLifeCycleService;
import com.obnetec.app.services.mob.MobMovementService;
import com.obnetec.app.ui.dialog.EditMobMoveDialog;
import com.obnetec.app.ui.factory.RowMapper;
import com.obnetec.app.ui.factory.ViewFactory;
import com.obnetec.app.util.FormatUtils;
import com.obnetec.app.util.UIUtil;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.animals.MobLivestockGroup;
import com.obnetec.domain.model.place.Pasture;
import com.obnetec.domain.model.record.MovementRecord;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class MovementHistorySegment implements Segment {

	/**
	 * Request code passed to fragment.startActivityForResult when opening EditMobMoveDialog; the
	 * fragment's result handling has to check for this value.
	 */
	public static final int REQUEST_EDIT = 7333;

	private final Fragment fragment;
	@Inject
	User user;
	@Inject
	DomainAsync domainAsync;
	@Inject
	DomainService domainService;
	@Inject
	MobLifeCycleService mobLifeCycleService;
	@Inject
	MobMovementService mobMovementService;
	@Inject
	Bus eventBus;
	@Inject
	ViewFactory viewFactory;

    @Inject
    UserAnalytics userAnalytics;

	@BindView(R.id.movementContent)
	ViewGroup movementContent;

	@BindView(R.id.showAllRecords)
	TextView showAllRecordsButton;

	@BindView(R.id.mob_history_edit_latest)
	Button editLatestButton;

	/**
	 * Pastures are loaded once, on the first background load, and indexed by uuid for
	 * getPaddockTitle; later refreshes skip the query and reuse this cache.
	 */
	private List<Pasture> paddocks = null;
	private Map<String, Pasture> uuidToPaddock = new HashMap<>();
	/**
	 * Mobs looked up by uuid for rows that belong to another mob, filled lazily by the row mapper.
	 */
	private Map<String, MobLivestockGroup> uuidToMob = new HashMap<>();

	/**
	 * Loads that have started and not yet finished; each task is added after execute and removes
	 * itself in onPostExecute.
	 */
	List<AsyncTask> asyncTasks = new ArrayList<>();

	/**
	 * Uuid of the first record in the last list shown, which the edit button opens; null when that
	 * list was empty.
	 */
	private String latestRecordId = null;

	/**
	 * Once true, loads keep and show every record instead of truncating long histories; nothing in
	 * this class sets it back to false.
	 */
	private boolean showAllRecords = false;

	/**
	 * Types that appear in the history: the size-changing types plus FEED. Records of any other
	 * type, or with no type, are dropped.
	 */
	private final static Set<MovementRecord.MovementType> EVENT_TO_SHOW = new HashSet<>();
	static {
		EVENT_TO_SHOW.addAll(MovementRecord.SIZE_CHANGING_EVENT_TYPES);
		EVENT_TO_SHOW.add(MovementRecord.MovementType.FEED);
	}

	/**
	 * Formats feed amounts with at most one decimal, so 2.25 becomes 2.2 and 3.0 becomes 3.
	 */
	private DecimalFormat decimalFormat = new DecimalFormat("#.#");

	/**
	 * True while the ButterKnife views are bound; onPostExecute checks it so a load that finishes
	 * after onDestroyView leaves the released views alone.
	 */
	private boolean bound = false;

	private Unbinder unbinder;

	Activity context;

	private String mobId;

	public MovementHistorySegment(View view, String mobId, Activity context, Fragment fragment) {
		// Views are bound and fields injected before loadView, because the first load reads the
		// injected services and later writes to the bound views.
		unbinder = ButterKnife.bind(this, view);
		bound = true;
		ObnetecApplication.get(context).inject(this);
		this.mobId = mobId;
		this.context = context;
		this.fragment = fragment;
		loadView(mobId, context);
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onStop() {

	}

	@Override
	public void onDestroy() {

		// A cancelled AsyncTask runs onCancelled instead of onPostExecute, so it never removes
		// itself; clearing the list here drops those entries.
		if (asyncTasks.size() > 0) {
			for (AsyncTask task : asyncTasks) {
				task.cancel(true);
			}
			asyncTasks.clear();
		}
	}

	@Override
	public void refresh() {
		loadView(mobId, context);
	}

	@Override
	public void onDestroyView() {
		// Cleared before unbinding so any pending onPostExecute sees false and skips the view
		// updates.
		bound = false;
		unbinder.unbind();
	}

	@OnClick(R.id.showAllRecords)
	void showAllRecords() {
		// Set before reloading so the new task keeps pre-split records and onPostExecute skips
		// truncation.
		showAllRecords = true;
		loadView(mobId, context);
		showAllRecordsButton.setVisibility(View.GONE);
	}

	@OnClick(R.id.mob_history_edit_latest)
	void editLatestRecord() {
		if (latestRecordId != null) {
			promptLaunchEditMoveDialog(latestRecordId);
		}
	}

	/**
	 * Each call starts a separate task; overlapping loads can finish in any order, and the last
	 * one to finish sets the table.
	 */
	private void loadView(final String mobId, final Context context) {
		AsyncTask asyncTask = new AsyncTask<Void, Void, List<MovementRecord>>() {
			@Override
			protected List<MovementRecord> doInBackground(Void... voids) {
				// Query on a background thread.

				List<MovementRecord> records = domainService.getAllRecords(MovementRecord.class, mobId);

				// Filtered with an iterator so removing during the walk does not throw
				// ConcurrentModificationException; getAllRecords must return a modifiable list.
				Iterator<MovementRecord> iter = records.iterator();
				while (iter.hasNext()) {
					MovementRecord record = iter.next();
					MovementRecord.MovementType type = record.getTypeEnum();
					if (type == null || !EVENT_TO_SHOW.contains(type)) {
						iter.remove();
					}
				}

				// Pre-split history is only added when the whole list will be shown: ten or fewer
				// records, or show-all requested. The last element is taken as the earliest, so
				// records must arrive newest first. If that record is a SPLIT, its linked record
				// is fetched and the source mob's matching records are appended, with the split's
				// application date as the bound. For example, four kept records ending in a split
				// gain the parent mob's feed and size-change records after them.
				if (records.size() > 0 && (records.size() < 11 || showAllRecords)) {
					MovementRecord earliestRecord = records.get(records.size() - 1);
					if (earliestRecord.getTypeEnum().equals(MovementRecord.MovementType.SPLIT)) {
						String linkedRecord = earliestRecord.getLinkedAction();
						if (linkedRecord != null) {
							MovementRecord split = domainService.getById(MovementRecord.class, linkedRecord);
							if (split != null) {
								List<MovementRecord> preSplitRecords = mobLifeCycleService.getRecordsForMob(split.getMobId(), MovementRecord.class, null, split.getApplicationDate());
								for (MovementRecord record : preSplitRecords) {
									MovementRecord.MovementType type = record.getTypeEnum();
									if (type != null && EVENT_TO_SHOW.contains(type)) {
										records.add(record);
									}
								}
							}
						}
					}
				}

				Timber.d("History Query Complete. Query for paddocks");

				if (paddocks == null) {
					paddocks = Domain.get(Pasture.class, user.getFarmName());
					for (Pasture pasture : paddocks) {
						uuidToPaddock.put(pasture.getUuid(), pasture);
					}
				}
				Timber.d("Paddock Query Complete. Process results, build view.");
				return records;
			}

			@Override
			protected void onPostExecute(List<MovementRecord> movementRecords) {
				if (bound) {

					// Lists over ten records, when show-all is off, show the show-all button and
					// are cut to their first nine rows; otherwise the button is hidden and every
					// record is shown.
					if (movementRecords.size() > 10 && !showAllRecords) {
						showAllRecordsButton.setVisibility(View.VISIBLE);
						movementRecords = movementRecords.subList(0, 9);
					} else {
						showAllRecordsButton.setVisibility(View.GONE);
					}

					if (movementRecords.isEmpty()) {
						latestRecordId = null;
						editLatestButton.setVisibility(View.GONE);
					} else {
						// Index 0 is the newest record, given the newest-first order the loader
						// relies on, so the edit button targets it.
						latestRecordId = movementRecords.get(0).getUuid();
						editLatestButton.setVisibility(View.VISIBLE);
					}

					// The old table is removed before the new one is added, so repeated refreshes
					// replace the table instead of stacking copies.
					if (movementContent != null) {
						movementContent.removeAllViews();
						movementContent.addView(viewFactory.createTable(context, ViewGroup.LayoutParams.MATCH_PARENT, new String[]{"DATE", "FROM", "TO"}, null, Color.parseColor("#ff81b400"), new MovementHistoryRowMapper(), movementRecords, true));
					}
				}
				// Runs even when unbound, so the list holds only loads still in flight.
				asyncTasks.remove(this);
			}

		}.execute();

		asyncTasks.add(asyncTask);
	}

	@Subscribe
	public void handleUpdateEvent(ItemChangedEvent itemChangedEvent) {
		// Only UPDATED events trigger a reload; other modification types are ignored.
		if (itemChangedEvent.getType() == ModificationType.UPDATED) {
			loadView(mobId, context);
		}
	}

	private void promptLaunchEditMoveDialog(String recordId) {
		// The record is read again by id before the dialog opens; nothing happens if the button is
		// unbound or the record no longer exists.
		if (editLatestButton != null) {
			final MovementRecord record = domainService.getById(MovementRecord.class, recordId);
			if (record != null) {
				promptLaunchEditMoveDialog(record, editLatestButton.getContext());
			}
		}
	}

	private void promptLaunchEditMoveDialog(final MovementRecord record, final Context context) {
		MovementRecord.MovementType type = record.getTypeEnum();
		// Sales get a three-way choice: cancel, undo the sale by editing the movement record, or
		// open the sale records screen for this mob. That screen gets the sale's uuid from the
		// record's linked action. Other types go straight to the edit screen.
		if (type != null && MovementRecord.MovementType.SOLD.equals(type)) {
			new AlertDialog.Builder(editLatestButton.getContext())
					.setMessage("Undo sale or go to sale record?")
					.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					})
					.setNeutralButton("Undo sale", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							dialogInterface.dismiss();
							launchEditMoveDialog(record.getUuid());
						}
					})
					.setPositiveButton("Go to sale record", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							dialogInterface.dismiss();
							Intent intent = new Intent(context, SaleRecordsPage.class);
							intent.putExtra("MOB_GROUP_ID_KEY", mobId);
							intent.putExtra("SALE_RECORD_UUID", record.getLinkedAction());
							context.startActivity(intent);
							userAnalytics.action("MobMovementHistory", "OpenSaleRecords");
						}
					})
					.show();
		} else {
			launchEditMoveDialog(record.getUuid());
		}
	}

	private void launchEditMoveDialog(String recordId) {
		Intent intent = new Intent(context, EditMobMoveDialog.class);
		intent.putExtra("RECORD_ID", recordId);
		// Started from the fragment rather than the activity, so the REQUEST_EDIT result returns
		// to that fragment.
		fragment.startActivityForResult(intent, REQUEST_EDIT);
        userAnalytics.action("MobMovementHistory", "OpenEditMove");
	}

	private String getPaddockTitle(String id) {
		final Pasture paddock = uuidToPaddock.get(id);
		// Ids not in the cache, including null, show as Unknown.
		return paddock != null ? paddock.getTitle() : "Unknown";
	}

	/**
	 * Turns one record into the three table cells. Records from another mob, pulled in from before
	 * a split, get the date stacked over that mob's title. The from and to columns turn the
	 * special paddock id -1 and same-paddock records into event labels that carry the size change.
	 */
	private class MovementHistoryRowMapper implements RowMapper<MovementRecord> {

		@Override
		public View[] mapRow(MovementRecord movementRecord) {
			// Compared with the segment's mobId to tell this mob's own records from inherited
			// pre-split ones.
			final boolean appliedToCurrentMob = movementRecord.getMobId().equals(mobId);
			final View[] recordView = new View[3];
			final TextView date = new TextView(context);

			date.setText(FormatUtils.getInstance().formatDateForRecord(movementRecord.getApplicationDate()));

			if (appliedToCurrentMob) {
				recordView[0] = date;
			} else {

				MobLivestockGroup mobLivestockGroup = uuidToMob.get(movementRecord.getMobId());

				if (mobLivestockGroup == null) {
					// A found mob is cached for later rows; a failed lookup is not cached, so it
					// is tried again for the next row of that mob.
					mobLivestockGroup = domainService.getMobWithState(movementRecord.getMobId(), -1);
					if (mobLivestockGroup != null) {
						uuidToMob.put(mobLivestockGroup.getUuid(), mobLivestockGroup);
					}
				}

				LinearLayout.LayoutParams chemicalParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				chemicalParams1.gravity = Gravity.CENTER;

				LinearLayout container = new LinearLayout(context);
				container.setOrientation(LinearLayout.VERTICAL);
				container.setGravity(Gravity.CENTER);
				container.setLayoutParams(chemicalParams1);

				TextView mobTitle = new TextView(context);

				mobTitle.setGravity(Gravity.CENTER);
				mobTitle.setTextSize(14);
				mobTitle.setMaxLines(1);
				mobTitle.setLines(1);
				mobTitle.setSingleLine(true);
				mobTitle.setEllipsize(TextUtils.TruncateAt.END);

				if (mobLivestockGroup != null) {
					mobTitle.setText(mobLivestockGroup.getTitle());
				} else {
					mobTitle.setText("Unknown mob");
				}

				mobTitle.setTextColor(context.getResources().getColor(R.color.grey_9));
				mobTitle.setTextSize(12);
				date.setTextColor(context.getResources().getColor(R.color.grey_9));
				date.setGravity(Gravity.CENTER);

				container.addView(date);
				container.addView(mobTitle);

				recordView[0] = container;
			}

			TextView fromPaddock = new TextView(context);
			String fromPaddockTitle;
			MovementRecord.MovementType type = movementRecord.getTypeEnum();

			// From column: null means an unknown origin. -1 means the mob was created or bought; a
			// BOUGHT record with sizeChange 50 shows the purchased label with 50. A same-paddock
			// record with a linked action and a nonzero change is labelled as a split. Anything
			// else shows the paddock title.
			if (movementRecord.getFromPaddock() == null) {
				fromPaddockTitle = context.getString(R.string.mob_cat_history_event_unknown);
			} else if (movementRecord.getFromPaddock().equals("-1")) {

				int resId;

				if (type != null && type.equals(MovementRecord.MovementType.BOUGHT)) {
					resId = R.string.mob_cat_history_event_purchased;
				} else {
					resId = R.string.mob_cat_history_event_created;
				}

				fromPaddockTitle = context.getString(R.string.mob_cat_history_label_2, context.getString(resId), String.valueOf(movementRecord.getSizeChange()));

			} else {

				if (movementRecord.getToPaddock() != null &&
						movementRecord.getFromPaddock().equalsIgnoreCase(movementRecord.getToPaddock()) &&
						movementRecord.getLinkedAction() != null && movementRecord.getSizeChange() != 0) {
					fromPaddockTitle = context.getString(R.string.mob_cat_history_label_2, context.getString(R.string.mob_cat_history_event_split), String.valueOf(movementRecord.getSizeChange()));
				} else {
					fromPaddockTitle = getPaddockTitle(movementRecord.getFromPaddock());
				}
			}

			fromPaddock.setText(String.valueOf(fromPaddockTitle));

			recordView[1] = fromPaddock;

			TextView toPaddock = new TextView(context);
			String toPaddockTitle = null;

			// To column: -1, or any MOVE record, is labelled died, merge, sold or reduce by type,
			// plus the size change. A same-paddock record shows a split target, a size edit or,
			// with no change, a FEED entry, and otherwise falls back to unknown. Different
			// paddocks show the destination title.
			if (movementRecord.getToPaddock() == null) {
				toPaddockTitle = context.getString(R.string.mob_cat_history_event_unknown);
			} else if ((movementRecord.getToPaddock() != null && (movementRecord.getToPaddock().equals("-1"))) ||
					(type != null && type.equals(MovementRecord.MovementType.MOVE)))
			{

				int event;
				switch (type) {
					case DEATH:
						event = R.string.mob_cat_history_event_died;
						break;
					case MOVE:
						event = R.string.mob_cat_history_event_merge;
						break;
					case SOLD:
						event = R.string.mob_cat_history_event_sold;
						break;
					default:
						event = R.string.mob_cat_history_event_reduce;
				}
				toPaddockTitle = context.getString(R.string.mob_cat_history_label_2, context.getString(event), String.valueOf(movementRecord.getSizeChange()));

			} else {
				if (movementRecord.getFromPaddock() != null && movementRecord.getFromPaddock().equalsIgnoreCase(movementRecord.getToPaddock())) {
					if (movementRecord.getSizeChange() != 0 && movementRecord.getLinkedAction() != null) {
						// Looks up the linked record by _id to get the split's destination
						// paddock; if the query finds nothing, the title stays null and becomes
						// unknown below.
						List<MovementRecord> results = Domain.get(MovementRecord.class, "_id", movementRecord.getLinkedAction(), user.getFarmName());

						if (results != null && results.size() > 0) {
							String splitTargetPaddock = null;
							MovementRecord linkedRecord = results.get(0);
							if (linkedRecord != null) {
								splitTargetPaddock = linkedRecord.getToPaddock();
							}
							toPaddockTitle = getPaddockTitle(splitTargetPaddock);
						}
					} else if (movementRecord.getSizeChange() != 0) {
						toPaddockTitle = context.getString(R.string.mob_cat_history_label_2, context.getString(R.string.mob_cat_history_event_edit), String.valueOf(movementRecord.getSizeChange()));
					} else {
						switch (type) {
							case FEED:
								int event = R.string.mob_cat_history_event_feed;
								String feedAmountString = null;
								try {
									// A feed amount above zero is added to the label, so 12.5
									// shows as the feed label with 12.5. A missing key makes
									// getDouble throw JSONException, which is printed and leaves
									// the plain feed label.
									JSONObject metaJson = movementRecord.getMetaJson();
									if (metaJson != null) {
										double feedAmount = metaJson.getDouble("feedAmount");

										if (feedAmount > 0) {
											feedAmountString = context.getString(R.string.mob_cat_history_event_feed_amount_1, decimalFormat.format(feedAmount));
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}

								if (feedAmountString != null) {
									toPaddockTitle = context.getString(R.string.mob_cat_history_label_2, context.getString(event), feedAmountString);
								} else {
									toPaddockTitle = context.getString(event);
								}
								break;
							default:
						}
					}
					if (toPaddockTitle == null) {
						toPaddockTitle = context.getString(R.string.mob_cat_history_event_unknown);
					}
				} else {
					toPaddockTitle = getPaddockTitle(movementRecord.getToPaddock());
				}
			}

			toPaddock.setText(String.valueOf(toPaddockTitle));

			recordView[2] = toPaddock;

			// Runs after every cell is built, passing grey for another mob's rows and black for
			// this mob's to UIUtil.setAllTextViews over all three cells.
			if (!mobId.equals(movementRecord.getMobId())) {
				UIUtil.setAllTextViews(context.getResources().getColor(R.color.grey_9), recordView);
			} else {
				UIUtil.setAllTextViews(context.getResources().getColor(R.color.black), recordView);
			}

			return recordView;
		}

		@Override
		public void rowClicked(MovementRecord rowData, LinearLayout row) {
			// Row taps take the same path as the edit button, including the sale prompt, but for
			// the tapped record instead of the latest one.
			Timber.i("Movement record: %s %s at %d", rowData.getType(), rowData.getMobId(), rowData.getApplicationDate());
			promptLaunchEditMoveDialog(rowData, row.getContext());
		}
	}
}
