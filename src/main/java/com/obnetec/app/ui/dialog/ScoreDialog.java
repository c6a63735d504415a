/*
 * Lets the user create, edit or delete one score record for a mob, holding average, minimum and
 * maximum scores, a size and a date. onCreate reads the mob ID and an optional record ID from the
 * intent and loads that record. onStart fills the fields from that record, or else from the mob's
 * previous score record or its current score. Saving and deleting each run inside a Transaction,
 * keep the linked movement records in step, and update the mob's score when the change affects its
 * latest value. getPreviousScoreRecord is shared by display, save and delete, so all three skip
 * the record being edited.
 */
package com.obnetec.app.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obnetec.R;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.domain.DomainService;
import com.obnetec.app.eventbus.Bus;
import com.obnetec.app.services.mob.MobStateService;
import com.obnetec.domain.model.AssetFactory;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.animals.MobLivestockGroup;
import com.obnetec.domain.model.record.MovementRecord;
import com.obnetec.domain.model.record.RecordFactory;
import com.obnetec.domain.model.record.RecordType;
import com.obnetec.domain.model.record.ScoreRecord;
import com.obnetec.domain.persistence.Transaction;
import com.obnetec.ui.widget.DateField;
import com.obnetec.ui.widget.EditTextField;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import org.joda.time.DateTime;

import timber.log.Timber;

public class ScoreDialog extends AppCompatActivity {
  /**
   * Intent extra key for the UUID of the record to edit; when it is absent the dialog creates a
   * new record.
   */
  public static final String RECORD_ID = "RECORD_ID";

  @Inject User user;
  @Inject Bus eventBus;
  @Inject RecordFactory recordFactory;
  @Inject DomainService domainService;
  @Inject MobStateService mobStateService;

  @BindView(R.id.previous_summary) TextView previousSummary;
  @BindView(R.id.editing_pre_split_record_warning) TextView editingPreSplitRecordWarning;
  @BindView(R.id.averageScore) EditTextField averageScore;
  @BindView(R.id.minScore) EditTextField minScore;
  @BindView(R.id.maxScore) EditTextField maxScore;
  @BindView(R.id.size) EditTextField size;
  @BindView(R.id.dateSelection) DateField date;

  /**
   * Null means a new record is being created; it also decides whether the delete action is shown.
   */
  private ScoreRecord existingRecord;
  private String mobId;
  /**
   * Set at the end of the first onStart, so later onStart calls leave the user's typed values
   * alone while the summary and warning are still refreshed.
   */
  private boolean fieldsInitialised;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout must be set before ButterKnife.bind looks up the annotated views in it, and
    // injection must happen before domainService is used below.
    setContentView(R.layout.dialog_mob_action_score);
    ButterKnife.bind(this);
    ObnetecApplication.get(this).inject(this);

    mobId = getIntent().getStringExtra("MOB_ID");

    String existingRecordUuid = getIntent().getStringExtra(RECORD_ID);
    if (existingRecordUuid != null) {
      // Looked up only when the intent carries a record ID.
      existingRecord = domainService.getActiveItemById(ScoreRecord.class, existingRecordUuid);
    }

    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });
  }

  @Override
  public void onStart() {
    super.onStart();

    // A null mob leaves the date without a lower bound and skips every mob-based prefill below.
    MobLivestockGroup mob = mobStateService.getMob(user.getFarmName(), mobId);
    if (mob != null) {
      date.setEarliestDate(mob.getDateOfBirth());
    }

    if (existingRecord != null) {
      // Editing existing score record
      setTitle(R.string.score_record_title_existing_record);

      // A record whose mob ID differs from the current mob's ID triggers a warning naming the
      // current mob, shown only when that mob was found.
      if (!existingRecord.getMobId().equals(mobId)) {
        // Editing a record associated with an historical mob ID - we need to worry about updating the summary of the
        // score recorded on the current mob as well!
        if (mob != null) {
          editingPreSplitRecordWarning.setText(getString(R.string.score_record_editing_pre_split_record_warning, mob.getTitle()));
          editingPreSplitRecordWarning.setVisibility(View.VISIBLE);
        }
      }

      ScoreRecord previousRecord = getPreviousScoreRecord();
      updatePreviousRecordSummary(previousRecord);

      // On the first start only, the fields come from the record itself, including its own date
      // and size.
      if (!fieldsInitialised) {
        date.setDateTime(new DateTime(existingRecord.getApplicationDate()));
        setupFieldValues(existingRecord);

        size.setText(String.valueOf(existingRecord.getSize()));
      }
    } else {
      // Creating new score record
      setTitle(R.string.score_record_title_new_record);

      // For a new record, the previous record (if any) seeds the values; otherwise the mob's
      // current score does.
      ScoreRecord previousScoreRecord = getPreviousScoreRecord();
      if (previousScoreRecord != null) {
        updatePreviousRecordSummary(previousScoreRecord);
        if (!fieldsInitialised) {
          setupFieldValues(previousScoreRecord);

          // Selecting the copied average lets the user type over it at once.
          averageScore.setAllSelected();
        }
      } else if (mob != null && !fieldsInitialised) {
        // Prepopulate with current score value
        double currentMobScore = mob.getScore();
        // A mob score of zero is replaced by 3, so a mob with score 0 shows 3 as the starting
        // value.
        if (currentMobScore == 0) {
          currentMobScore = 3;
        }

        averageScore.setText(String.valueOf(currentMobScore));
      }

      // Size comes from the mob whichever way the scores were filled.
      if (mob != null && !fieldsInitialised) {
        size.setText(mob.getSize());
      }
    }
    fieldsInitialised = true;
  }

  /**
   * Copies the average score always, but the minimum and maximum only when positive, because zero
   * means no value and the field stays empty; for example, min 0 and max 4.5 fill only the
   * maximum.
   */
  private void setupFieldValues(ScoreRecord record) {
    averageScore.setText(String.valueOf(record.getScore()));

    double minScoreVal = record.getMinScore();
    if (minScoreVal > 0) {
      minScore.setText(String.valueOf(minScoreVal));
    }

    double maxScoreVal = record.getMaxScore();
    if (maxScoreVal > 0) {
      maxScore.setText(String.valueOf(maxScoreVal));
    }
  }

  /**
   * Hides the summary when there is no previous record; otherwise it formats that record's date,
   * size and scores into one string.
   */
  public void updatePreviousRecordSummary(ScoreRecord previousRecord) {
    if (previousRecord == null) {
      previousSummary.setVisibility(View.GONE);
    } else {
      DateFormat dateFormat = DateFormat.getDateInstance();

      double minScoreVal = previousRecord.getMinScore();
      // A zero minimum or maximum falls back to the average, so a record with score 3.5, min 0 and
      // max 4 shows a range of 3.5 to 4.
      if (minScoreVal == 0) {
        minScoreVal = previousRecord.getScore();
      }

      double maxScoreVal = previousRecord.getMaxScore();
      if (maxScoreVal == 0) {
        maxScoreVal = previousRecord.getScore();
      }

      previousSummary.setText(
          getString(R.string.score_record_previous_summary,
              dateFormat.format(new Date(previousRecord.getApplicationDate())),
              previousRecord.getSize(),
              previousRecord.getScore(),
              minScoreVal,
              maxScoreVal));
      previousSummary.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Returns the mob's most recent score record, unless that is the record being edited. In that
   * case it returns the one record dated before it, or null when there is none. For example, with
   * records on the 1st and 10th and the 10th being edited, the 1st is returned.
   */
  public ScoreRecord getPreviousScoreRecord() {
    // Get previous score record before the one being edited (if any)
    ScoreRecord mostRecentRecord = domainService.getMostRecentRecord(ScoreRecord.class, mobId, user);

    // For a new record existingRecord is null, so the most recent record is returned unchanged.
    if (mostRecentRecord != null && mostRecentRecord.equals(existingRecord)) {
      List<ScoreRecord> previousRecords = domainService.getRecordsBefore(ScoreRecord.class, mobId, 1,
          mostRecentRecord.getApplicationDate());
      if (!previousRecords.isEmpty()) {
        mostRecentRecord = previousRecords.get(0);
      } else {
        mostRecentRecord = null;
      }
    }

    return mostRecentRecord;
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.record_fragment_menu, menu);

    // The save item is shown whenever the menu contains it; the delete item only when editing.
    MenuItem item = menu.findItem(R.id.record_menu_save);
    if (item != null) {
      item.setVisible(true);
      item.setIcon(new IconicsDrawable(this, FontAwesome.Icon.faw_plus_square).color(getResources().getColor(R.color.white)).actionBar().paddingDp(3));
    }

    if (existingRecord != null) {
      item = menu.findItem(R.id.record_menu_delete);
      if (item != null) {
        item.setVisible(true);
        item.setIcon(new IconicsDrawable(this, FontAwesome.Icon.faw_trash).color(getResources().getColor(R.color.white)).actionBar().paddingDp(3));
      }
    }

    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean handled = true;
    switch (item.getItemId()) {
      case R.id.record_menu_save:
        // Zero in minimum or maximum means not set, so those checks apply only to positive values;
        // score 3 with min 3.5 is rejected, while score 3 with min 0 passes.
        double scoreVal = averageScore.getValueAsDouble();
        double minVal = minScore.getValueAsDouble();
        double maxVal = maxScore.getValueAsDouble();

        if (scoreVal <= 0) {
          Toast.makeText(this, R.string.score_record_validation_missing_value, Toast.LENGTH_SHORT).show();
        } else if (minVal > 0 && minVal > scoreVal) {
          Toast.makeText(this, R.string.score_record_validation_min_too_large, Toast.LENGTH_SHORT).show();
        } else if (maxVal > 0 && maxVal < scoreVal) {
          Toast.makeText(this, R.string.score_record_validation_max_too_low, Toast.LENGTH_SHORT).show();
        } else {
          Transaction transaction = new Transaction();
          try {
            // Any exception in this block is logged and marks the transaction unsuccessful, while
            // finish and the toast below still run.
            MobLivestockGroup mob = mobStateService.getMob(user.getFarmName(), mobId);
            // Captured before the mob is changed, so the movement edit can record both the old and
            // new score.
            double currentMobScore = mob.getScore();

            // Fetched before this record is saved, so the date comparison below is against the
            // prior latest score record.
            ScoreRecord previousScoreRecord = getPreviousScoreRecord();

            long applicationDate = date.getDateAsLong();
            // A missing date (zero or less) falls back to the transaction time.
            if (applicationDate <= 0) {
              applicationDate = transaction.getTransactionTime();
            }

            ScoreRecord record;
            // An edited record keeps its mob fields; only a new record gets its mob ID, type, mob
            // type and mob flag set.
            if (existingRecord != null) {
              record = existingRecord;
            } else {
              record = AssetFactory.create(ScoreRecord.class);
              record.setMobId(mob.getUuid());
              record.setRecordTypeEnum(RecordType.SCORE);
              record.setMobType(mob.getAssetType().name());
              record.setMob(true);
            }

            record.setScore(scoreVal);
            record.setMinScore(minVal);
            record.setMaxScore(maxVal);

            int sizeVal = size.getValueAsInt();
            // A blank or non-positive size takes the mob's size.
            if (sizeVal <= 0) {
              sizeVal = mob.getSize();
            }

            record.setSize(sizeVal);
            record.setApplicationDate(applicationDate);

            if (user != null) {
              record.setCreator(user.getEmailAddress());
              record.setTenantId(user.getFarmName());
            }

            record.save(transaction, user);

            // Movement records linked to the edited record are deleted before the new one is
            // created, so an edit replaces them rather than adding to them.
            if (existingRecord != null) {
              List<MovementRecord> movements = domainService.getLinkedMovementRecords(existingRecord.getUuid());
              for (MovementRecord movement : movements) {
                movement.delete(transaction, user);
              }
            }

            // Add movement event for this score
            MovementRecord movementRecord = recordFactory.createMovementRecord(mob,
                applicationDate, transaction.getTransactionTime(), mob.getPastureId(), mob.getPastureId(), 0,
                MovementRecord.MovementType.SCORE);
            // The new movement takes the mob's current pasture as both pastures and is tied to the
            // score record.
            recordFactory.linkRecords(movementRecord, record);

            // A record dated on or after the previous one (previous on the 5th, new on the 5th)
            // updates the mob's score and logs the change on the movement; a backdated entry
            // leaves the mob's score as it is.
            if (previousScoreRecord == null ||
                previousScoreRecord.getApplicationDate() <= applicationDate) {
              // New most recent score record - need to update current mob's score property
              mob.setScore(scoreVal);
              mob.save(transaction, user);

              recordFactory.addSingleEditToMovementRecord(movementRecord, "score",
                  currentMobScore, scoreVal);
            }

            // Saved after the single edit is added, so the edit is stored with it.
            movementRecord.save(transaction, user);

            transaction.setSuccessful(true);
          } catch (Exception e) {
            Timber.e(e, e.getMessage());
            transaction.setSuccessful(false);
          } finally {
            transaction.finish();
            // Runs after every save attempt, whether it succeeded or not.
            mobStateService.invalidate();

            if (transaction.isSuccessful()) {
              Toast.makeText(this, R.string.score_record_success, Toast.LENGTH_SHORT).show();
            } else {
              Toast.makeText(this, R.string.score_record_error, Toast.LENGTH_SHORT).show();
            }
          }

          setResult(Activity.RESULT_OK);
          finish();
        }
        break;
      case R.id.record_menu_delete:
        // Deletion is confirmed first in a dialog that shows the record's date.
        if (existingRecord != null) {
          DateFormat dateFormat = DateFormat.getDateInstance();
          new AlertDialog.Builder(this)
              .setTitle(R.string.score_record_delete_dialog_title)
              .setMessage(getString(R.string.score_record_delete_dialog_message,
                  dateFormat.format(new Date(existingRecord.getApplicationDate()))))
              .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  dialog.dismiss();
                }
              })
              .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  Transaction tx = new Transaction();
                  try {
                    // The transaction stays unsuccessful unless every step below completes.
                    tx.setSuccessful(false);

                    existingRecord.delete(tx, user);
                    List<MovementRecord> movements = domainService.getLinkedMovementRecords(existingRecord.getUuid());
                    for (MovementRecord movement : movements) {
                      movement.delete(tx, user);
                    }

                    // Figure out if we need to roll back previous score event (if any)
                    ScoreRecord previousScoreRecord = getPreviousScoreRecord();
                    // Only a deleted record dated on or after the previous one can have set the
                    // mob's current score, so the mob reverts to the previous record's score; with
                    // no previous record, the mob's score is left unchanged.
                    if (previousScoreRecord != null && existingRecord.getApplicationDate() >= previousScoreRecord.getApplicationDate()) {
                      // There was an earlier score record - need to update current mob's score property
                      MobLivestockGroup mob = mobStateService.getMob(user.getFarmName(), mobId);
                      if (mob != null) {
                        mob.setScore(previousScoreRecord.getScore());
                        mob.save(tx, user);
                      }
                    }

                    tx.setSuccessful(true);

                    // The activity closes only on this success path; after an exception it stays
                    // open.
                    setResult(Activity.RESULT_OK);
                    dialog.dismiss();
                    finish();
                  } catch (Exception e) {
                    Timber.e(e, e.getMessage());
                  } finally {
                    tx.finish();
                    mobStateService.invalidate();
                  }
                }
              })
              .show();
        }
        break;
      default:
        // Unhandled items return false so the framework can process them.
        handled = false;
        break;
    }

    return handled;
  }
}
