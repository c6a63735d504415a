/*
 * A screen that shows one active mob movement record together with its related records, and lets
 * the user either undo all of them or move all of their dates together. onCreate binds the views,
 * injects the services and builds one UndoerOfMoves and one AdjusterOfMoves from them. Each
 * onResume reloads the record named by the RECORD_ID extra, then recomputes the allowed date
 * range, the related records and the undo check, and redraws the views. The adjust and undo
 * buttons ask for confirmation and then hand relatedRecords to the helpers; on success they return
 * RESULT_OK and finish. Each blocking record gets a button that opens another copy of this screen
 * for that record.
 */
package com.obnetec.app.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obnetec.R;
import com.obnetec.api.model.Item;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.domain.DomainService;
import com.obnetec.app.module.UserAnalytics;
import com.obnetec.app.services.mob.AdjusterOfMoves;
import com.obnetec.app.services.mob.JoiningService;
import com.obnetec.app.services.mob.MobMovementService;
import com.obnetec.app.services.mob.MobStateService;
import com.obnetec.app.services.mob.UndoerOfMoves;
import com.obnetec.app.ui.view.OnSingleClickListener;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.animals.MobLivestockGroup;
import com.obnetec.domain.model.place.Pasture;
import com.obnetec.domain.model.record.EndJoinRecord;
import com.obnetec.domain.model.record.FeedRecord;
import com.obnetec.domain.model.record.MovementRecord;
import com.obnetec.domain.model.record.RecordFactory;
import com.obnetec.domain.model.record.StartJoinRecord;
import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.codetroopers.betterpickers.calendardatepicker.MonthAdapter;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import org.joda.time.DateTime;

/**
 * Represents a dialog to edit a mob movement.
 */

public class EditMobMoveDialog extends AppCompatActivity implements CalendarDatePickerDialogFragment.OnDateSetListener {

    /**
     * The tag lets onPause find the date picker this screen showed and remove it.
     */
    private static final String CALENDAR_PICKER_FRAGMENT_TAG = EditMobMoveDialog.class.getCanonicalName() + "CALENDAR_PICKER_FRAGMENT_TAG";
    /**
     * Intent extra key for the UUID of the movement record to edit; if it is absent, onResume
     * closes the screen.
     */
    public static final String RECORD_ID = "RECORD_ID";

    /**
     * Container that updateBlockingRecordsView empties and refills with one inflated row per
     * blocking item.
     */
    @BindView(R.id.blocking_records_details)
    ViewGroup blockingRecordsDetails;
    @BindView(R.id.blocking_records_details_heading)
    TextView blockingRecordsDetailsHeading;
    @BindView(R.id.adjust_movement_button)
    Button adjustMovementButton;

    @BindView(R.id.other_records_details)
    TextView otherRecordsDetails;
    @BindView(R.id.record_details)
    TextView recordDetails;
    @BindView(R.id.undo_movement_button)
    Button undoMovementButton;

    /**
     * These fields are filled by ObnetecApplication.inject in onCreate, so nothing here may be
     * used before that call has run.
     */
    @Inject User user;
    @Inject RecordFactory recordFactory;
    @Inject DomainService domainService;
    @Inject MobStateService mobStateService;
    @Inject MobMovementService mobMovementService;
    @Inject JoiningService joiningService;
    @Inject UserAnalytics userAnalytics;

    // Set in onCreate
    private UndoerOfMoves undoerOfMoves;
    private AdjusterOfMoves adjusterOfMoves;

    // These are reset when resume
    private List<MovementRecord> relatedRecords;
    /**
     * Stays -1 until onResume finds an active record; adjust() uses it as the picker's preselected
     * date and the undo check uses it as its reference time.
     */
    private long initialApplicationDate = -1;
    /**
     * Millisecond bounds returned by the adjuster; adjust() turns them into the picker's minimum
     * and maximum days.
     */
    private long earliestAllowedAdjust = -1;
    private long latestAllowedAdjust = -1;
    /**
     * Gates undo(); onResume sets it from the undo report, and a failed undo clears it until the
     * next onResume.
     */
    private boolean canUndo = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before ButterKnife.bind so the bound views exist, and injection
        // must happen before the helpers below are built from the injected services.
        setContentView(R.layout.dialog_mob_move_edit);
        ButterKnife.bind(this);
        ObnetecApplication.get(this).inject(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setTitle("Mob Movement Records");

        // Both helpers share the same four injected services.
        this.undoerOfMoves = new UndoerOfMoves(domainService, mobMovementService, mobStateService, joiningService);
        this.adjusterOfMoves = new AdjusterOfMoves(domainService, mobMovementService, mobStateService, joiningService);

        // Going up through the toolbar behaves like Back, so no result is set here.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // The record is reloaded on every resume, not just once in onCreate. A child screen opened
        // from a blocking row may have changed records, and onActivityResult does no refresh of
        // its own.
        String recordId = getIntent().getStringExtra(RECORD_ID);

        // A missing id or an unknown record closes the screen without setting a result.
        if (recordId == null) {
            finish();
        } else {
            MovementRecord record = domainService.getById(MovementRecord.class, recordId);

            if (record == null) {
                finish();
            } else if (record.getState() != Item.State.ACTIVE.getStateValue()) {
                setResult(Activity.RESULT_OK);
                finish();
            } else {
                initialApplicationDate = record.getApplicationDate();

                // This is the 'following' action, if it exists
                MovementRecord linkedRecord = null;
                // A null or empty linked id leaves linkedRecord null, and that null is passed on
                // to both range calculations.
                String linkedRecordId = record.getLinkedAction();
                if (linkedRecordId != null && !linkedRecordId.isEmpty()) {
                    linkedRecord = domainService.getById(MovementRecord.class, linkedRecordId);
                }

                earliestAllowedAdjust = adjusterOfMoves.blockingTimeBefore(record, linkedRecord);
                latestAllowedAdjust = adjusterOfMoves.blockingTimeAfter(record, linkedRecord);

                // The same list is shown on screen and is later passed to both undo and
                // adjustApplicationDate, so the user sees exactly the records that will change.
                relatedRecords = undoerOfMoves.relatedRecords(record);
                // The returned count includes the pair that holds the given record, so the plural
                // labels of both buttons count it too.
                int numberOfRecordPairs = updateRecordsToUndoTextViews(record, relatedRecords);

                adjustMovementButton.setText(getResources().getQuantityString(R.plurals.dialog_edit_move__adjust_button_label, numberOfRecordPairs));

                // When undo is blocked, the blocking movements and feeds are listed and the undo
                // button is hidden; otherwise the list is hidden and the button is shown.
                UndoerOfMoves.UndoReport undoReport = undoerOfMoves.canUndo(relatedRecords, initialApplicationDate);
                if (!undoReport.canUndo) {
                    updateBlockingRecordsView(undoReport.blockingMovements, undoReport.blockingFeeds);
                    blockingRecordsDetails.setVisibility(View.VISIBLE);
                    blockingRecordsDetailsHeading.setVisibility(View.VISIBLE);
                    undoMovementButton.setVisibility(View.GONE);
                    canUndo = false;
                } else {
                    blockingRecordsDetails.setVisibility(View.GONE);
                    blockingRecordsDetailsHeading.setVisibility(View.GONE);
                    undoMovementButton.setText(getResources().getQuantityString(R.plurals.dialog_edit_move__undo_button_label, numberOfRecordPairs));
                    undoMovementButton.setVisibility(View.VISIBLE);
                    canUndo = true;
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates to the superclass; the screen refresh after a child edit comes from
        // onResume.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Remove the date picker if it is still showing
        Fragment previousFragment = getSupportFragmentManager().findFragmentByTag(CALENDAR_PICKER_FRAGMENT_TAG);
        if (previousFragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .remove(previousFragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onDateSet(CalendarDatePickerDialogFragment dialog, int year, int monthOfYear, int dayOfMonth) {
        // Starts from the current moment, so the current time of day is kept. The picker's month
        // is zero-based, so March arrives as 2 and becomes Joda's 3; this matches the minus one in
        // adjust().
        final DateTime newDate = new DateTime().withYear(year).withMonthOfYear(monthOfYear + 1).withDayOfMonth(dayOfMonth);

        new AlertDialog.Builder(this)
                .setTitle("Adjust mob record dates?")
                .setMessage("Adjust the record and all listed related record dates to " + DateFormat.getDateInstance(DateFormat.SHORT).format(newDate.toDate()) + "?")
                .setNegativeButton(R.string.dialog_btn_no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.dialog_btn_yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        userAnalytics.action("EditMobMoveDialog", "AdjustMovement");
                        // Only a true result sets RESULT_OK and closes the screen; on false the
                        // screen stays open with no message.
                        if (adjusterOfMoves.adjustApplicationDate(relatedRecords, newDate.getMillis(), user)) {
                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                    }
                })
                .show();
    }

    @OnClick(R.id.adjust_movement_button)
    void adjust() {
        // Converts the stored milliseconds in the default time zone and subtracts one from the
        // month for the picker's zero-based months.
        final DateTime initialDate = new DateTime(initialApplicationDate);

        final MonthAdapter.CalendarDay minDate = new MonthAdapter.CalendarDay(earliestAllowedAdjust);
        final MonthAdapter.CalendarDay maxDate = new MonthAdapter.CalendarDay(latestAllowedAdjust);

        final CalendarDatePickerDialogFragment calendarDatePickerDialog = new CalendarDatePickerDialogFragment()
                .setOnDateSetListener(this)
                .setFirstDayOfWeek(Calendar.SUNDAY)
                .setPreselectedDate(initialDate.getYear(), initialDate.getMonthOfYear() - 1, initialDate.getDayOfMonth())
                .setDateRange(minDate, maxDate);

        calendarDatePickerDialog.setThemeCustom(R.style.AWBetterPickerDialog);
        // Shown under the tag so that onPause can remove it.
        calendarDatePickerDialog.show(getSupportFragmentManager(), CALENDAR_PICKER_FRAGMENT_TAG);
    }

    @OnClick(R.id.undo_movement_button)
    void undo() {
        if (canUndo) {
            // Counts the non-null records whose type string is BOUGHT or CREATED; for example, a
            // count of 2 adds "THIS WILL REMOVE 2 MOBS." to the prompt.
            int createdMobs = Collections2.filter(relatedRecords, new Predicate<MovementRecord>() {
                @Override
                public boolean apply(MovementRecord input) {
                    return input != null && (MovementRecord.MovementType.BOUGHT.name().equals(input.getType()) || MovementRecord.MovementType.CREATED.name().equals(input.getType()));
                }
            }).size();

            String message = "Undo the record and all listed related records?";

            if (createdMobs > 0) {
                message += "\n\nTHIS WILL REMOVE " + createdMobs + " MOB" + (createdMobs == 1 ? "." : "S.");
            }

            new AlertDialog.Builder(this)
                    .setTitle("Undo mob records?")
                    .setMessage(message)
                    .setNegativeButton(R.string.dialog_btn_no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton(R.string.dialog_btn_yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            userAnalytics.action("EditMobMoveDialog", "UndoMovement");
                            // On success the screen closes with RESULT_OK and skips the failure
                            // handling below.
                            if (undoerOfMoves.undo(relatedRecords, user)) {
                                setResult(Activity.RESULT_OK);
                                finish();
                                return;
                            }

                            userAnalytics.action("EditMobMoveDialog", "UndoMovementFailed");

                            // We failed
                            Toast.makeText(EditMobMoveDialog.this, "Something went wrong.", Toast.LENGTH_SHORT).show();
                            // After a failure the button stays visible but does nothing until
                            // onResume recomputes canUndo.
                            canUndo = false;
                        }
                    })
                    .show();
        }
    }

    /**
     * Rebuilds the blocker list from scratch. The blocking movements are paired first and get one
     * row each, with an undo button that opens this screen for the pair's record. Feeds follow,
     * one row each without a button. The rows appear in the set's iteration order, not in list
     * order.
     */
    private void updateBlockingRecordsView(List<MovementRecord> blockers, List<FeedRecord> blockingFeeds) {
        blockingRecordsDetails.removeAllViews();

        final Set<Pair<MovementRecord, MovementRecord>> recordPairs = pair(blockers);
        final StringBuilder recordDesc = new StringBuilder();

        for (Pair<MovementRecord, MovementRecord> pair : recordPairs) {
            // One builder is reused for every row, so it is cleared before each description is
            // written.
            recordDesc.setLength(0);
            formatRecordMessage(pair.first, pair.second, recordDesc, true);

            final ViewGroup view = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.dialog_mob_move_edit_blocker, blockingRecordsDetails, false);

            TextView details = (TextView) view.findViewById(R.id.blocking_records_details_text);
            Button undoBtn = (Button) view.findViewById(R.id.blocking_records_details_undo_button);

            details.setText(Html.fromHtml(recordDesc.toString()));

            // Uses the first record's UUID and falls back to the second's; if neither yields an
            // id, the row's button is disabled.
            final String recordId = pair.first != null ? pair.first.getUuid() : (pair.second != null ? pair.second.getUuid() : null);
            if (recordId == null) {
                undoBtn.setEnabled(false);
            } else {
                undoBtn.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    protected void onSingleClick(View v) {
                        // Start new activity to edit the given record
                        Intent editIntent = new Intent(EditMobMoveDialog.this, EditMobMoveDialog.class);
                        editIntent.putExtra(RECORD_ID, recordId);
                        // The child screen returns here, and the following onResume redraws this
                        // screen with the new state.
                        EditMobMoveDialog.this.startActivityForResult(editIntent, 7333);
                        userAnalytics.action("EditMobMoveDialog", "OpenEditMove");
                    }
                });
                undoBtn.setEnabled(true);
            }

            blockingRecordsDetails.addView(view);
        }

        for (FeedRecord fRecord : blockingFeeds) {
            recordDesc.setLength(0);

            final ViewGroup view = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.dialog_mob_move_edit_blocking_feed, blockingRecordsDetails, false);
            TextView details = (TextView) view.findViewById(R.id.blocking_records_details_text);

            // If the paddock cannot be found, the text "null" is shown in place of its title.
            Pasture fromPaddock = domainService.getPasture(fRecord.getPaddock());

            recordDesc.append("Paddock (")
                    .append(fromPaddock != null ? fromPaddock.getTitle() : "null")
                    .append(") has a ")
                    .append(fRecord.getFeedType())
                    .append(" feed at ")
                    .append(new Date(fRecord.getApplicationDate()).toString());

            details.setText(Html.fromHtml(recordDesc.toString()));

            blockingRecordsDetails.addView(view);
        }
    }

    /**
     * Writes the given record alone into recordDetails and every other pair into
     * otherRecordsDetails, with a blank line between entries. Pairs that contain the given
     * record's UUID are left out of that list but still count in the return value. For example,
     * three pairs, one holding the given record, show two entries and return 3.
     */
    private int updateRecordsToUndoTextViews(MovementRecord given, List<MovementRecord> related) {
        final StringBuilder recordDesc = new StringBuilder();
        formatRecordMessage(given, null, recordDesc, true);
        recordDetails.setText(Html.fromHtml(recordDesc.toString()));

        final Set<Pair<MovementRecord, MovementRecord>> recordPairs = pair(related);
        final StringBuilder relatedRecordDesc = new StringBuilder();

        for (Pair<MovementRecord, MovementRecord> pair : recordPairs) {
            // Skip the actual record we have linked to, as this will be separate to the other records that are related to it
            if ((pair.first != null && pair.first.getUuid().equals(given.getUuid())) || (pair.second != null && pair.second.getUuid().equals(given.getUuid()))) {
                continue;
            }

            // The separator goes only between entries, so an empty builder afterwards means there
            // was nothing to show.
            if (relatedRecordDesc.length() > 0) {
                relatedRecordDesc.append("<br /><br />");
            }

            formatRecordMessage(pair.first, pair.second, relatedRecordDesc, true);
        }

        if (relatedRecordDesc.length() > 0) {
            otherRecordsDetails.setText(Html.fromHtml(relatedRecordDesc.toString()));
        } else {
            otherRecordsDetails.setText("No related records.");
        }

        return recordPairs.size();
    }

    /**
     * This will pair records up (for example, creations and following reductions).
     *
     * @param records - a list of records to be paired up.
     * @return a set of paired records.
     */
    private Set<Pair<MovementRecord, MovementRecord>> pair(List<MovementRecord> records) {
        // Joins related records into (first, second) pairs. Each record looks up an earlier pair
        // by its linked key, and each pair is stored under both its record key and its linked key,
        // so a later record matches an earlier one when its linked key equals that record's key or
        // its linked key. Records whose type enum is null are dropped.
        final Set<Pair<MovementRecord, MovementRecord>> paired = new HashSet<>(records.size());
        final Map<String, Pair<MovementRecord, MovementRecord>> recordMap = new HashMap<>();

        for (MovementRecord record : records) {
            final MovementRecord.MovementType type = record.getTypeEnum();
            if (type != null) {
                // Join records use "otherMob|thisMob" as the record key and the reverse as the
                // linked key. For example, a START_JOIN on mob A with B stores its pair under
                // "B|A" and "A|B", so a later END_JOIN on A with B, which looks up "A|B", finds it
                // and forms (start, end).
                String recordKey = null, linkedKey = null;

                switch (record.getTypeEnum()) {
                    case END_JOIN: {
                        final String mobId = EndJoinRecord.getMobJoiningWith(record);
                        recordKey = mobId + '|' + record.getMobId();
                        linkedKey = record.getMobId() + '|' + mobId;
                        break;
                    }
                    case START_JOIN: {
                        final String mobId = StartJoinRecord.getMobJoiningWith(record);
                        recordKey = mobId + '|' + record.getMobId();
                        linkedKey = record.getMobId() + '|' + mobId;
                        break;
                    }
                    case MOVE:
                    case SPLIT:
                    case REDUCE:
                        recordKey = record.getUuid();
                        linkedKey = record.getLinkedAction();
                        break;
                }

                Pair<MovementRecord, MovementRecord> existing = null;
                // An empty linked key is treated like a missing one and finds nothing.
                if (linkedKey != null && !linkedKey.isEmpty()) {
                    existing = recordMap.get(linkedKey);
                }

                Pair<MovementRecord, MovementRecord> current = null;
                switch (record.getTypeEnum()) {
                    case END_JOIN:
                    case START_JOIN:
                        if (existing != null) {
                            // The old pair is removed before the merged pair is added, so each
                            // record sits in at most one element of the set. Removal depends on
                            // Pair equality of the stored pair.
                            paired.remove(existing);
                            current = Pair.create(existing.first, record);
                        } else {
                            current = Pair.create(record, null);
                        }

                        paired.add(current);
                        break;
                    case MOVE:
                    case SPLIT:
                        if (existing != null) {
                            paired.remove(existing);
                            // A MOVE or SPLIT is always the second element; with no earlier match
                            // it is stored as (null, record).
                            current = Pair.create(existing.first, record);
                        } else {
                            current = Pair.create(null, record);
                        }

                        paired.add(current);
                        break;
                    case REDUCE:
                        // Reduce can come before or after the creation, so we must cater to both.
                        if (existing != null) {
                            paired.remove(existing);
                            // For example, if SPLIT S is stored first as (null, S) and a REDUCE R
                            // then links to S's UUID, the result is (R, S). If R comes first it
                            // becomes (R, null), and a later SPLIT that links back to R's UUID
                            // fills the second slot.
                            current = Pair.create(record, existing.second);
                        } else {
                            current = Pair.create(record, null);
                        }

                        paired.add(current);
                        break;
                    default:
                        // Types that are not paired each form their own (record, null) entry.
                        current = Pair.create(record, null);
                        paired.add(current);
                        break;
                }

                recordMap.put(recordKey, current);

                if (linkedKey != null) {
                    recordMap.put(linkedKey, current);
                }
            }
        }

        return paired;
    }

    /**
     * Format a record message into the given string builder.
     */
    private void formatRecordMessage(final MovementRecord first, final MovementRecord second, final StringBuilder stringBuilder, final boolean includeDate) {
        // Only one record of the pair is described, the first if present and otherwise the second,
        // so a (REDUCE, SPLIT) pair reads as the reduction.
        final MovementRecord forRecord = first != null ? first : second;

        if (forRecord != null) {
            final MovementRecord.MovementType type = forRecord.getTypeEnum();
            if (type != null) {

                // A mob or paddock that cannot be found is shown as "unknown" or "null" rather
                // than causing a failure.
                MobLivestockGroup mob = domainService.getMobWithState(forRecord.getMobId(), -1);

                Pasture fromPasture = domainService.getPasture(forRecord.getFromPaddock());
                Pasture toPasture = domainService.getPasture(forRecord.getToPaddock());

                DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);

                switch (type) {
                    case END_JOIN: {
                        final String otherId = EndJoinRecord.getMobJoiningWith(forRecord);
                        final MobLivestockGroup otherGroup = domainService.getMobWithState(otherId, -1);
                        stringBuilder.append(mob != null ? mob.getTitle() : "unknown").append(" finished joining with ").append(otherGroup != null ? otherGroup.getTitle() : "unknown");
                        break;
                    }
                    case START_JOIN:
                        final String otherId = StartJoinRecord.getMobJoiningWith(forRecord);
                        final MobLivestockGroup otherGroup = domainService.getMobWithState(otherId, -1);
                        stringBuilder.append(mob != null ? mob.getTitle() : "unknown").append(" started joining with ").append(otherGroup != null ? otherGroup.getTitle() : "unknown");
                        break;
                    case MOVE:
                        stringBuilder.append(mob != null ? mob.getTitle() : "unknown").append(" was merged and increased to ").append(forRecord.getSize()).append(" head");
                        break;
                    case SPLIT:
                        stringBuilder.append(forRecord.getSize()).append(" head from ").append(mob != null ? mob.getTitle() : "unknown").append(" were moved from ").append(fromPasture != null ? fromPasture.getTitle() : "null").append(" to ").append(toPasture != null ? toPasture.getTitle() : "null");
                        break;
                    case REDUCE:
                        stringBuilder.append(mob != null ? mob.getTitle() : "unknown").append(" were reduced to ").append(forRecord.getSize()).append(" head");
                        break;
                    case AGING:
                        stringBuilder.append(mob != null ? mob.getTitle() : "unknown").append("'s age class changed");
                        break;
                    case DSE:
                        stringBuilder.append(mob != null ? mob.getTitle() : "unknown").append("'s DSE changed");
                        break;
                    case EDIT:
                        stringBuilder.append(mob != null ? mob.getTitle() : "unknown").append(" was edited");
                        break;
                    case DEATH:
                        // The size change is shown as an absolute value, so a change of -3 reads
                        // as "3 deaths".
                        stringBuilder.append(Math.abs(forRecord.getSizeChange())).append(" deaths from mob ").append(mob != null ? mob.getTitle() : "unknown").append(" were recorded");
                        break;
                    case SOLD:
                        stringBuilder.append(Math.abs(forRecord.getSizeChange())).append(" head were sold from mob ").append(mob != null ? mob.getTitle() : "unknown");
                        break;
                    case FEED:
                        stringBuilder.append(mob != null ? mob.getTitle() : "unknown").append(" was fed");
                        break;
                    case WEIGH:
                        stringBuilder.append(mob != null ? mob.getTitle() : "unknown").append(" was weighed");
                        break;
                    case BOUGHT:
                        stringBuilder.append(mob != null ? mob.getTitle() : "unknown").append(" was bought and entered ").append(toPasture != null ? toPasture.getTitle() : "null");
                        break;
                    case REDUCEEDIT:
                        stringBuilder.append(mob != null ? mob.getTitle() : "unknown").append("'s size was reduced to ").append(forRecord.getSize());
                        break;
                    case CREATED:
                        // A size change that differs from the size means an existing mob grew:
                        // size 80 with a change of 30 reads as "increased to 80", while 50 with a
                        // change of 50 reads as "created".
                        if (forRecord.getSizeChange() != forRecord.getSize()) {
                            stringBuilder.append(mob != null ? mob.getTitle() : "unknown").append("'s size was increased to ").append(forRecord.getSize());
                        } else {
                            stringBuilder.append(mob != null ? mob.getTitle() : "unknown").append(" was created and entered ").append(toPasture != null ? toPasture.getTitle() : "null");
                        }
                        break;
                    default:
                        stringBuilder.append(mob != null ? mob.getTitle() : "unknown").append(" has a ").append(forRecord.getType()).append(" between paddocks (").append(fromPasture != null ? fromPasture.getTitle() : "null").append(" -> ").append(toPasture != null ? toPasture.getTitle() : "null").append(")");
                        break;
                }

                // Each caller here passes true, so every description ends with " on " and a short
                // date.
                if (includeDate) {
                    stringBuilder.append(" on ").append(dateFormat.format(new Date(forRecord.getApplicationDate())));
                }
            }
        }
    }
}
