/*
 * Tabbed dialog activity for creating a new livestock mob. It builds a default mob stamped with
 * the current time and typed by the MOB_TYPE intent extra. Three tabs (paddock, details,
 * individual tracking) edit the shared AddMobBean, which is then saved through the lifecycle
 * service. After a successful save, a non-cancellable prompt either finishes with RESULT_OK or
 * keeps the dialog open for another mob with a fresh UUID. Saved state records whether that prompt
 * was up, and every resume shows a first-run help dialog until the user ticks its checkbox.
 */
package com.obnetec.app.activity.mob.add;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.obnetec.R;
import com.obnetec.app.module.UserAnalytics;
import com.obnetec.app.services.mob.MobLifeCycleService;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.animals.AnimalFactory;
import com.obnetec.domain.model.animals.MobLivestockGroup;
import com.obnetec.ui.widget.tabbedactivity.AbstractTabbedDialog;
import com.obnetec.ui.widget.tabbedactivity.DialogTab;
import com.obnetec.ui.widget.tabbedactivity.TabDefinition;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

import org.joda.time.DateTime;

import timber.log.Timber;

public class AddMob extends AbstractTabbedDialog<AddMobBean> {

    /**
     * Bundle key for the showingPostSaveDialog flag across activity recreation.
     */
    private static final String SAVED_INSTANCE_STATE_SHOWING_POST_SAVE_DIALOG = "SAVED_INSTANCE_STATE_SHOWING_POST_SAVE_DIALOG";


    @Inject
    User user;

    @Inject
    MobLifeCycleService mobLifecycleService;

    @Inject
    AnimalFactory animalFactory;

    @Inject
    UserAnalytics userAnalytics;

    /**
     * True only while the post-save prompt is up. It is set when the prompt is shown and cleared
     * by its dismiss listener, and it is written to saved state so onCreate can show the prompt
     * again.
     */
    private boolean showingPostSaveDialog = false;


    public AddMob() {
        super(R.string.mob__add_mob__new_title, R.string.mob__add_mob__edit_title);
    }

    @Override
    public List<TabDefinition<? extends DialogTab<AddMobBean>>> getTabDefinitions() {
        // Tab order matters: onPaddockChanged reaches the details tab by index 1, so MobDetails
        // must stay second.
        final List<TabDefinition<? extends DialogTab<AddMobBean>>> tabs = new ArrayList<>(3);
        tabs.add(new TabDefinition<>(PaddockSelectionFromMap.class, "Paddock"));
        tabs.add(new TabDefinition<>(MobDetails.class, "Details"));
        tabs.add(new TabDefinition<>(IndividualTracking.class, "Individual Tracking"));
        return tabs;
    }

    @Override
    public AddMobBean initialiseModel(final Bundle savedInstanceState) {
        final DateTime now = new DateTime();

        // Defaults are created from the current time in epoch milliseconds; false on the next line
        // marks the bean as a new mob rather than an edit.
        final MobLivestockGroup mob = animalFactory.createMobLivestockGroupWithDefaults(now.getMillis());
        final AddMobBean record = new AddMobBean(mob, false);

        // getStringExtra returns null when the extra is absent, and that value is passed to
        // setAssetType as is.
        final String mobType = getIntent().getStringExtra("MOB_TYPE");
        mob.setAssetType(mobType);

        return record;
    }

    void onPaddockChanged() {
        // The cast assumes index 1 holds MobDetails, matching the order in getTabDefinitions;
        // reordering the tabs would make it throw.
        final MobDetails mobDetails = (MobDetails)getTab(1);
        mobDetails.onPaddockChanged();
    }

    /**
     * @return True if the fragment has been successfully saved and can close;
     *          False if the save did not take place or the fragment wish to close itself in another way
     */
    @Override
    public boolean saveDialog() {
        // On failure saveMob has already shown a toast, and no prompt appears, so the dialog stays
        // open for the user to retry.
        final boolean savedSuccessfully = saveMob();
        if(savedSuccessfully) {
            showReturnToFarmOrSaveAndCloseAnotherDialog();
        }

        //Return false as we are going to either go back to the map or to a fresh dialog, both of which will close this dialog.
        return false;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On recreation, if the prompt was showing when state was saved, it is shown again so the
        // save-and-close or add-another choice is still offered.
        if(savedInstanceState != null) {
            if(savedInstanceState.getBoolean(SAVED_INSTANCE_STATE_SHOWING_POST_SAVE_DIALOG, false)) {
                showReturnToFarmOrSaveAndCloseAnotherDialog();
            }

        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(SAVED_INSTANCE_STATE_SHOWING_POST_SAVE_DIALOG, showingPostSaveDialog);
    }

    private void showReturnToFarmOrSaveAndCloseAnotherDialog() {
        // Set before show so that a state save while the prompt is up records it.
        showingPostSaveDialog = true;
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle(getString(R.string.mob__add__saved_dialog__title, getItem().getMob().getTitle()))
                .setMessage(R.string.mob__add__saved_dialog__message)
                .setPositiveButton(R.string.mob__add__saved_dialog__return_to_farm_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        userAnalytics.action("AddMob", "SaveAndClose");
                        dialog.dismiss();
                        // RESULT_OK tells the caller a mob was saved before this activity
                        // finishes.
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                })
                .setNegativeButton(getString(R.string.mob__add__saved_dialog__create_another, getItem().getMob().getAssetType().getFriendlyName(this).toLowerCase()), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        // The same bean and tabs are reused, so every other entered value carries
                        // over into the next mob; only its identity and purchase link are reset.
                        saveAndAddAnother();
                        userAnalytics.action("AddMob", "SaveAndAddAnotherMob");
                        dialog.dismiss();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(final DialogInterface dialog) {
                        showingPostSaveDialog = false;
                    }
                })
                .show();
    }

    /**
     * A new UUID gives the next save a different identifier from the mob just saved, while the
     * rest of the mob object is kept.
     */
    private void saveAndAddAnother() {
        //Create a new UUID
        getItem().getMob().setUuid(UUID.randomUUID().toString());
        //Clear the bought record so that it is not referencing the same purchase as the previously saved mob
        getItem().setBoughtRecord(null);
    }

    /**
     * Save the mob directly.
     * @return True if the save takes place; False if the save does not take place
     */
    private boolean saveMob() {
        Timber.i("Going to save %s", getItem().getMob().toString());
        // The service receives the whole bean, including any bought record, together with the
        // injected user.
        final boolean success = mobLifecycleService.addMob(user, getItem());

        if(!success) {
            Toast.makeText(this, R.string.mob__add__save_error_toast, Toast.LENGTH_SHORT).show();
        }

        return success;
    }

    @Override
    public boolean isDeleteSupported() {
        // Adding a mob offers no delete: this reports delete as unsupported, and deleteItem
        // reports that nothing was deleted.
        return false;
    }

    @Override
    public boolean deleteItem() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so the help dialog comes back each time the activity returns to
        // the foreground until its checkbox has been ticked.
        showHelpDialog();
    }

    private void showHelpDialog() {
        final SharedPreferences preferences = getPreferences(MODE_PRIVATE);
        // The key is the user's email address followed by "AddMob", so each user signed in on the
        // device has a separate flag.
        final String userKey = user.getEmailAddress() + AddMob.class.getSimpleName();
        // getPreferences is storage private to this activity; a missing key reads as false,
        // meaning the help is still shown.
        final boolean ranBefore = preferences.getBoolean(userKey, false);

        if(!ranBefore) {
            final View checkBoxView = View.inflate(this, R.layout.checkbox, null);
            final CheckBox checkBox = (CheckBox) checkBoxView.findViewById(R.id.checkbox);
            // Each tick or untick writes the current state at once; apply saves asynchronously, so
            // the last state before the dialog closes is what later resumes read.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                    final SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean(userKey, isChecked);
                    editor.apply();
                }
            });

            checkBox.setText(R.string.mob__add__first_time__checkbox);

            final AlertDialog alertDialog = new AlertDialog.Builder(AddMob.this)
                    .setTitle(R.string.mob__add__first_time__title)
                    .setMessage(R.string.mob__add__first_time__message)
                    .setView(checkBoxView)
                    .setPositiveButton(R.string.app__button__ok, new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int whichButton) {
                            dialog.dismiss();
                        }
                    })
                    .create();
            alertDialog.show();

            // Widens the dialog to the screen's width while keeping its height fitted to the
            // content; this is applied after show.
            final Window window = alertDialog.getWindow();
            if(window != null) {
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }
        }
    }
}
