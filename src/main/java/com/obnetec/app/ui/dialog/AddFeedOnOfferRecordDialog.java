/*
 * Screen for creating, editing or deleting a feed-on-offer record for one pasture. onCreate
 * injects services, loads the record named by the "RECORD_ID" extra and the pasture named by
 * "PASTURE_ID", prefills the fields, and builds the date picker. onSave copies the form into the
 * loaded or a newly created record and saves it in a transaction, then posts change events and
 * closes. The record, paddock and datePicker fields set in onCreate are shared by onSave, delete
 * and calculateFeedFromVegeHeight, so onCreate must have run first.
 */
package com.obnetec.app.ui.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.obnetec.R;
import com.obnetec.api.event.ModificationType;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.domain.DomainService;
import com.obnetec.app.event.data.ItemChangedEvent;
import com.obnetec.app.eventbus.Bus;
import com.obnetec.app.services.paddock.PastureGrowthService;
import com.obnetec.app.ui.view.CalendarDatePickerHelper;
import com.obnetec.domain.model.AssetFactory;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.place.Pasture;
import com.obnetec.domain.model.record.FeedOnOfferRecord;
import com.obnetec.domain.persistence.Transaction;
import com.obnetec.domain.persistence.TransactionFactory;
import com.obnetec.ui.widget.AbstractEditTextField;
import com.obnetec.ui.widget.EditTextField;

import java.text.DecimalFormat;

import javax.inject.Inject;

import org.joda.time.DateTime;

import timber.log.Timber;

public class AddFeedOnOfferRecordDialog extends FragmentActivity {

  @Inject
  User user;

  @Inject
  Bus eventbus;

  @Inject
  DomainService domainService;

  @Inject
  TransactionFactory transactionFactory;

  @Inject
  PastureGrowthService pastureGrowthService;

  @BindView(R.id.okButton)
  Button okButton;

  @BindView(R.id.cancelButton)
  Button cancelButton;

  @BindView(R.id.deleteButton)
  Button deleteButton;

  @BindView(R.id.fooEditText)
  EditTextField foo;

  @BindView(R.id.fooVegeHeightText)
  EditTextField vegeHeight;

  @BindView(R.id.date)
  TextView selectDate;

  @BindView(R.id.dateErrorMessage)
  TextView selectDateError;

  @BindView(R.id.dialogTitle)
  TextView dialogTitle;

  /**
   * Built at the end of onCreate and read by onSave for the application date.
   */
  CalendarDatePickerHelper datePicker;

  /**
   * Stays null when no record was requested or found, which makes onSave create a new record.
   */
  FeedOnOfferRecord record = null;

  String paddockId = null;

  Pasture paddock = null;

  /**
   * Keeps at most one decimal place and drops a trailing zero, so 2.46 shows as "2.5" and 2.0 as
   * "2".
   */
  DecimalFormat decimalFormat = new DecimalFormat("#.#");

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_add_foo);
    ButterKnife.bind(this);
    // Injection must come before any domainService use below; views are bound first so the fields
    // exist when prefilled.
    ObnetecApplication.get(this).inject(this);

    // An id that finds a record opens in edit mode with delete visible; an id with no match falls
    // back to the new-record title.
    String recordUuid = getIntent().getStringExtra("RECORD_ID");
    if (recordUuid != null) {
      record = domainService.getById(FeedOnOfferRecord.class, recordUuid);
      if (record != null) {
        dialogTitle.setText(getString(R.string.paddock_foo_dialog__title__edit));
        deleteButton.setVisibility(View.VISIBLE);
      } else {
        dialogTitle.setText(getString(R.string.paddock_foo_dialog__title__new));
        deleteButton.setVisibility(View.INVISIBLE);
      }
    } else {
      // With no id the title keeps whatever the layout sets.
      deleteButton.setVisibility(View.INVISIBLE);
    }

    paddockId = getIntent().getStringExtra("PASTURE_ID");
    paddock = domainService.getPasture(paddockId);

    // Fields are prefilled only when the stored feed value is positive, and height only when one
    // was stored.
    if (record != null && record.getFeedOnOffer() > 0) {
      foo.setText(decimalFormat.format(record.getFeedOnOffer()));
      if (record.getVegeHeight() != null) {
        vegeHeight.setText(decimalFormat.format(record.getVegeHeight()));
      }
    }

    foo.setListener(new AbstractEditTextField.ChangeListener() {
      @Override
      public void onTextChange(CharSequence text) {
        // Whitespace-only input counts as empty, so typing spaces shows the error.
        if (text.toString().trim().length() == 0) {
          foo.showError();
        } else {
          foo.clearError();
        }
      }
    });

    CalendarDatePickerHelper.Builder builder = new CalendarDatePickerHelper.Builder(
        getSupportFragmentManager(), selectDate);
    // A new record leaves the picker with its builder default date.
    if (record != null) {
      builder.initialDate(record.getApplicationDate());
    }

    datePicker = builder.build();
  }

  @OnTextChanged(R.id.date)
  void onDateChange() {
    selectDateError.setVisibility(View.GONE);
  }

  @OnClick(R.id.okButton)
  void onSave() {
    boolean isValid = true;
    // The form is still copied into the record below when invalid; only the save step is skipped.
    if (!foo.validTextField()) {
      isValid = false;
      foo.showError();
    }

    FeedOnOfferRecord record;
    if (this.record != null) {
      record = this.record;
    } else {
      record = AssetFactory.create(FeedOnOfferRecord.class);
    }

    DateTime now = new DateTime();
    // With no picked date the current time is stored, as epoch milliseconds.
    record.setApplicationDate(
        (datePicker.getDate() == null ? now : datePicker.getDate()).getMillis());

    record.setPaddockId(paddockId);
    record.setType(FeedOnOfferRecord.Method.EDIT);
    record.setEventType(FeedOnOfferRecord.EventType.MANUAL);

    // An empty height field clears any stored height by setting null.
    if (vegeHeight.isNotEmpty()) {
      record.setVegeHeight(vegeHeight.getValueAsDouble());
    } else {
      record.setVegeHeight(null);
    }

    record.setFeedOnOffer(foo.getValueAsFloat());

    if (isValid) {
      Transaction transaction = transactionFactory.createTransaction();
      try {
        // Creator and tenant are set only when a user was injected; otherwise the record keeps its
        // existing values.
        if (user != null) {
          record.setCreator(user.getEmailAddress());
          record.setTenantId(user.getFarmName());
        }
        boolean success = record.save(transaction, user);
        transaction.setSuccessful(success);
      } finally {
        // finish runs even if save throws, and the success flag set above decides between closing
        // and showing the failure toast.
        transaction.finish();
        if (transaction.isSuccessful()) {
          // Two events are posted: one carrying the saved record and one marking the pasture as
          // updated.
          eventbus.post(new ItemChangedEvent(null, record, ModificationType.ADDED));
          eventbus.post(new ItemChangedEvent(paddock, null, ModificationType.UPDATED));
          setResult(RESULT_OK);
          finish();
        } else {
          Toast.makeText(this, getString(R.string.paddock_foo_dialog__save_fail), Toast.LENGTH_SHORT)
              .show();
        }
      }
    }
  }

  @OnClick(R.id.deleteButton)
  public void confirmDelete() {
    Timber.d("getApplicationContext(): " + getApplicationContext());
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // Skips the dialog when the activity is already closing, where showing it would have no
        // live window.
        if (!isFinishing()) {
          AlertDialog dialog = new AlertDialog.Builder(AddFeedOnOfferRecordDialog.this)
              .setTitle(getApplicationContext().getString(R.string.paddock_read__foo_record__delete))
              .setMessage(getApplicationContext().getString(R.string.paddock_read__foo_record__delete_desc))
              .setPositiveButton(getApplicationContext().getString(R.string.app__button__delete), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface _dialog, int which) {
                  delete();
                }
              })
              .setNegativeButton(getApplicationContext().getString(R.string.dialog_btn_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  dialog.dismiss();
                }
              })
              .create();
          dialog.show();
        }
      }
    });

  }

  @OnClick(R.id.calculateFeedButton)
  public void calculateFeedFromVegeHeight() {
    // Converts the entered vegetation height with the pasture's crop type and overwrites the feed
    // field, formatted to one decimal.
    double food = pastureGrowthService
        .calculateFeedOnOfferFromVegetationHeight(vegeHeight.getValueAsDouble(),
            paddock.getCropType());
    foo.setText(decimalFormat.format(food));
  }

  private void delete() {
    // Reached only from the confirmation dialog opened by the delete button, which onCreate shows
    // only when a record was loaded.
    Timber.d("about to delete record: " + record.getUuid());
    record.delete();
    Toast.makeText(getApplication(),
        getApplication().getString(R.string.paddock_foo_dialog__delete_success), Toast.LENGTH_SHORT)
        .show();
    setResult(RESULT_OK);
    finish();
  }

  @OnClick(R.id.cancelButton)
  void onCancel() {
    finish();
  }

}
