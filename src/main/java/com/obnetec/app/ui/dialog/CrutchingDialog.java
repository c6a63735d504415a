/*
 * Android activity, shown as a dialog, for entering, editing or deleting a crutching record for
 * one mob. onCreate binds the views, injects services and reads the mob id and an optional record
 * id from the intent. onStart fills the fields once, shows the previous record's summary and wires
 * listeners that keep the per-head and sale-total hints current. Saving converts dollars to cents
 * and kilograms to grams, then writes the record and a linked CRUTCH movement record in one
 * Transaction, replacing movement records already linked to an edited record. Deleting asks for
 * confirmation and hands the record to the mob life-cycle service.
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
import butterknife.OnClick;

import com.obnetec.R;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.domain.DomainService;
import com.obnetec.app.eventbus.Bus;
import com.obnetec.app.services.mob.MobLifeCycleService;
import com.obnetec.app.services.mob.MobStateService;
import com.obnetec.domain.model.AssetFactory;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.animals.MobLivestockGroup;
import com.obnetec.domain.model.record.CrutchingRecord;
import com.obnetec.domain.model.record.MovementRecord;
import com.obnetec.domain.model.record.RecordFactory;
import com.obnetec.domain.persistence.Transaction;
import com.obnetec.ui.widget.AbstractEditTextField;
import com.obnetec.ui.widget.DateField;
import com.obnetec.ui.widget.EditTextField;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.joda.time.DateTime;

public class CrutchingDialog extends AppCompatActivity {

  /**
   * Intent extra keys. RECORD_ID carries the uuid of a record to edit and is absent for a new
   * record. MOB_ID names the mob the record belongs to.
   */
  public static final String RECORD_ID = "RECORD_ID";
  public static final String MOB_ID = "MOB_ID";

  private String mobId;
  /**
   * Null when creating a record. When set, saving updates this instance, the delete menu item
   * appears and getPreviousRecord skips past it.
   */
  private CrutchingRecord existingRecord;
  /**
   * Set at the end of the first onStart, so later starts keep what the user typed instead of
   * reloading the stored values.
   */
  private boolean fieldsInitialised;

  @Inject User user;
  @Inject Bus eventBus;
  @Inject RecordFactory recordFactory;
  @Inject DomainService domainService;
  @Inject MobStateService mobStateService;
  @Inject MobLifeCycleService mobLifeCycleService;

  @BindView(R.id.previous_summary) TextView previousSummary;
  @BindView(R.id.editing_pre_split_record_warning) TextView editingPreSplitRecordWarning;
  @BindView(R.id.dateSelection) DateField date;
  @BindView(R.id.head) EditTextField head;
  @BindView(R.id.contractor) EditTextField contractor;
  @BindView(R.id.cost) EditTextField costPerHead;
  @BindView(R.id.totalCost) EditTextField totalCost;
  @BindView(R.id.crutchingWeight) EditTextField crutchingWeight;
  @BindView(R.id.stainWeight) EditTextField stainWeight;
  @BindView(R.id.dagsWeight) EditTextField dagsWeight;
  @BindView(R.id.buyer) EditTextField buyer;
  @BindView(R.id.salePrice) EditTextField salePrice;
  @BindView(R.id.notes) EditTextField notes;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.dialog_mob_action_crutch);
    ButterKnife.bind(this);

    // Injection must come before the record lookup below, which uses domainService. Views are
    // bound first so they exist by the time onStart runs.
    ObnetecApplication.get(this).inject(this);

    this.mobId = getIntent().getStringExtra(MOB_ID);
    String existingRecordUuid = getIntent().getStringExtra(RECORD_ID);

    if (existingRecordUuid != null) {
      // The record is looked up once here, and every later onStart reuses this instance.
      existingRecord = domainService.getActiveItemById(CrutchingRecord.class, existingRecordUuid);
    }

    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);

    //noinspection ConstantConditions
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    // The toolbar's up arrow acts like the back key.
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        onBackPressed();
      }
    });
  }

  @Override
  public void onStart() {
    super.onStart();

    // This runs on every start, not once, so the listeners are set up again each time the activity
    // comes back to the foreground; the field values are filled on the first start only.
    MobLivestockGroup mob = mobStateService.getMob(user.getFarmName(), mobId);

    if (mob != null) {
      // The mob's date of birth is passed to the date field as the earliest date it offers.
      date.setEarliestDate(mob.getDateOfBirth());
    }

    if (existingRecord != null) {
      setTitle(R.string.crutching_record_title_existing_record);

      // A differing mob id means the record is stored under a mob other than the one now open. The
      // warning names the open mob and shows only when that mob was found.
      if (!existingRecord.getMobId().equals(mobId) && mob != null) {
        editingPreSplitRecordWarning.setText(getString(R.string.crutching_record_editing_pre_split_record_warning, mob.getTitle()));
        editingPreSplitRecordWarning.setVisibility(View.VISIBLE);
      }

      // When editing, a null previous record hides the summary. The new-record branch below only
      // updates the summary when a previous record exists.
      updatePreviousRecordSummary(getPreviousRecord());

      if (!fieldsInitialised) {
        date.setDateTime(new DateTime(existingRecord.getApplicationDate()));
        setupFieldValues(existingRecord);
      }
    } else {
      setTitle(R.string.crutching_record_title_new_record);

      CrutchingRecord previousRecord = getPreviousRecord();
      if (previousRecord != null) {
        updatePreviousRecordSummary(previousRecord);
      }

      if (mob != null && !fieldsInitialised) {
        // A new record starts with the whole mob size as its head count, selected so that typing
        // replaces it.
        head.setText(mob.getSize());
        head.setAllSelected();
      }
    }
    fieldsInitialised = true;

    // Called once directly so the hints reflect the values loaded above before any text changes.
    onWeightChange(crutchingWeight);
    onWeightChange(stainWeight);
    onWeightChange(dagsWeight);
    onSalePriceChange();

    crutchingWeight.setListener(new AbstractEditTextField.ChangeListener() {
      @Override
      public void onTextChange(CharSequence text) {
        onWeightChange(crutchingWeight);
        onSalePriceChange();
      }
    });
    stainWeight.setListener(new AbstractEditTextField.ChangeListener() {
      @Override
      public void onTextChange(CharSequence text) {
        onWeightChange(stainWeight);
        onSalePriceChange();
      }
    });
    dagsWeight.setListener(new AbstractEditTextField.ChangeListener() {
      @Override
      public void onTextChange(CharSequence text) {
        onWeightChange(dagsWeight);
        onSalePriceChange();
      }
    });
    // A head change alters only the per-head weights; the sale total depends on the weights and
    // the price, not on the head count.
    head.setListener(new AbstractEditTextField.ChangeListener() {
      @Override
      public void onTextChange(CharSequence text) {
        onWeightChange(crutchingWeight);
        onWeightChange(stainWeight);
        onWeightChange(dagsWeight);
      }
    });
    salePrice.setListener(new AbstractEditTextField.ChangeListener() {
      @Override
      public void onTextChange(CharSequence text) {
        onSalePriceChange();
      }
    });
  }

  /**
   * Stored amounts are integers, with money in cents and weights in grams. For example, a cost per
   * head of 250 shows as 2.50 and a crutching weight of 12500 shows as 12.50.
   */
  private void setupFieldValues(CrutchingRecord record) {
    head.setText(String.valueOf(record.getHead()));
    contractor.setText(record.getContractor());
    costPerHead.setText(String.format(Locale.ENGLISH, "%.2f", (double) record.getCostPerHead() / 100));
    totalCost.setText(String.format(Locale.ENGLISH, "%.2f", (double) record.getTotalCost() / 100));
    crutchingWeight.setText(String.format(Locale.ENGLISH, "%.2f", (double) record.getCrutchingWeight() / 1000));
    stainWeight.setText(String.format(Locale.ENGLISH, "%.2f", (double) record.getStainWeight() / 1000));
    dagsWeight.setText(String.format(Locale.ENGLISH, "%.2f", (double) record.getDagsWeight() / 1000));
    buyer.setText(record.getBuyer());
    salePrice.setText(String.format(Locale.ENGLISH, "%.2f", (double) record.getSalePrice() / 100));
    notes.setText(record.getNotes());
  }

  /**
   * Shows the weight per head after the field: 12.5 kg over 50 head gives "kg (0.25 /head)". When
   * either value is zero or less, the suffix is left as it was.
   */
  private void onWeightChange(EditTextField field) {
    int headValue = head.getValueAsInt();
    double weightValue = field.getValueAsDouble();
    if (headValue > 0 && weightValue > 0) {
      double perHeadValue = weightValue / headValue;
      field.setAfterText(String.format(Locale.ENGLISH, "kg (%.2f /head)", perHeadValue));
    }
  }

  /**
   * The price is per kilogram across all three weights: 10 + 2 + 3 kg at 1.20 gives "/kg ($18.00
   * total)". Otherwise only the plain unit is shown.
   */
  private void onSalePriceChange() {
    double salePriceValue = salePrice.getValueAsDouble();
    double totalWeightValue =
        crutchingWeight.getValueAsFloat() + stainWeight.getValueAsFloat() + dagsWeight.getValueAsFloat();
    if (totalWeightValue > 0 && salePriceValue > 0) {
      salePrice.setAfterText(String.format(Locale.ENGLISH, "/kg ($%.2f total)", totalWeightValue * salePriceValue));
    } else {
      salePrice.setAfterText("/kg");
    }
  }

  /**
   * Weights are stored in grams and divided by 1000.0 to give kilograms for the format string. The
   * date uses the device's default date format.
   */
  private void updatePreviousRecordSummary(CrutchingRecord previousCrutchingRecord) {
    if (previousCrutchingRecord == null) {
      previousSummary.setVisibility(View.GONE);
    } else {
      java.text.DateFormat dateFormat = DateFormat.getDateInstance();

      previousSummary.setText(getString(R.string.crutching_record_previous_summary,
          dateFormat.format(new Date(previousCrutchingRecord.getApplicationDate())),
          previousCrutchingRecord.getHead(),
          previousCrutchingRecord.getCrutchingWeight() / 1000.0,
          previousCrutchingRecord.getStainWeight() / 1000.0,
          previousCrutchingRecord.getDagsWeight() / 1000.0));

      previousSummary.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Returns the mob's latest crutching record. If that record is the one being edited, it returns
   * the record dated just before it instead, or null when there is none. This keeps the summary
   * from describing the record on screen.
   */
  public CrutchingRecord getPreviousRecord() {
    CrutchingRecord previousRecord =
        domainService.getMostRecentRecord(CrutchingRecord.class, mobId, user);

    if (previousRecord != null && previousRecord.equals(existingRecord)) {
      List<CrutchingRecord> records =
          domainService.getRecordsBefore(CrutchingRecord.class, mobId, 1, previousRecord.getApplicationDate());
      if (!records.isEmpty()) {
        previousRecord = records.get(0);
      } else {
        previousRecord = null;
      }
    }

    return previousRecord;
  }

  /**
   * Fills the total cost field with head times cost per head: 40 head at 2.50 gives 100.00.
   * Nothing changes unless both values are positive.
   */
  @OnClick(R.id.totalCostRecalculate) void recalculateTotalWeight() {
    double costPerHeadValue = costPerHead.getValueAsDouble();
    int headValue = head.getValueAsInt();
    if (costPerHeadValue > 0 && headValue > 0) {
      totalCost.setText(String.format(Locale.ENGLISH, "%.2f", headValue * costPerHeadValue));
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.record_fragment_menu, menu);

    // Save is shown whenever the menu contains it. Delete is shown only for an existing record,
    // since a new record has nothing to delete.
    MenuItem menuItem = menu.findItem(R.id.record_menu_save);
    if (menuItem != null) {
      menuItem.setVisible(true);
      menuItem.setIcon(new IconicsDrawable(this, FontAwesome.Icon.faw_plus_square).color(getResources().getColor(R.color.white))
          .actionBar()
          .paddingDp(3));
    }

    if (existingRecord != null) {
      menuItem = menu.findItem(R.id.record_menu_delete);
      if (menuItem != null) {
        menuItem.setVisible(true);
        menuItem.setIcon(new IconicsDrawable(this, FontAwesome.Icon.faw_trash).color(getResources().getColor(R.color.white))
            .actionBar()
            .paddingDp(3));
      }
    }

    return true;
  }

  @Override public boolean onOptionsItemSelected(MenuItem menuItem) {
    boolean handled = true;

    switch (menuItem.getItemId()) {
      case R.id.record_menu_save:
        // All values are read up front, but only the head count is checked, and it must be
        // positive.
        int headsCrutched = head.getValueAsInt();
        String contractorValue = contractor.getText();
        double costPerHeadValue = costPerHead.getValueAsDouble();
        double totalCostValue = totalCost.getValueAsDouble();
        double crutchingWeightValue = crutchingWeight.getValueAsDouble();
        double stainWeightValue = stainWeight.getValueAsDouble();
        double dagsWeightValue = dagsWeight.getValueAsDouble();
        String buyerValue = buyer.getText();
        double salePriceValue = salePrice.getValueAsDouble();
        String notesValues = notes.getText();

        if (headsCrutched <= 0) {
          Toast.makeText(this, R.string.crutching_record_validation_missing_value, Toast.LENGTH_SHORT).show();
        } else {
          // One transaction covers the record, the removal of old movement records and the new
          // movement record. finish in the finally block ends it on every path, including the
          // early return.
          Transaction transaction = new Transaction();
          try {
            MobLivestockGroup mob = mobStateService.getMob(user.getFarmName(), mobId);
            // Without the mob no movement can be recorded, so nothing is saved and the error is
            // shown.
            if (mob == null) {
              transaction.setSuccessful(false);
              return true;
            }

            long applicationDate = date.getDateAsLong();
            // A date of zero or less from the field falls back to the transaction's time.
            if (applicationDate <= 0) {
              applicationDate = transaction.getTransactionTime();
            }

            CrutchingRecord record;
            if (existingRecord != null) {
              // Editing existing record
              record = existingRecord;
            } else {
              // Creating a new record
              record = AssetFactory.create(CrutchingRecord.class);
              // A new record is tied to the loaded mob's uuid. An edited record keeps its original
              // mob id even when another mob is open.
              record.setMobId(mob.getUuid());

              if (user != null) {
                record.setCreator(user.getEmailAddress());
                record.setTenantId(user.getFarmName());
              }
            }

            record.setApplicationDate(applicationDate);
            record.setHead(headsCrutched);
            record.setContractor(contractorValue);
            // Dollars and kilograms are rounded to the nearest cent and gram.
            // For example, 0.29 * 100 becomes 29.
            record.setCostPerHead(Math.round(costPerHeadValue * 100));
            // An entered total takes precedence. Otherwise the total is head times cost per head
            // in cents: 40 head at 2.50 gives 10000.
            if (totalCostValue > 0) {
              record.setTotalCost(Math.round(totalCostValue * 100));
            } else {
              record.setTotalCost(Math.round(headsCrutched * costPerHeadValue * 100));
            }
            record.setCrutchingWeight((int) Math.round(crutchingWeightValue * 1000)); // Weight measured in grams (but entered in kg)
            record.setStainWeight((int) Math.round(stainWeightValue * 1000)); // Weight measured in grams (but entered in kg)
            record.setDagsWeight((int) Math.round(dagsWeightValue * 1000)); // Weight measured in grams (but entered in kg)
            record.setBuyer(buyerValue);
            record.setSalePrice(Math.round(salePriceValue * 100));
            record.setNotes(notesValues);

            boolean success = record.save(transaction, user);
            if (success) {
              // Delete any existing linked records
              if (existingRecord != null) {
                // Old movement records are deleted before the new one is made, so editing replaces
                // the linked movement rather than adding another.
                List<MovementRecord> existingMovementRecords = domainService.getLinkedMovementRecords(existingRecord.getUuid());
                for (MovementRecord movementRecord : existingMovementRecords) {
                  movementRecord.delete(transaction, user);
                }
              }

              // The mob's current pasture is both origin and destination, so the movement records
              // the crutching without moving the mob. It is dated at the application date and
              // stamped with the transaction time.
              MovementRecord movementRecord = recordFactory.createMovementRecord(mob,
                  applicationDate,
                  transaction.getTransactionTime(),
                  mob.getPastureId(),
                  mob.getPastureId(),
                  0,
                  MovementRecord.MovementType.CRUTCH);

              recordFactory.linkRecords(movementRecord, record);

              success = movementRecord.save(transaction, user);

              // The result is set from the movement save, and this line is reached only after the
              // record save succeeded.
              transaction.setSuccessful(success);
            }
          } finally {
            transaction.finish();

            // The outcome toast sits in finally so that it also appears after the early return.
            if (transaction.isSuccessful()) {
              Toast.makeText(this, "Successfully recorded crutching", Toast.LENGTH_SHORT).show();
            } else {
              Toast.makeText(this, "An error occurred recording the crutching. Please try again.", Toast.LENGTH_SHORT).show();
            }
          }

          // RESULT_OK is returned whether or not the transaction succeeded; the toast is the only
          // sign of the outcome.
          setResult(Activity.RESULT_OK);
          finish();
        }
        break;

      case R.id.record_menu_delete:
        if (existingRecord != null) {
          java.text.DateFormat dateFormat = DateFormat.getDateInstance();
          new AlertDialog.Builder(this).setTitle(R.string.crutching_record_delete_dialog_title)
              .setMessage(getString(R.string.crutching_record_delete_dialog_message,
                  dateFormat.format(new Date(existingRecord.getApplicationDate()))))
              .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                  dialog.dismiss();
                }
              })
              .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                  // The activity closes with RESULT_OK after either outcome; only the toast
                  // differs.
                  boolean success = mobLifeCycleService.deleteRecord(existingRecord, user);

                  if (success) {
                    Toast.makeText(CrutchingDialog.this, R.string.crutching_record_delete_success, Toast.LENGTH_SHORT).show();
                  } else {
                    Toast.makeText(CrutchingDialog.this, R.string.record_delete_error, Toast.LENGTH_SHORT).show();
                  }

                  dialog.dismiss();

                  setResult(Activity.RESULT_OK);
                  finish();
                }
              })
              .show();
        }
        break;

      default:
        // Other items are reported as unhandled so the framework can process them.
        handled = false;
        break;
    }

    return handled;
  }
}
