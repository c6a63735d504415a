/*
 * Hosts a list of sale records and, on selection, a detail fragment for one record. The detail
 * sits beside the list when the layout has a record container, and otherwise replaces the list on
 * the back stack. Dagger and ButterKnife fill the fields in onCreate before any fragment work. The
 * list fragment reports selections through onItemSelected. The record fragment reports edit-mode
 * changes and updates, which this activity forwards to the list fragment and reflects in the
 * toolbar title. The editMode flag set by those callbacks decides whether Back cancels an edit or
 * leaves.
 */
package com.obnetec.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obnetec.R;
import com.obnetec.api.model.Item;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.domain.DomainService;
import com.obnetec.app.module.UserAnalytics;
import com.obnetec.app.ui.fragment.SaleRecordsExistingRecordFragment;
import com.obnetec.app.ui.fragment.SaleRecordsListFragment;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.animals.MobLivestockGroup;
import com.obnetec.domain.model.record.SaleRecord;

import javax.inject.Inject;

import org.joda.time.DateTime;

/**
 * Shows the sale records, optionally for a single mob.
 * Provides the ability to edit sale records.
 */
public class SaleRecordsPage extends AppCompatActivity
        implements SaleRecordsExistingRecordFragment.SaleRecordUpdateListener, SaleRecordsListFragment.SaleRecordSelectionListener {

    /**
     * Tags let onCreate find the fragments the FragmentManager restores after recreation, instead
     * of adding duplicates.
     */
    private static final String SALE_RECORDS_LIST_FRAGMENT_TAG = "SALE_RECORDS_LIST_FRAGMENT_TAG";
    private static final String SALE_RECORDS_RECORD_FRAGMENT_TAG = "SALE_RECORDS_RECORD_FRAGMENT_TAG";

    /**
     * Name of the back-stack entry used only in the single-pane case; popping it inclusively drops
     * the record fragment and returns to the list.
     */
    private static final String BACK_STACK_NAME = SaleRecordsExistingRecordFragment.class.getSimpleName();

    /**
     * Key for the intent extra and the list-fragment argument holding the mob group id that
     * narrows the page to one mob.
     */
    public static final String MOB_GROUP_ID_KEY = "MOB_GROUP_ID_KEY";

    @Inject
    DomainService domainService;
    @Inject
    User user;
    @Inject
    UserAnalytics userAnalytics;

    @BindView(R.id.sale_records_list_fragment_container)
    FrameLayout listFragmentContainer;
    @Nullable @BindView(R.id.sale_records_record_fragment_container)
    FrameLayout recordFragmentContainer;
    @Nullable @BindView(R.id.sale_records_record_fragment_container_empty)
    TextView recordFragmentContainerEmptyIndicator;

    private SaleRecordsListFragment saleRecordsListFragment;
    private SaleRecordsExistingRecordFragment saleRecordsRecordFragment;

    /**
     * Stays null when no mob id is given or no mob is found, which makes title() fall back to the
     * general title.
     */
    private String associatedMobName;

    /**
     * True between onEnterEditMode and onExitEditMode; only onBackPressed reads it.
     */
    private boolean editMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sale_records_page);
        // Injection must run before the intent is read, because domainService is used just below;
        // ButterKnife binds after setContentView so the views already exist.
        ObnetecApplication.get(this).inject(this);
        ButterKnife.bind(this, this);

        String uuid = null;
        String mobGroupId = null;

        Intent intent = getIntent();
        if (intent != null) {
            uuid = intent.getStringExtra("SALE_RECORD_UUID");
            mobGroupId = intent.getStringExtra(MOB_GROUP_ID_KEY);
            if (mobGroupId != null) {
                MobLivestockGroup mob = domainService.getMobWithState(mobGroupId, -1);
                if (mob != null) {
                    associatedMobName = mob.getTitle();
                }
            }
        }

        FragmentManager fragmentManager = getSupportFragmentManager();

        saleRecordsRecordFragment = (SaleRecordsExistingRecordFragment) fragmentManager.findFragmentByTag(SALE_RECORDS_RECORD_FRAGMENT_TAG);
        //Remove record fragment, it gets replaced when necessary
        if (saleRecordsRecordFragment != null) {
            fragmentManager.beginTransaction().remove(saleRecordsRecordFragment).commit();
        }

        saleRecordsListFragment = (SaleRecordsListFragment) fragmentManager.findFragmentByTag(SALE_RECORDS_LIST_FRAGMENT_TAG);
        if (saleRecordsListFragment != null) {
            //Clear backstack and reattach list fragment
            fragmentManager.popBackStackImmediate(BACK_STACK_NAME, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            fragmentManager.beginTransaction().replace(R.id.sale_records_list_fragment_container, saleRecordsListFragment, SALE_RECORDS_LIST_FRAGMENT_TAG).commit();
        } else {
            //Create initial list fragment
            saleRecordsListFragment = new SaleRecordsListFragment();
            Bundle args = new Bundle();
            // Only extras that are present are copied; with neither, the list fragment gets an
            // empty bundle rather than null arguments.
            if (uuid != null) {
                args.putString("SALE_RECORD_UUID", uuid);
            }
            if (mobGroupId != null) {
                args.putString(MOB_GROUP_ID_KEY, mobGroupId);
            }
            saleRecordsListFragment.setArguments(args);
            fragmentManager.beginTransaction().add(R.id.sale_records_list_fragment_container, saleRecordsListFragment, SALE_RECORDS_LIST_FRAGMENT_TAG).commit();
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Title and Up navigation are set only when the layout contains a toolbar; Up goes through
        // onBackPressed, so it also cancels an edit.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override public void onClick(final View v) {
                    onBackPressed();
                }
            });
            getSupportActionBar().setTitle(title());
        }

        userAnalytics.event(SaleRecordsPage.class.getSimpleName());
    }

    @Override public void onBackPressed() {
        // While editing, Back asks the record fragment to cancel instead of leaving or popping the
        // stack; clearing editMode is left to onExitEditMode.
        if (editMode) {
            saleRecordsRecordFragment.cancelEdit();
        } else {
            super.onBackPressed();
        }
    }

    @Override public void onItemSelected(SaleRecord saleRecord) {
        // A null record clears the selection. In two-pane layouts the record fragment is removed
        // and the empty indicator shown; in single-pane layouts the back stack is popped back to
        // the list.
        if (saleRecord == null) {

            if (recordFragmentContainer != null) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                Fragment oldFragment = getSupportFragmentManager().findFragmentByTag(SALE_RECORDS_RECORD_FRAGMENT_TAG);
                if (oldFragment != null) {
                    transaction.remove(oldFragment);
                }
                transaction.commit();
                if (recordFragmentContainerEmptyIndicator != null) {
                    recordFragmentContainerEmptyIndicator.setVisibility(View.VISIBLE);
                }
            } else {
                getSupportFragmentManager().popBackStack(BACK_STACK_NAME, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }

        } else {

            SaleRecordsExistingRecordFragment fragment = new SaleRecordsExistingRecordFragment();
            Bundle args = new Bundle();
            args.putString("SALE_RECORD_UUID", saleRecord.getUuid());
            fragment.setArguments(args);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            if (recordFragmentContainer != null) {

                Fragment oldFragment = getSupportFragmentManager().findFragmentByTag(SALE_RECORDS_RECORD_FRAGMENT_TAG);
                // An existing record fragment is swapped for the new one; if there was none, the
                // empty indicator was showing and is hidden here.
                if (oldFragment != null) {
                    transaction.remove(oldFragment);
                } else if (recordFragmentContainerEmptyIndicator != null) {
                    recordFragmentContainerEmptyIndicator.setVisibility(View.GONE);
                }
                transaction.add(R.id.sale_records_record_fragment_container, fragment, SALE_RECORDS_RECORD_FRAGMENT_TAG).commit();

            } else {

                // Without a record container the detail replaces the list in its container and
                // goes on the back stack, so Back returns to the list.
                transaction.replace(R.id.sale_records_list_fragment_container, fragment, SALE_RECORDS_RECORD_FRAGMENT_TAG);
                transaction.addToBackStack(BACK_STACK_NAME).commit();
            }

            // Kept so onBackPressed can cancel an edit on the fragment currently shown.
            saleRecordsRecordFragment = fragment;
        }

        // Runs the commits above now, so the fragment state is settled before the options menu is
        // rebuilt.
        getSupportFragmentManager().executePendingTransactions();
        invalidateOptionsMenu();
    }

    @Override public void onEnterEditMode(SaleRecord saleRecord) {
        // The list fragment is told first, then the flag is set and the title shows the record's
        // date, as "Editing Sale Record from " followed by the date in ISO year-month-day form.
        saleRecordsListFragment.onEnterEditMode(saleRecord);
        editMode = true;
        DateTime date = new DateTime(saleRecord.getApplicationDate());
        getSupportActionBar().setTitle("Editing Sale Record from " + date.toLocalDate().toString());

    }

    @Override public void onExitEditMode(SaleRecord saleRecord) {
        saleRecordsListFragment.onExitEditMode(saleRecord);
        getSupportActionBar().setTitle(title());
        editMode = false;
    }

    @Override public void onItemUpdated(SaleRecord saleRecord) {
        // Updates reach the list first; a record whose state is no longer active is then
        // deselected through onItemSelected(null), which removes or pops its detail view.
        saleRecordsListFragment.onItemUpdated(saleRecord);

        // Any state other than 0 clears the current selection
        if (saleRecord.getState() != Item.State.ACTIVE.getStateValue()) {
            onItemSelected(null);
        }
    }

    private String title() {
        // Formats the mob-specific title with the mob name when one was found, else uses the
        // general sale-records title.
        return associatedMobName != null ? getString(R.string.sale_records_mob_specific_title, associatedMobName) : getString(R.string.nav_salerecords);
    }
}
