/*
 * Shows a pregnancy-scan entry screen for one mob and saves the entered counts as a pregnancy
 * record. onCreate binds the views, injects user and mobStateService, then loads the mob named by
 * the MOB_ID extra and stores its size and asset type in fields. Those fields drive which images
 * and columns appear, the " / size" labels, the OK-click validation and setPercentage. On OK,
 * cattle get a PregnancyRecord and sheep a PregnancyRecordSheep; setMeta copies the raw counts
 * into the record's meta JSON before save, and the activity then finishes with RESULT_OK.
 */
package com.obnetec.app.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obnetec.R;
import com.obnetec.api.model.AssetType;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.services.mob.MobStateService;
import com.obnetec.app.ui.view.CalendarDatePickerHelper;
import com.obnetec.app.util.FormatUtils;
import com.obnetec.domain.model.AssetFactory;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.animals.MobLivestockGroup;
import com.obnetec.domain.model.record.PregnancyRecord;
import com.obnetec.domain.model.record.PregnancyRecordSheep;
import com.obnetec.domain.model.record.RecordType;

import java.util.Date;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class PregnancyDialog extends FragmentActivity {

    @BindView(R.id.date)
    TextView mDate;

    @BindView(R.id.dateSelector)
    TextView mDateSelector;

    @BindView(R.id.currentCount)
    TextView mCurrentCount;

    @BindView(R.id.currentTotal)
    TextView mCurrentTotal;

    @BindView(R.id.pregToolbar)
    LinearLayout mPregToolbar;

    @BindView(R.id.notPregnantCount)
    EditText mNotPregnantCount;

    @BindView(R.id.notPregnantTotal)
    TextView mNotPregnantTotal;

    @BindView(R.id.currentPregnantCount)
    EditText mCurrentPregnantCount;

    @BindView(R.id.currentTriples)
    EditText mCurrentTriples;

    /**
     * Only some layouts contain this row, so the field is null when the inflated layout lacks it;
     * onCreate tests it to choose how the triples cell is hidden for cattle.
     */
    @Nullable
    @BindView(R.id.pregTest2ndRow)
    View pregTestTableSecondRow;

    @BindView(R.id.currentPregnantTotal)
    TextView mCurrentPregnantTotal;

    @BindView(R.id.currentPregnantPercent)
    TextView mCurrentPregnantPercent;

    @BindView(R.id.currentTwinsTotal)
    TextView mCurrentTwinsTotlal;

    @BindView(R.id.currentTwins)
    EditText mCurrentTwins;

    @BindView(R.id.currentTriplesTotal)
    TextView currentTriplesTotal;

    /**
     * Its text is the numerator that setPercentage divides by mobSize.
     */
    @BindView(R.id.runningCount)
    TextView runningCount;

    @BindView(R.id.okButton)
    Button mOkButton;

    @BindView(R.id.cancelButton)
    Button mCancelButton;


    @BindView(R.id.triplesContainer)
    View triplesContainer;

    @BindView(R.id.singles)
    ImageView singles;

    @BindView(R.id.empty)
    ImageView empty;

    @BindView(R.id.twins)
    ImageView twins;

    @BindView(R.id.triples)
    ImageView triples;

    @Inject
    User user;

    @Inject
    MobStateService mobStateService;

    /**
     * Holds the date chosen for mDate; when nothing was picked, getDate() is null and the save
     * handlers fall back to the current time.
     */
    CalendarDatePickerHelper picker;

    /**
     * Starts at 1 until onCreate replaces it with the mob's size; it is the upper bound for
     * entered totals and the denominator in setPercentage.
     */
    int mobSize = 1;
    /**
     * Only SHEEP and CATTLE have branches; for any other type no images change and OK saves
     * nothing but still returns RESULT_OK.
     */
    AssetType mobAssetType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_mob_action_pregnancy);

        // Views must be bound before any of the fields above is read below.
        ButterKnife.bind(this);

        // Injection has to precede the next lines, which call mobStateService and user.
        ObnetecApplication.get(this).inject(this);

        // The mob is looked up within the current user's farm by the id passed in the launching
        // intent.
        String mobId = getIntent().getStringExtra("MOB_ID");
        MobLivestockGroup mob = mobStateService.getMob(user.getFarmName(), mobId);
        mobSize = mob.getMobSize();
        mobAssetType = mob.getAssetType();

        // Sheep are the only type whose triples column is shown.
        if (AssetType.SHEEP == mobAssetType) {
            triplesContainer.setVisibility(View.VISIBLE);
            empty.setImageResource(R.drawable.sheep_empty);
            singles.setImageResource(R.drawable.sheep_one);
            twins.setImageResource(R.drawable.sheep_two);
            triples.setImageResource(R.drawable.sheep_three);
        } else if (AssetType.CATTLE == mobAssetType) {
            if (pregTestTableSecondRow != null){ // layout with a second table row keeps the triples cell's space
                triplesContainer.setVisibility(View.INVISIBLE);
            } else {
                // GONE collapses the cell's space when the layout has no second row.
                triplesContainer.setVisibility(View.GONE);
            }

            // Cattle set no triples image because that column is hidden.
            empty.setImageResource(R.drawable.cow_empty);
            singles.setImageResource(R.drawable.cow_single);
            twins.setImageResource(R.drawable.cow_twin);
        }
        // Each total label reads " / " plus the size, e.g. mobSize 40 gives " / 40".
        mCurrentTotal.setText(String.valueOf(" / " + mobSize));
        mCurrentPregnantTotal.setText(String.valueOf(" / " + mobSize));
        mCurrentTwinsTotlal.setText(String.valueOf(" / " + mobSize));
        mNotPregnantTotal.setText(String.valueOf(" / " + mobSize));
        // Shown until setPercentage replaces it with a formatted value.
        mCurrentPregnantPercent.setText(String.valueOf(0) + "%");

        currentTriplesTotal.setText(" / " + String.valueOf(mobSize));
        // The picker writes into mDate and stops at today, so future scan dates cannot be chosen.
        picker = new CalendarDatePickerHelper.Builder(getSupportFragmentManager(), mDate)
                .displayDateAsAgeInMonths(false).setMaxDateToToday().build();



        mOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the sheep branch, cattle records are saved even when no counts were
                // entered; amountPregnant is then left unset.
                if (AssetType.CATTLE == mobAssetType) {
                    PregnancyRecord pregnancyRecord = AssetFactory.create(PregnancyRecord.class);

                    // Without a user, creator and tenant stay unset but the record is still saved
                    // with save(user).
                    if (user != null) {
                        pregnancyRecord.setCreator(user.getEmailAddress());
                        pregnancyRecord.setTenantId(user.getFarmName());
                    }

                    pregnancyRecord.setApplicationDate(picker.getDate() != null ? picker.getDate().getMillis() : new Date().getTime());
                    pregnancyRecord.setMobId(mobId);
                    pregnancyRecord.setAssetTypeEnum(AssetType.CATTLE);

                    // Triples are ignored here because the cattle layout hides that column.
                    if(mCurrentPregnantCount.length() > 0 || mCurrentTwins.length() > 0) {

                        Integer currentTwins = 0;
                        Integer currentPregSingles = 0;


                        if(mCurrentTwins.length() > 0){
                            currentTwins = Integer.valueOf(mCurrentTwins.getText().toString());
                        }

                        if(mCurrentPregnantCount.length() > 0){
                            // The " / " strip lets the field accept text that carries the label
                            // suffix.
                            currentPregSingles = Integer.valueOf(mCurrentPregnantCount.getText().toString().replace(" / ", ""));
                        }

                        // The check counts animals, each counted once: 10 twins and 20 singles
                        // give 30, which must not exceed mobSize.
                        int total = Integer.valueOf(currentTwins +currentPregSingles );

                        // Returning here keeps the dialog open without saving or setting a result,
                        // so the user can correct the counts.
                        if(total > mobSize){
                            Toast.makeText(PregnancyDialog.this, "The total mob amount entered exceeds the mob size.", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // Twins count double: 10 twins and 20 singles give 2*10 + 20 = 40.
                        pregnancyRecord.setAmountPregnant(Integer.valueOf((currentTwins * 2) + currentPregSingles));
                    }
                    pregnancyRecord.setMobSize(mobSize);
                    pregnancyRecord.setMob(true);
                    pregnancyRecord.setLastModifiedDate(new Date().getTime());
                    pregnancyRecord.setRecordTypeEnum(RecordType.PREGNANCY);
                    // Meta must be filled before save so the raw counts are stored with the
                    // record.
                    setMeta(pregnancyRecord);
                    pregnancyRecord.save(user);
                } else if (AssetType.SHEEP == mobAssetType) {

                    // The sheep record is filled and saved only inside the next block, so with all
                    // three fields empty nothing is saved, yet OK still returns RESULT_OK.
                    PregnancyRecordSheep sheep = AssetFactory.create(PregnancyRecordSheep.class);

                    if(mCurrentPregnantCount.length() > 0 || mCurrentTwins.length() > 0 || mCurrentTriples.length() > 0) {

                        Integer currentTwins = 0;
                        Integer currentPregSingles = 0;
                        Integer currentTriplesInt = 0;


                        if(mCurrentTwins.length() > 0 ){
                            currentTwins = Integer.valueOf(mCurrentTwins.getText().toString());
                        }

                        if(mCurrentPregnantCount.length() > 0){
                            currentPregSingles = Integer.valueOf(mCurrentPregnantCount.getText().toString().replace(" / ", ""));
                        }

                        if(mCurrentTriples.length() > 0){
                            currentTriplesInt = Integer.valueOf(mCurrentTriples.getText().toString());
                        }

                        // Again an animal count: 5 triplet-bearing, 10 twin-bearing and 20 single
                        // ewes give 35, checked against mobSize.
                        int total = Integer.valueOf(currentTriplesInt + currentTwins + currentPregSingles);

                        if(total > mobSize){
                            Toast.makeText(PregnancyDialog.this, "The total mob amount entered exceeds the mob size.", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        sheep.setSingles(currentPregSingles);
                        sheep.setDoubles(currentTwins);
                        sheep.setMob(true);

                        sheep.setApplicationDate(picker.getDate() != null ? picker.getDate().getMillis() : new Date().getTime());
                        sheep.setLastModifiedDate(new Date().getTime());

                        sheep.setTriplets(currentTriplesInt);

                        setMeta(sheep);


                        // Weighted by lambs per ewe: 5*3 + 10*2 + 20 = 55.
                        sheep.setAmountPregnant(Integer.valueOf((currentTriplesInt * 3) + (currentTwins * 2) + currentPregSingles));

                        if (user != null) {
                            sheep.setCreator(user.getEmailAddress());
                            sheep.setTenantId(user.getFarmName());
                        }

                        sheep.setLastModifiedDate(new Date().getTime());
                        sheep.setMobId(mobId);
                        sheep.setAssetTypeEnum(AssetType.SHEEP);
                        sheep.setMobSize(mobSize);
                        sheep.setRecordTypeEnum(RecordType.PREGNANCY);
                        sheep.save(user);

                    }
                }
                // Reached after either branch and for other asset types; only a failed size check
                // skips it.
                setResult(Activity.RESULT_OK);
                finish();
            }
        });

        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No result is set here, so the caller receives Android's default RESULT_CANCELED.
                finish();
            }
        });
    }

    /**
     * Re-parses the entry fields on its own and writes dry, singles, twins and triplets into the
     * record's meta JSON; it is passed sheep records too, which works because PregnancyRecordSheep
     * is a PregnancyRecord. Any empty field contributes 0.
     */
    private void setMeta(PregnancyRecord pregnancyRecord) {
        try {
            int twins = 0;
            int singles = 0;
            int triples = 0;
            int dry = 0;

            if (mCurrentTwins.length() > 0) {
                twins = Integer.valueOf(mCurrentTwins.getText().toString());
            }
            if (mCurrentPregnantCount.length() > 0) {
                singles = Integer.valueOf(mCurrentPregnantCount.getText().toString().replace(" / ", ""));
            }
            // Parsed for both asset types; with the field empty the value stays 0.
            if (mCurrentTriples != null && mCurrentTriples.length() > 0) {
                triples = Integer.valueOf(mCurrentTriples.getText().toString());
            }
            // The not-pregnant count is read only here, so it reaches the record solely through
            // meta.
            if (mNotPregnantCount != null && mNotPregnantCount.length() > 0) {
                dry = Integer.valueOf(mNotPregnantCount.getText().toString());
            }
            // The meta object is fetched, amended and set back, so keys already in it are kept
            // unless overwritten by these four.
            JSONObject meta = pregnancyRecord.getMetaJson();
            meta.put("dry", dry);
            meta.put("singles", singles);
            meta.put("twins", twins);
            meta.put("triplets", triples);
            pregnancyRecord.setMetaJson(meta);
        } catch (NumberFormatException nfe) {
            Timber.e(nfe, nfe.getMessage());
        } catch (JSONException e) {
            Timber.e(e, e.getMessage());
        }
    }


    /**
     * Adds value to the integer shown in view, e.g. "3" with value 1 becomes "4"; empty text is
     * left as is, but the percentage is refreshed either way.
     */
    public void change(TextView view, int value) {
        String val = view.getText().toString();
        if (val.length() > 0) {
            Integer i = Integer.valueOf(val);
            view.setText(String.valueOf(i + value));
        }
        setPercentage();
    }

    /**
     * Shows runningCount as a share of the mob: 12 of 40 gives 30.0, displayed as the formatted
     * number followed by " %".
     */
    public void setPercentage() {
        if (runningCount.getText().length() > 0) {
            // Holding the count as a double makes the division fractional; with ints 12 / 40 would
            // yield 0.
            double current = Integer.valueOf(runningCount.getText().toString());
            double percent = (current / mobSize) * 100;
            mCurrentPregnantPercent.setText(FormatUtils.getInstance().formatShort(percent) + " %");
        }
    }
}
