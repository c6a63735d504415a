package com.obnetec.app.ui.dialog;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obnetec.R;
import com.obnetec.api.event.ModificationType;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.event.data.ItemChangedEvent;
import com.obnetec.app.eventbus.Bus;
import com.obnetec.app.services.mob.MobStateService;
import com.obnetec.app.ui.view.CalendarDatePickerHelper;
import com.obnetec.domain.model.AssetFactory;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.animals.MobLivestockGroup;
import com.obnetec.domain.model.record.MicronRecord;
import com.obnetec.domain.model.record.RecordType;
import com.obnetec.domain.persistence.Transaction;

import javax.inject.Inject;

import org.joda.time.DateTime;

import timber.log.Timber;

/**
 * Records a wool micron measurement for the mob given as "MOB_ID": the date measured (today unless
 * picked) and the fibre diameter in microns. A saved record is announced as an UPDATE_SCORE change
 * of the mob, which the mob's micron history reloads on.
 */
public class WoolMeasurementDialog extends AppCompatActivity {

    @Inject User user;
    @Inject Bus eventBus;
    @Inject MobStateService mobStateService;

    private MobLivestockGroup mob;
    private TextView dateText;
    private EditText micronText;
    private CalendarDatePickerHelper datePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ObnetecApplication.get(this).inject(this);

        final String mobId = getIntent().getStringExtra("MOB_ID");
        mob = mobStateService.getMob(user.getFarmName(), mobId);

        final int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        final LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        final TextView title = new TextView(this);
        title.setText(mob != null ? "Wool micron: " + mob.getTitle() : "Wool micron");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        root.addView(title);

        dateText = new TextView(this);
        dateText.setPadding(0, padding, 0, padding);
        root.addView(dateText);

        micronText = new EditText(this);
        micronText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        micronText.setHint("Micron");
        root.addView(micronText);

        final LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        final Button cancelButton = new Button(this);
        cancelButton.setText(R.string.dialog_btn_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        final Button okButton = new Button(this);
        okButton.setText(R.string.ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        buttons.addView(okButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);

        setContentView(root);

        datePicker = new CalendarDatePickerHelper.Builder(getSupportFragmentManager(), dateText)
                .initialDate(new DateTime())
                .displayDateAsAgeInMonths(false)
                .setMaxDateToToday()
                .build();
    }

    private void save() {
        final double micron;
        try {
            micron = Double.parseDouble(micronText.getText().toString());
        } catch (NumberFormatException e) {
            micronText.setError("Enter the micron");
            return;
        }
        if (mob == null || micron <= 0) {
            micronText.setError("Enter the micron");
            return;
        }

        final MicronRecord record = AssetFactory.create(MicronRecord.class);
        final Transaction transaction = new Transaction();
        try {
            record.setMobId(mob.getUuid());
            record.setRecordTypeEnum(RecordType.WOOL_MEASUREMENT);
            record.setMobType(mob.getAssetType().name());
            record.setMob(true);
            record.setMicron(micron);
            final long applicationDate = datePicker.getMillis();
            record.setApplicationDate(applicationDate > 0 ? applicationDate : transaction.getTransactionTime());
            record.setCreator(user.getEmailAddress());
            record.setTenantId(user.getFarmName());
            record.save(transaction, user);
            transaction.setSuccessful(true);
        } catch (Exception e) {
            Timber.e(e, "Saving the micron record failed");
            transaction.setSuccessful(false);
        } finally {
            transaction.finish();
        }

        if (transaction.isSuccessful()) {
            eventBus.post(new ItemChangedEvent(mob, record, ModificationType.UPDATE_SCORE));
            finish();
        } else {
            Toast.makeText(this, "The micron record could not be saved", Toast.LENGTH_SHORT).show();
        }
    }
}
