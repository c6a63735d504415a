/*
 * Records deaths in one mob, together with how the carcasses were disposed of. onCreate binds the
 * views, injects the services, loads the mob named by the MOB_ID intent extra for the user's farm,
 * and sets up two date pickers whose earliest date comes from the mob's last move conflict. The
 * save menu item runs saveDeaths, which checks the count and the cause, gathers the other fields
 * and hands them all to the life-cycle service before returning RESULT_OK and finishing.
 */
package com.obnetec.app.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obnetec.R;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.services.mob.MobLifeCycleService;
import com.obnetec.app.services.mob.MobMovementService;
import com.obnetec.app.services.mob.MobStateService;
import com.obnetec.app.ui.view.CalendarDatePickerHelper;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.animals.MobLivestockGroup;
import com.obnetec.domain.model.record.RecordFactory;
import com.obnetec.ui.widget.EditTextField;

import java.util.Collections;

import javax.inject.Inject;

import org.joda.time.DateTime;

public class MobDeathDialog extends AbstractRecordDialog {

    public static final String TAG = MobDeathDialog.class.getName();

    @BindView(R.id.dateOfDeath)
    TextView mDateOfDeath;
    @BindView(R.id.deathAmount)
    EditTextField mDeathAmount;
    @BindView(R.id.tagNumbers)
    EditTextField mTagNumbers;
    @BindView(R.id.causeOfDeath)
    EditTextField mCauseOfDeath;

    @BindView(R.id.disposalDate)
    TextView mDisposalDate;
    @BindView(R.id.disposalMethod)
    EditTextField mDisposalMethod;
    @BindView(R.id.disposalCost)
    EditTextField mDisposalCost;
    @BindView(R.id.burialPitLocation)
    EditTextField mBurialPitLocation;
    @BindView(R.id.disposedBy)
    EditTextField mDisposedBy;

    @Inject
    User user;
    @Inject
    MobLifeCycleService mobLifeCycleService;
    @Inject
    MobStateService mobStateService;
    @Inject
    MobMovementService mobMovementService;
    @Inject
    RecordFactory recordFactory;

    private Toolbar toolbar;
    /**
     * Head count of the mob when the screen opened; it is the upper bound for the number of
     * deaths.
     */
    private int originalMobSize;
    private MobLivestockGroup mob;

    CalendarDatePickerHelper disposalDatePicker;
    CalendarDatePickerHelper deathDatePicker;

    public MobDeathDialog() {
        // Passes the layout, the title string and the id of the menu item that saves.
        super(R.layout.dialog_moblivestockgroup_action_deaths, R.string.mob__death__title, R.id.record_menu_save);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);
        // Injection must come before the mob lookup below, which uses mobStateService and user.
        ObnetecApplication.get(this).inject(this);

        var mobId = getIntent().getStringExtra("MOB_ID");
        mob = mobStateService.getMob(user.getFarmName(), mobId);
        originalMobSize = mob.getMobSize();

        // With a mob of 40 head, the string resource is formatted with 40 and shown after the
        // death amount field.
        String numberOfHead = getString(R.string.mob__death__num_deaths_of, originalMobSize);
        mDeathAmount.setAfterText(numberOfHead);

        // A one-element list is passed, so only this mob's moves decide the earliest date allowed.
        var earliestPossibleApplicationDate = mobMovementService.lastMoveConflictEvent(Collections.singletonList(mob));

        disposalDatePicker = new CalendarDatePickerHelper.Builder(getSupportFragmentManager(),mDisposalDate).displayDateAsAgeInMonths(false)
                .setMinDate(earliestPossibleApplicationDate).build();

        // The death date can be neither in the future nor before the earliest date; the disposal
        // date has only the lower limit.
        deathDatePicker = new CalendarDatePickerHelper.Builder(getSupportFragmentManager(),mDateOfDeath).displayDateAsAgeInMonths(false)
                .setMaxDateToToday()
                .setMinDate(earliestPossibleApplicationDate).build();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.record_menu_save) {
            saveDeaths();
            return true;
        }
        // Other menu items are not handled here and return false.
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void saveDeaths() {
        var valid = true;
        mDeathAmount.clearError();
        mCauseOfDeath.clearError();

        // Hides the soft keyboard from whichever view has focus, if any.
        var view = getCurrentFocus();
        if (view != null) {
            var imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(),0);
        }

        // The count is checked against 1 and the opening mob size, so with 40 head the bounds are
        // 1 and 40. Both checks always run, so both errors can show at once.
        if (!mDeathAmount.validNumberField(1, originalMobSize)){
            mDeathAmount.showError();
            valid = false;
        }
        if (!mCauseOfDeath.validTextField()){
            mCauseOfDeath.showError();
            valid = false;
        }

        if (valid){
            var numDeaths = mDeathAmount.getValueAsInt();
            var tagNumbers = mTagNumbers.getTrimmedTextValue();
            var causeOfDeath = mCauseOfDeath.getTrimmedTextValue();
            DateTime deathDate = deathDatePicker.getDate();
            DateTime disposalDate = disposalDatePicker.getDate() != null ? disposalDatePicker.getDate() : null;
            // If no disposal date was picked, the death date is used in its place.
            disposalDate = disposalDate == null ? deathDate : disposalDate;
            var disposalMethod = mDisposalMethod.getTrimmedTextValue();

            var disposalCost = 0f;
            try {
                // A value that fails with IllegalArgumentException leaves the cost at 0.
                disposalCost = mDisposalCost.getValueAsFloat();
            } catch (IllegalArgumentException ignored){}



            var burialPitLocation = mBurialPitLocation.getTrimmedTextValue();
            var disposedBy = mDisposedBy.getTrimmedTextValue();

            mobLifeCycleService.death(user, mob, numDeaths, tagNumbers, causeOfDeath, deathDate, disposalDate,
                    disposalMethod, disposalCost, burialPitLocation, disposedBy);

            // With 3 deaths, the toast reads "3 deaths recorded for this mob."
            Toast.makeText(getBaseContext(),
                    String.format("%s deaths recorded for this mob.", numDeaths),
                    Toast.LENGTH_SHORT)
            .show();
            setResult(Activity.RESULT_OK);
            finish();
        }

    }
}
