/*
 * Lets the user stage moves of mobs of one asset type from a source paddock into a target paddock,
 * then commits all staged moves in one Transaction when the save menu item is chosen. onCreate
 * reads the intent extras, loads every mob in both paddocks, filters them by type into fromList
 * and toList, and wraps each list in an adapter stack shown in a ListView. Tapping a source row
 * opens an amount dialog that feeds moveMobInUI, which records a MoveContext in mobsToMoveList and
 * in two uuid-keyed maps the adapters read when drawing sizes; tapping a target row or the
 * snackbar's undo reverses it through undoMoveInUI. After each change the earliest allowed move
 * date, both DSE loads and the grazing-day labels are recomputed, and the feed budget calculator
 * fragment in the bottom sheet reports back over the event bus while the activity is started.
 */
package com.obnetec.app.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.obnetec.R;
import com.obnetec.api.model.AssetType;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.domain.Domain;
import com.obnetec.app.domain.DomainService;
import com.obnetec.app.domain.mob.NlisEarTag;
import com.obnetec.app.eventbus.Bus;
import com.obnetec.app.eventbus.Subscribe;
import com.obnetec.app.module.UserAnalytics;
import com.obnetec.app.services.CopyService;
import com.obnetec.app.services.mob.MobMovementService;
import com.obnetec.app.services.mob.MobStateService;
import com.obnetec.app.services.paddock.PastureGrowthService;
import com.obnetec.app.ui.view.CalendarDatePickerHelper;
import com.obnetec.app.util.FormatUtils;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.animals.MobLivestockGroup;
import com.obnetec.domain.model.place.Pasture;
import com.obnetec.domain.model.record.FeedOnOfferRecord;
import com.obnetec.domain.model.record.FeedOnOfferTargetRecord;
import com.obnetec.domain.persistence.Transaction;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;
import com.nhaarman.listviewanimations.ArrayAdapter;
import com.nhaarman.listviewanimations.itemmanipulation.AnimateAdditionAdapter;
import com.nhaarman.listviewanimations.itemmanipulation.AnimateDismissAdapter;
import com.nhaarman.listviewanimations.itemmanipulation.OnDismissCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import org.joda.time.DateTime;

import timber.log.Timber;

public class MergeMobActivity extends AppCompatActivity {

    /**
     * Intent extra keys. TYPE must hold the exact name of an AssetType constant because it goes
     * through AssetType.valueOf, and TYPE and SOURCE_PADDOCK must both be non-empty or onCreate
     * throws IllegalStateException.
     */
    public static final String TYPE="TYPE";
    public static final String SOURCE_PADDOCK="SOURCE_PADDOCK";
    public static final String TARGET_PADDOCK="TARGET_PADDOCK";
    public static final String TARGET_LATITUDE="TARGET_LATITUDE";
    public static final String TARGET_LONGITUDE="TARGET_LONGITUDE";

    /**
     * undoMoveWithContext compares a row's uuid with this id to skip size changes and removals for
     * the placeholder row.
     */
    private final static String NO_MOB_PLACEHOLDER_ID="NO_MOB_PLACEHOLDER_ID";
    /**
     * One shared instance is added to and removed from the target list by reference, and indexOf
     * compares with equals, so it must never be replaced by a copy.
     */
    private final static MobLivestockGroup NO_MOB_PLACEHOLDER;
    static {
        NO_MOB_PLACEHOLDER = new MobLivestockGroup();
        NO_MOB_PLACEHOLDER.setUuid(NO_MOB_PLACEHOLDER_ID);
        // getView hides the size cell of any row whose breeds text equals this string, so this
        // text also marks the placeholder when rows are drawn.
        NO_MOB_PLACEHOLDER.setBreeds("No mobs in this paddock");
    }

    private LinearLayout targetLayout;
    private TextView fromText;
    private TextView toText;
    private Button moveAllBtn;
    private ListView listSource;
    private ListView listTarget;
    private CategoryInfoAdapter targetAdapter;
    private CategoryInfoAdapter sourceAdapter;

    @Inject CopyService copyService;
    @Inject MobMovementService mobMovementService;
    @Inject PastureGrowthService pastureGrowthService;
    @Inject User user;
    @Inject Bus eventBus;
    @Inject UserAnalytics userAnalytics;
    @Inject DomainService domainService;
    @Inject MobStateService mobStateService;

    @BindView(R.id.coordinatorLayout) CoordinatorLayout coordinatorLayout;
    @BindView(R.id.dateText) TextView dateText;

    @BindView(R.id.fromDseLoad) TextView fromDseLoad;
    @BindView(R.id.fromArableArea) TextView fromArableArea;
    @BindView(R.id.fromGrazingDays) TextView fromGrazingDays;

    @BindView(R.id.toDseLoad) TextView toDseLoad;
    @BindView(R.id.toArableArea) TextView toArableArea;
    @BindView(R.id.toGrazingDays) TextView toGrazingDays;

    private CalendarDatePickerHelper datePicker;
    /**
     * Every mob in each paddock, of all asset types; unlike fromList and toList these are not
     * filtered by type, so the DSE loads count all livestock in the paddock.
     */
    private List<MobLivestockGroup> allSourcePaddockMobs = new ArrayList<>();
    private List<MobLivestockGroup> allTargetPaddockMobs = new ArrayList<>();

    /**
     * Type-filtered lists handed to the source and target adapters; the row click listeners look
     * mobs up in them by row position.
     */
    private List<MobLivestockGroup> fromList;
    private List<MobLivestockGroup> toList;
    /**
     * Pending moves in the order they were staged. moveMobInUI adds a context only when
     * getExistingMoveContext finds none for the mob, undoMoveWithContext removes it, and
     * performMove hands the whole list to the move service.
     */
    private List<MobMovementService.MoveContext> mobsToMoveList;
    private AnimateAdditionAdapter<MobLivestockGroup> animateAdditionAdapter;
    private AnimateDismissAdapter animateDismissAdapter;
    private AnimateAdditionAdapter<MobLivestockGroup> sourceAnimateAdditionAdapter;
    private AnimateDismissAdapter sourceAnimateDismissAdapter;

    private Dialog splitMobDialog = null;

    /**
     * Set when moveMobInUI creates a new move context and reset, together with splitDialogVisible,
     * whenever the amount dialog is dismissed.
     */
    private boolean didMoveMob = false;
    private boolean splitDialogVisible = false;

    /**
     * targetMobToMoveContext is keyed by merge-target uuid and read by the target adapter, which
     * adds the staged amount to a row's size; sourceMobToMoveContext is keyed by the moved mob's
     * uuid and read by the source adapter, which subtracts it.
     */
    private Map<String, MobMovementService.MoveContext> targetMobToMoveContext;
    private Map<String, MobMovementService.MoveContext> sourceMobToMoveContext;
    private Pasture sourcePaddock;
    private Pasture targetPaddock;

    private double latitude;
    private double longitude;

    /**
     * Inputs to the source paddock's grazing-day label: the DSE load is set by
     * updateProjectedSourceAndTargetDse and the other three by
     * setupSourcePaddockFeedBudgetCalculation.
     */
    private double sourcePaddockDseLoad;
    private double sourcePaddockFeedOnOffer;
    private double sourcePaddockFeedOnOfferTarget;
    private double sourcePaddockPastureGrowthRate;

    /**
     * One millisecond after the last conflicting event for the mobs being moved, capped at the
     * current time; it is the date picker's minimum and the clamp applied in performMove.
     */
    private DateTime earliestMovePossibleDate = null;

    /**
     * Stays true until a feed estimate for the source paddock is found; while true the from-label
     * shows the records-missing text and tapping it opens the help dialog.
     */
    private boolean sourcePaddockGrazingDaysRecordsMissing = true;

    /**
     * Set before the transaction starts so a second save tap during a move does nothing; cleared
     * again only when the transaction is not successful, which lets the user retry.
     */
    private boolean performMoveCalledGuard = false;

    private Toolbar toolbar;
    private Unbinder unbinder;

    // feed budget calculator
    @BindView(R.id.fbc_bottom_sheet) ViewGroup feedBudgetCalculatorView;
    private BottomSheetBehavior bottomSheetBehavior;
    private MobMoveFeedBudgetCalculatorFragment feedBudgetCalculatorFragment;

    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop limits the two @Subscribe handlers to
        // the time the activity is visible.
        eventBus.register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        eventBus.unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbinder stays null when onCreate did not reach ButterKnife.bind.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.split_mob);

        // Injection has to come before any use of the injected services below, and before onStart
        // registers with eventBus.
        ObnetecApplication.get(this).inject(this);
        unbinder = ButterKnife.bind(this);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userAnalytics.event("MobMove",
                        UserAnalytics.attribute("Outcome","Back"));
                onBackPressed();
            }
        });

        setTitle(R.string.dialog_move_mob_title);

        targetLayout = (LinearLayout) findViewById(R.id.targetlayout);
        listSource = (ListView) findViewById(R.id.sourcelist);
        listTarget = (ListView) findViewById(R.id.targetlist);

        moveAllBtn = (Button) findViewById(R.id.moveAll);

        fromText = (TextView) findViewById(R.id.fromText);
        toText = (TextView) findViewById(R.id.toText);

        String typeParam = getIntent().getStringExtra(TYPE);
        String sourcePaddockId = getIntent().getStringExtra(SOURCE_PADDOCK);

        if (typeParam == null || typeParam.isEmpty()) {
            // Anything relying on the type param is not going to work if there is no type param.
            throw new IllegalStateException("type must be provided to merge mob activity");
        }

        if (sourcePaddockId == null || sourcePaddockId.isEmpty()) {
            throw new IllegalStateException("source paddock must be provided to merge mob activity");
        }

        // Throws IllegalArgumentException if the extra is not the name of an AssetType constant.
        AssetType type = AssetType.valueOf(typeParam);
        sourcePaddock = Domain.getPasture(sourcePaddockId);

        Timber.i("moving mobs of type %s from %s", typeParam, sourcePaddockId);

        fromList = new ArrayList<>();
        toList = new ArrayList<>();
        mobsToMoveList = new ArrayList<>();
        targetMobToMoveContext = new HashMap<>();
        sourceMobToMoveContext = new HashMap<>();

        String targetPaddockId = getIntent().getStringExtra(TARGET_PADDOCK);
        targetPaddock = Domain.getPasture(targetPaddockId);

        Timber.i("moving to target paddock: %s",targetPaddockId);

        fromText.setText("From: " + sourcePaddock.getTitle());
        toText.setText("To: " + targetPaddock.getTitle());

        // Both paddocks are queried under the current user's farm name.
        allSourcePaddockMobs.addAll(mobStateService.getMobs(user.getFarmName(), sourcePaddockId));
        allTargetPaddockMobs.addAll(mobStateService.getMobs(user.getFarmName(), targetPaddockId));

        // Only mobs of the requested asset type go into the source list; the same filter is
        // applied to the target list next.
        for (MobLivestockGroup mob : allSourcePaddockMobs) {
            if (mob.getAssetType().equals(type)) {
                fromList.add(mob);
            }
        }

        for (MobLivestockGroup mob : allTargetPaddockMobs) {
            if (mob.getAssetType().equals(type)) {
                toList.add(mob);
            }
        }

        // moveMobInUI removes the placeholder on every staged move, and undoMoveWithContext puts
        // it back when the target list becomes empty.
        if (toList.isEmpty()) {
            // No mobs yet for this paddock, show placeholder.
            toList.add(NO_MOB_PLACEHOLDER);
        }

        // Coordinates fall back to 0 when the extras are absent and are passed unchanged to the
        // move service.
        latitude = getIntent().getDoubleExtra(TARGET_LATITUDE, 0);
        longitude = getIntent().getDoubleExtra(TARGET_LONGITUDE, 0);

        // target
        targetAdapter = new CategoryInfoAdapter(toList, targetMobToMoveContext, true);
        // Each side is wrapped as base adapter, then AnimateAdditionAdapter, then
        // AnimateDismissAdapter, and the outermost wrapper is what the ListView gets. The target
        // adapter is built with true so staged amounts are added to its rows; the source adapter
        // with false so they are subtracted.
        animateAdditionAdapter = new AnimateAdditionAdapter<>(targetAdapter);

        // source
        sourceAdapter = new CategoryInfoAdapter(fromList, sourceMobToMoveContext, false);
        sourceAnimateAdditionAdapter = new AnimateAdditionAdapter<>(sourceAdapter);
        sourceAnimateDismissAdapter = new AnimateDismissAdapter(sourceAnimateAdditionAdapter,
                new OnDismissCallback() {
                    @Override
                    public void onDismiss(final AbsListView listView, final int[] reverseSortedPositions) {
                        // The positions come in reverse sorted order, so removing from the highest
                        // index first keeps the lower indexes valid.
                        for (int position : reverseSortedPositions) {
                            sourceAdapter.remove(position);
                        }
                    }
                });

        moveAllBtn.setEnabled(true);

        animateDismissAdapter = new AnimateDismissAdapter(animateAdditionAdapter,
                new OnDismissCallback() {
                    @Override
                    public void onDismiss(final AbsListView listView,
                                          final int[] reverseSortedPositions) {
                        for (int position : reverseSortedPositions) {
                            targetAdapter.remove(position);
                        }
                    }
                });

        // Each dismiss adapter is tied to its list view before the adapters are installed, so
        // dismiss animations know which list to animate.
        sourceAnimateDismissAdapter.setAbsListView(listSource);
        animateDismissAdapter.setAbsListView(listTarget);
        listTarget.setAdapter(animateDismissAdapter);
        listSource.setAdapter(sourceAnimateDismissAdapter);

        // A short tap and a long press on a source row both open the amount dialog for that mob.
        listSource.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MobLivestockGroup mob = fromList.get(position);
                launchMoveMobDialog(mob);

            }
        });

        listSource.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                MobLivestockGroup mob = fromList.get(position);
                launchMoveMobDialog(mob);
                return true;
            }
        });

        // Tapping a target row undoes every pending move involving that mob; for the placeholder
        // row no context matches its uuid, so nothing changes.
        listTarget.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                MobLivestockGroup mob = toList.get(position);
                undoMoveInUI(mob);


            }
        });

        DateTime now = new DateTime();

        // Runs before the date picker exists, so the null check inside skips setMinDate here and
        // the builder receives the value instead.
        calculateEarliestMoveDate();

        datePicker = new CalendarDatePickerHelper.Builder(getSupportFragmentManager(), dateText)
                .setMinDate(earliestMovePossibleDate)
                .setMaxDate(now)
                .displayDateAsAgeInMonths(false)
                .build();

        // The arable area is rounded to whole hectares, e.g. 12.6 shows as "Arable area: 13 ha".
        fromArableArea.setText(String.format(Locale.ENGLISH, "Arable area: %.0f ha",sourcePaddock.getArableLandSize()));
        toArableArea.setText(String.format(Locale.ENGLISH, "Arable area: %.0f ha",targetPaddock.getArableLandSize()));

        // feed budget calculator stuff
        feedBudgetCalculatorFragment = MobMoveFeedBudgetCalculatorFragment.newInstance(targetPaddockId);
        // The calculator fragment is created for the target paddock; onResume and the grazing-days
        // event read its calculated days, and updateProjectedSourceAndTargetDse feeds it the
        // target DSE load.
        getSupportFragmentManager().beginTransaction().replace(R.id.fbc_container, feedBudgetCalculatorFragment).commit();

        bottomSheetBehavior = BottomSheetBehavior.from(feedBudgetCalculatorView);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // Any state other than collapsed, including dragging and settling, is reported to
                // the fragment as expanded.
                feedBudgetCalculatorFragment.setExpanded(newState != BottomSheetBehavior.STATE_COLLAPSED);

                // dismiss keyboard when the calculator collapses
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(bottomSheet.getApplicationWindowToken(), 0);
                }
            }
            @Override
            public void onSlide(View bottomSheet, float slideOffset) { }
        });

        // Each change to the date text passes the picked date to the calculator fragment and
        // re-estimates the source paddock's feed for that date.
        dateText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                updateProjectedFeedOnOfferFromMoveDate();
            }
        });

        TypedValue tv = new TypedValue();
        // 200 px is the fallback when the theme does not resolve actionBarSize; the peek height
        // makes the collapsed sheet show a strip as tall as an action bar.
        int actionBarHeight = 200;
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }
        bottomSheetBehavior.setPeekHeight(actionBarHeight);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    /**
     * Builds the list of mobs whose later events could conflict with a move, asks the movement
     * service for the last conflicting event at the target paddock, and moves the date one
     * millisecond past it. Example: a last conflict at 10:00:00.000 gives 10:00:00.001; if that
     * lies after the current time, the current time is used, so the minimum never passes the
     * picker's maximum set in onCreate. The lastMoveConflictEvent result must be non-null for
     * plusMillis.
     */
    private void calculateEarliestMoveDate() {
        // if there are any mobs being added, these become the mobs that can't
        // have existing overrides after their respective move dates. if there's
        // none just use the original set.
        List<MobLivestockGroup> beingMoved = new ArrayList<>();
        for (MobMovementService.MoveContext context : mobsToMoveList) {
            beingMoved.add(context.getMobLivestockGroupToMove());
        }
        // With nothing staged yet, the whole type-filtered source list is used, so the picker
        // starts bounded for any mob that could still be moved.
        if (beingMoved.size() == 0) {
            beingMoved = fromList;
        }

        DateTime now = new DateTime();
        earliestMovePossibleDate = mobMovementService.lastMoveConflictEvent(targetPaddock.getUuid(), beingMoved).plusMillis(1);

        if (earliestMovePossibleDate.isAfter(now.getMillis())) {
            earliestMovePossibleDate = now;
        }
        if (datePicker != null) {
            datePicker.setMinDate(earliestMovePossibleDate);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Order matters: updateFromPaddockGrazingDaysLabel reads the feed values set by the first
        // call and the DSE load set by the second.
        setupSourcePaddockFeedBudgetCalculation();
        updateProjectedSourceAndTargetDse();
        updateFromPaddockGrazingDaysLabel();
        updateToPaddockGrazingDaysLabel(); // also called from event
    }

    private void setupSourcePaddockFeedBudgetCalculation() {
        // With no date picked yet, the estimate is made for the current time.
        DateTime applicationDate = datePicker.getDate();
        PastureGrowthService.FeedBudgetResult result;
        if (applicationDate != null) {
            result = pastureGrowthService.estimatePaddockFeedOnOffer(sourcePaddock, applicationDate.getMillis());
        } else {
            result = pastureGrowthService.estimatePaddockFeedOnOffer(sourcePaddock, System.currentTimeMillis());
        }
        if (result == null) {
            sourcePaddockGrazingDaysRecordsMissing = true;
        } else {
            sourcePaddockGrazingDaysRecordsMissing = false;
            sourcePaddockFeedOnOffer = result.feedOnOffer;
            sourcePaddockPastureGrowthRate = result.pastureGrowthRate;
            FeedOnOfferTargetRecord feedOnOfferTargetRecord = pastureGrowthService.getFeedOnOfferTarget(sourcePaddock.getUuid());
            // 1000.0 is used as the feed-on-offer target when the paddock has no target record.
            sourcePaddockFeedOnOfferTarget = feedOnOfferTargetRecord != null ? feedOnOfferTargetRecord.getFeedOnOffer() : 1000.0;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first collapses an expanded calculator sheet; only a second press leaves the
        // activity.
        if (bottomSheetBehavior != null && bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else {
            super.onBackPressed();
        }
    }

    @Subscribe
    public void onFeedBudgetCalculatorHeaderClickEvent(MobMoveFeedBudgetCalculatorFragment.HeaderClickEvent event) {
        // The header click toggles the sheet between expanded and collapsed; the analytics event
        // is sent only when opening it.
        if (bottomSheetBehavior != null) {
            if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            } else {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                userAnalytics.event("MobMove",
                        UserAnalytics.attribute("Intermediate","OpenFeedBudgetCalculator"));
            }
        }
    }

    // sent by the calculator fragment when its grazing days change
    @Subscribe
    public void onFeedBudgetCalculatorGrazingDaysChangedEvent(MobMoveFeedBudgetCalculatorFragment.GrazingDaysChangedEvent event) {
        updateToPaddockGrazingDaysLabel();
    }

    private void updateFromPaddockGrazingDaysLabel() {
        if (sourcePaddockGrazingDaysRecordsMissing) {
            fromGrazingDays.setText(R.string.feed_budget__records_missing);
        } else {
            // Net growth comes from the source paddock's growth rate and its projected DSE load,
            // and the remaining days from that growth, the current feed on offer and the target.
            // 100 days or more shows the surplus text; otherwise the value picks the plural form
            // truncated to an int and is also passed as the format argument, e.g. 4.7 days picks
            // the form for 4 and formats 4.7.
            double netGrowth = pastureGrowthService.calculateFeedSurplusOrDeficit(sourcePaddockPastureGrowthRate, 0.0, 0.01, sourcePaddockDseLoad);
            double days = pastureGrowthService.calculateGrazingDaysRemaining(netGrowth, sourcePaddockFeedOnOffer, sourcePaddockFeedOnOfferTarget);
            if (days >= 100.0) {
                fromGrazingDays.setText(R.string.feed_budget__grazing_days_surplus);
            } else {
                fromGrazingDays.setText(getResources().getQuantityString(R.plurals.feed_budget__grazing_days, (int) days, days));
            }
        }
    }

    @OnClick(R.id.fromGrazingDays)
    protected void onFromPaddockGrazingDaysClick() {
        if (sourcePaddockGrazingDaysRecordsMissing) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.feed_budget__records_missing_help)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    })
                    .show();
        }
    }

    private void updateToPaddockGrazingDaysLabel() {
        // The target label comes entirely from the calculator fragment, using the same 100-day
        // cutoff and plural handling as the source label.
        double days = feedBudgetCalculatorFragment.getCalculatedGrazingDays();
        if (days >= 100.0) {
            toGrazingDays.setText(R.string.feed_budget__grazing_days_surplus);
        } else {
            toGrazingDays.setText(getResources().getQuantityString(R.plurals.feed_budget__grazing_days, (int) days, days));
        }
    }

    private void updateProjectedFeedOnOfferFromMoveDate() {
        // The date is forwarded to the fragment only when both it and the picker exist and a date
        // has been picked; the source paddock estimate and label are refreshed in every case.
        if (feedBudgetCalculatorFragment != null && datePicker != null) {
            DateTime applicationDate = datePicker.getDate();
            if (applicationDate != null) {
                feedBudgetCalculatorFragment.updateEstimateTimestamp(applicationDate.getMillis());
            }
        }
        setupSourcePaddockFeedBudgetCalculation();
        updateFromPaddockGrazingDaysLabel();
    }

    // recalculates the DSE load of both paddocks with the pending moves applied
    private void updateProjectedSourceAndTargetDse() {

        // Each source mob counts with its size minus any staged amount, times its DSE, and the sum
        // is divided by the arable area. Example: a mob of 50 with DSE 1.5 and 20 staged gives 30
        // × 1.5 = 45; over 9 ha that is 5.0, shown as "DSE: 5 kg DM/ha/day".
        sourcePaddockDseLoad = 0.0;
        for (MobLivestockGroup mob : allSourcePaddockMobs) {
            int size = mob.getSize();
            MobMovementService.MoveContext moveContext = sourceMobToMoveContext.get(mob.getUuid());
            if (moveContext != null) {
                size -= moveContext.getAmountMoved();
            }
            sourcePaddockDseLoad += mob.getDse() * size * 1.0;
        }
        // With an arable area of zero or less the label is blanked and sourcePaddockDseLoad keeps
        // the undivided total, which the grazing-day label then uses.
        if (sourcePaddock.getArableLandSize() > 0) {
            sourcePaddockDseLoad /= sourcePaddock.getArableLandSize();
            fromDseLoad.setText(String.format(Locale.ENGLISH, "DSE: %.0f kg DM/ha/day",sourcePaddockDseLoad));
        } else {
            fromDseLoad.setText("");
        }

        double targetPaddockDseLoad = 0.0;
        // All current target mobs count at their full size before staged moves are added on top.
        for (MobLivestockGroup mob : allTargetPaddockMobs) {
            targetPaddockDseLoad += mob.getSize() * mob.getDse() * 1.0;
        }
        // Each staged move adds its amount times the DSE of its merge target when it has one, else
        // of the moved mob itself.
        for (MobMovementService.MoveContext moveContext : mobsToMoveList) {
            MobLivestockGroup targetMob = moveContext.getMergeTarget();
            if (targetMob == null) {
                targetMob = moveContext.getMobLivestockGroupToMove();
            }
            targetPaddockDseLoad += moveContext.getAmountMoved() * targetMob.getDse() * 1.0;
        }
        if (targetPaddock.getArableLandSize() > 0) {
            targetPaddockDseLoad /= targetPaddock.getArableLandSize();
            toDseLoad.setText(String.format(Locale.ENGLISH, "DSE: %.0f kg DM/ha/day",targetPaddockDseLoad));
        } else {
            toDseLoad.setText("");
        }

        // The fragment receives the per-hectare load, or the undivided total when the target's
        // arable area is zero or less.
        if (feedBudgetCalculatorFragment != null) {
            feedBudgetCalculatorFragment.updatePaddockDseLoad(targetPaddockDseLoad);
        }
    }

    @OnClick(R.id.moveAll)
    protected void onMoveAllClicked(View view) {
        // Iterates over a snapshot of the adapter's items because moveMobInUI removes fully moved
        // mobs from sourceAdapter during the loop.
        List<MobLivestockGroup> toMove = new ArrayList<>(sourceAdapter);
        for (MobLivestockGroup mobLivestockGroup : toMove) {
                // Each mob is staged with its full size, so every one leaves the source list; a
                // mob already partly staged gets its context amount overwritten with the full size
                // rather than increased.
                moveMobInUI(mobLivestockGroup.getMobSize(), mobLivestockGroup);
        }

        userAnalytics.event("MobMove",
                UserAnalytics.attribute("Intermediate","MoveAll"));

        // A null mob makes the snackbar offer to undo the whole move-all.
        showUndoMove(null);
    }

    private void performMove() {

        // nowMillis is the recording time passed to the move service alongside the chosen
        // application date.
        long nowMillis = new Date().getTime();

        if  (mobsToMoveList.size() > 0) {

            // guard against performing the move twice
            if (!performMoveCalledGuard) {

                performMoveCalledGuard = true;

                Transaction transaction = new Transaction();

                try {
                    // the move date is clamped to the earliest possible date

                    DateTime applicationDate = datePicker.getDate();
                    // A picked date earlier than the earliest allowed move date is replaced by
                    // that date.
                    if (applicationDate.isBefore(earliestMovePossibleDate)) {
                        applicationDate = earliestMovePossibleDate;
                    }
                    // An exit feed-on-offer record for the source paddock is written only when an
                    // estimate exists; it, the calculator's records and the move itself all share
                    // one transaction, whose isSuccessful result decides the toast and whether the
                    // activity finishes.
                    PastureGrowthService.FeedBudgetResult exitFoo = pastureGrowthService.estimatePaddockFeedOnOffer(sourcePaddock, applicationDate.getMillis());
                    if (exitFoo != null) {
                        pastureGrowthService.createFeedOnOfferRecord(sourcePaddock.getUuid(), exitFoo.feedOnOffer, applicationDate.getMillis(), FeedOnOfferRecord.EventType.MOB_EXIT, FeedOnOfferRecord.Method.CALCULATE, transaction);
                    }

                    feedBudgetCalculatorFragment.saveUpdatedRecords(applicationDate.getMillis(), transaction);
                    mobMovementService.move(transaction, targetPaddock, mobsToMoveList, latitude, longitude, nowMillis, applicationDate.getMillis());
                } finally {
                    // The finally block shows a toast even when one of the calls throws; the
                    // exception then leaves the method and skips the guard reset below.
                    if (transaction.isSuccessful()) {
                        Toast.makeText(this, "Successfully moved livestock", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, "An error occurred moving your livestock. Please try again.", Toast.LENGTH_SHORT).show();
                    }
                }

                if (!transaction.isSuccessful()) {
                    performMoveCalledGuard = false;
                    return;
                }

                userAnalytics.event("MobMove",
                        UserAnalytics.attribute("Outcome","Move"),
                        UserAnalytics.attribute("Size", mobsToMoveList.size()));

                // The activity finishes with RESULT_OK only after a successful transaction.
                setResult(RESULT_OK);
                finish();

            } // performMoveCalledGuard

        } else {
            Toast.makeText(this, R.string.dialog_move__no_mob_selected, Toast.LENGTH_SHORT).show();
            return;
        }


    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.generic_save_menu, menu);

        Menu m = toolbar.getMenu();
        // The save item gets a white plus-square icon; selecting it runs performMove through
        // onOptionsItemSelected.
        m.findItem(R.id.save_btn).setIcon(new IconicsDrawable(this, FontAwesome.Icon.faw_plus_square).color(getResources().getColor(R.color.white)).actionBar().paddingDp(3));

        return true;
    }

    public boolean onOptionsItemSelected(android.view.MenuItem item) {

        boolean ret = false;
        switch (item.getItemId()) {
            case R.id.save_btn:
                ret = true;
                performMove();
                break;
        }

        return ret;
    }

    /**
     * Opens a dialog prefilled with the part of the mob not yet staged, e.g. 30 for a mob of 50
     * with 20 already staged.
     */
    private void launchMoveMobDialog(final MobLivestockGroup sourceMobGroup) {


        splitMobDialog = new Dialog(this);
        splitMobDialog.setContentView(R.layout.split_mob_specify_amount_dialog);
        splitMobDialog.setTitle(getString(R.string.dialog_move__split_dialog));
        final EditText amount = (splitMobDialog.findViewById(R.id.amountToMove));
        int mobSize = sourceMobGroup.getMobSize();
        if (sourceMobToMoveContext.containsKey(sourceMobGroup.getUuid())) {
            mobSize -= sourceMobToMoveContext.get(sourceMobGroup.getUuid()).getAmountMoved();
        }
        amount.setText(String.valueOf(mobSize));

        Button declineButton = (splitMobDialog.findViewById(R.id.cancelButton));
        declineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                splitMobDialog.dismiss();
            }
        });
        Button okButton = (splitMobDialog.findViewById(R.id.okButton));
        // Dismissing the dialog by any route resets both flags; hiding the keyboard is posted so
        // it runs after the dismiss has finished.
        splitMobDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                didMoveMob = false;
                splitDialogVisible = false;

                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Hide keyboard whenever we navigate away from the page
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(toolbar.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                });
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field does nothing. Text that is not an integer, or that overflows an
                // int, shows the too-big toast and keeps the dialog open.
                if (amount.length() > 0) {
                    int moveAmount;
                    try {
                        moveAmount = Integer.valueOf(amount.getText().toString());
                    } catch (NumberFormatException e) {
                        Toast.makeText(MergeMobActivity.this, getString(R.string.dialog_move__error__split_to_big),Toast.LENGTH_SHORT).show();
                        return;
                    }

                    MobMovementService.MoveContext moveContext = getExistingMoveContext(sourceMobGroup);
                    if (moveContext != null) {
                        // The entered number adds to what is already staged, because moveMobInUI
                        // expects the total. Example: 20 staged plus 10 entered gives 30, within a
                        // mob of 50, so 30 is staged; entering 40 gives 60, which is over 50, so
                        // the too-big toast shows and the dialog stays open.
                        moveAmount += moveContext.getAmountMoved();
                    }

                    if (moveAmount > sourceMobGroup.getMobSize()) {

                        Toast.makeText(MergeMobActivity.this, getString(R.string.dialog_move__error__split_to_big), Toast.LENGTH_SHORT).show();

                    } else {

                        moveMobInUI(moveAmount, sourceMobGroup);
                        splitMobDialog.dismiss();
                        splitDialogVisible = false;

                        showUndoMove(sourceMobGroup);
                    }
                }
            }
        });

        splitMobDialog.show();
        splitDialogVisible = true;
    }

    // a null source mob undoes a move of all mobs
    private void showUndoMove(final MobLivestockGroup sourceMobGroup) {

        String label;
        if (sourceMobGroup != null) {
            label = getString(R.string.dialog_move__undo_move_label);
        } else {
            label = getString(R.string.dialog_move__undo_move_all_label);
        }

        Snackbar snackbar = Snackbar.make(coordinatorLayout, label, Snackbar.LENGTH_LONG).
                setAction(getString(R.string.app__button__undo), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        userAnalytics.event("MobMove",
                                UserAnalytics.attribute("Intermediate","UndoMove"),
                                UserAnalytics.attribute("UndoAll",Boolean.toString(sourceMobGroup == null)));
                        if (sourceMobGroup != null) {
                            undoMoveInUI(sourceMobGroup);
                        } else {
                            // Undo move all
                            List<MobLivestockGroup> toMove = new ArrayList<>(targetAdapter);
                            for (MobLivestockGroup mobLivestockGroup : toMove) {
                                undoMoveInUI(mobLivestockGroup);
                            }
                        }
                    }
                });
        snackbar.setActionTextColor(Color.WHITE);
        snackbar.show();

    }

    /**
     * Instead of performing the real move immediately, update the UI and store values.
     * Move actually occurs on confirm.
     * @param moveAmount part of an existing mob or a whole mob
     * @param sourceMobGroup mob being moved from source
     */
    private void moveMobInUI(int moveAmount, final MobLivestockGroup sourceMobGroup) {
        // moveAmount is the total staged for this mob, not an increment, so an existing context
        // has its amount overwritten.
        MobMovementService.MoveContext moveContext = getExistingMoveContext(sourceMobGroup);
        if (moveContext != null) {
            moveContext.setAmountMoved(moveAmount);
        } else {
            didMoveMob = true;
            moveContext = mobMovementService.createMoveContext(sourceMobGroup, moveAmount, targetPaddock);
            mobsToMoveList.add(moveContext);
            sourceMobToMoveContext.put(sourceMobGroup.getUuid(), moveContext);
        }

        // Only a move of the whole mob removes its source row. Example: 50 of 50 removes it; 30 of
        // 50 keeps the row, and the source adapter draws it as 20 through sourceMobToMoveContext.
        if (moveContext.getAmountMoved() == sourceMobGroup.getMobSize()) {
            // If we're moving the entire amount of the mob, just remove it from the top list.
            sourceAdapter.remove(sourceMobGroup);
        }

        // When the service chose a merge target, the target row is drawn from
        // targetMobToMoveContext. If another source mob is already merging into the same target, a
        // new context with the summed amount is created for display only; it is never added to
        // mobsToMoveList. Example: 10 from mob A staged into target T, then 15 from mob B, leaves
        // T's entry holding 25.
        if (moveContext.getMergeTarget() != null) {
            MobMovementService.MoveContext targetMobMoveContext = moveContext;
            String targetMobId = moveContext.getMergeTarget().getUuid();
            if (targetMobToMoveContext.containsKey(targetMobId)) {
                // Add to the existing move amount for that mob.
                // But only if this is not the same mob.
                MobMovementService.MoveContext existingMoveContext = targetMobToMoveContext.get(targetMobId);
                if (!existingMoveContext.getMobLivestockGroupToMove().getUuid().equals(targetMobMoveContext.getMobLivestockGroupToMove().getUuid())) {
                    int totalMoveAmount = existingMoveContext.getAmountMoved() + moveAmount;
                    targetMobMoveContext = mobMovementService.createMoveContext(sourceMobGroup, totalMoveAmount, targetPaddock);
                }
            }
            targetMobToMoveContext.put(moveContext.getMergeTarget().getUuid(), targetMobMoveContext);
        } else {
            // Update the amount of the mob in the bottom list.
            int targetIndex = indexOf(targetAdapter, sourceMobGroup);
            if (targetIndex > -1) {
                targetAdapter.get(targetIndex).setMobSize(moveAmount);
            } else {
                // The clone only stands in for display. indexOf matches by equals, so later
                // lookups find it only if MobLivestockGroup equality matches it to its source mob.
                MobLivestockGroup tempTarget = copyService.clone(sourceMobGroup, false, false);
                tempTarget.setMobSize(moveAmount);
                targetAdapter.add(tempTarget);
            }
        }

        // The set of moved mobs may have changed, so the earliest move date and the picker's
        // minimum are recomputed.
        calculateEarliestMoveDate();

        // The placeholder is removed on every staged move, and both lists are redrawn before the
        // DSE load and source label are refreshed.
        targetAdapter.remove(NO_MOB_PLACEHOLDER);
        sourceAdapter.notifyDataSetChanged();

        targetAdapter.notifyDataSetChanged();

        updateProjectedSourceAndTargetDse();
        updateFromPaddockGrazingDaysLabel();
    }

    private void undoMoveInUI(MobLivestockGroup contextMob) {
        // undo every pending move context involving this mob
        MobMovementService.MoveContext moveContext = getExistingMoveContext(contextMob);
        // Each pass removes the found context from mobsToMoveList, so the loop ends once no
        // context involves the mob, whether as moved mob or as merge target.
        while (moveContext != null) {
            undoMoveWithContext(contextMob, moveContext);
            moveContext = getExistingMoveContext(contextMob);
        }
    }

    /**
     * Removes one staged move and rolls back the rows it changed. The row to find in the target
     * list is the merge target, or the mob passed in when there is none; when that row is absent
     * or is the placeholder, only the pending list, earliest date and DSE loads change, and the
     * two uuid maps keep their entries.
     */
    private void undoMoveWithContext(MobLivestockGroup contextMob, MobMovementService.MoveContext moveContext) {
        if (moveContext != null ) {
            MobLivestockGroup mobBeingMoved = moveContext.getMobLivestockGroupToMove();
            MobLivestockGroup targetMobLivestockGroup = moveContext.getMergeTarget();
            if (targetMobLivestockGroup == null) {
                targetMobLivestockGroup = contextMob;
            }
            mobsToMoveList.remove(moveContext);

            int targetIndex = indexOf(targetAdapter, targetMobLivestockGroup);
            // if the entry is in the "no mobs in this paddock" placeholder position don't
            // do any of the subtractions for size/removing
            if (targetIndex > -1 && !targetMobLivestockGroup.getUuid().equals(NO_MOB_PLACEHOLDER_ID)) {
                MobLivestockGroup targetMob = targetAdapter.get(targetIndex);
                if (moveContext.getMergeTarget() != null) {
                    targetMobToMoveContext.remove(moveContext.getMergeTarget().getUuid());

                    // The target row's size is reduced only when the moved mob and its merge
                    // target share a uuid; for other merges the staged amount lived only in
                    // targetMobToMoveContext, whose entry is removed just above.
                    if (moveContext.getMobLivestockGroupToMove().getUuid().equals(moveContext.getMergeTarget().getUuid())) {
                        targetMob.setSize(targetMob.getSize() - moveContext.getAmountMoved());
                    }
                } else {
                    // Without a merge target the row was added or resized by moveMobInUI, and it
                    // is removed here whole.
                    targetAdapter.remove(targetIndex);
                }

                // Add the mob back in source list if needed.
                int sourceIndex = indexOf(sourceAdapter, mobBeingMoved);
                if (sourceIndex == -1) {
                    sourceAdapter.add(moveContext.getMobLivestockGroupToMove());
                }

                // Be nice and add the no mobs placeholder back in
                if (targetAdapter.size() == 0) {
                    targetAdapter.add(NO_MOB_PLACEHOLDER);
                }

                // Both map entries are dropped so the adapters stop adding or subtracting the
                // staged amount when the rows are redrawn.
                sourceMobToMoveContext.remove(mobBeingMoved.getUuid());
                targetMobToMoveContext.remove(targetMobLivestockGroup.getUuid());

                sourceAdapter.notifyDataSetChanged();
                targetAdapter.notifyDataSetChanged();
            }

            // The earliest date and DSE loads are recomputed even when no row was found above,
            // because the pending list changed.
            calculateEarliestMoveDate();
            updateProjectedSourceAndTargetDse();
        }
    }

    /**
     * Returns the first pending context whose moved mob or merge target has the given mob's uuid,
     * or null; when several match, staging order decides which one is returned.
     */
    private MobMovementService.MoveContext getExistingMoveContext(MobLivestockGroup sourceMobGroup) {
        MobMovementService.MoveContext context = null;
        for (MobMovementService.MoveContext existingContext : mobsToMoveList) {
            if (existingContext != null) {
                if (existingContext.getMobLivestockGroupToMove().getUuid().equals(sourceMobGroup.getUuid()) ||
                    existingContext.getMergeTarget() != null && existingContext.getMergeTarget().getUuid().equals(sourceMobGroup.getUuid())) {
                    context = existingContext;
                    break;
                }
            }
        }
        return context;
    }

    /**
     * Linear scan comparing each row with equals, returning the first matching position or -1; a
     * null row would throw NullPointerException.
     */
    public int indexOf(ArrayAdapter adapter, Object item) {
        int pos = -1;
        for (int i = 0; i < adapter.size(); i++) {
            Object object = adapter.getItem(i);
            if (object.equals(item)) {
                pos = i;
                break;
            }
        }
        return pos;
    }


    /**
     * Draws mob rows for either list. The size shown is the mob's size adjusted by any staged
     * amount from the map passed in, added for the target list and subtracted for the source list.
     */
    public class CategoryInfoAdapter extends ArrayAdapter<MobLivestockGroup> {

        private Map<String, MobMovementService.MoveContext> tempChangesMap;
        private boolean addTempChanges; // Whether to add or subtract the temp move context from total.

        CategoryInfoAdapter(List<MobLivestockGroup> info, Map<String, MobMovementService.MoveContext> tempChangesMap, boolean addTempChanges) {
            super(info);
            this.tempChangesMap = tempChangesMap;
            this.addTempChanges = addTempChanges;
        }

        @Override
        public int getCount() {
            return super.getCount();
        }

        @Override
        public long getItemId(int location) {
            return super.getItemId(location);
        }


        @Override
        public View getView(int position, View view, ViewGroup parent) {

            CategoryInfoViewHolder holder;
            if (view == null) {
                view = LayoutInflater.from(MergeMobActivity.this).inflate(
                        R.layout.mob_category_item, parent, false);

                holder = new CategoryInfoViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (CategoryInfoViewHolder) view.getTag();
            }

            MobLivestockGroup info = getItem(position);

            // Example: a source mob of 50 with 20 staged draws as 30; a target row with 25 staged
            // into it draws as its own size plus 25. A result of 0 shows empty text.
            int mobSize = info.getMobSize();
            MobMovementService.MoveContext existingTempMoveChanges = tempChangesMap.get(info.getUuid());
            if (existingTempMoveChanges != null) {
                if (addTempChanges) {
                    mobSize += existingTempMoveChanges.getAmountMoved();
                } else {
                    mobSize -= existingTempMoveChanges.getAmountMoved();
                }
            }

            // The ear-tag colour sets the text colour and background of the size cell; not-set,
            // no-tag and mixed tags also add a small second line under the number.
            NlisEarTag tagColour = NlisEarTag.tagByDbValue(info.getColor());
            String sizeSuffix;
            switch (tagColour) {
                case NotSet:
                    sizeSuffix = "<br /><small><small>not set</small></small>";
                    break;
                case None:
                    sizeSuffix = "<br /><small><small>no tag</small></small>";
                    break;
                case Mixed:
                    sizeSuffix = "<br /><small><small>mixed</small></small>";
                    break;
                default:
                    sizeSuffix = "";
            }

            holder.size.setText(mobSize == 0 ? "" : Html.fromHtml(String.format(Locale.ENGLISH, "<b>%d</b>%s", mobSize, sizeSuffix)));
            holder.size.setTextColor(tagColour.getTextColour());
            holder.size.setBackground(tagColour.getRectangleBackgroundDrawable(MergeMobActivity.this, 3));

            holder.breed.setText(info.getBreeds());

            if (info.getIdNum() == null || info.getIdNum().isEmpty()) {
                holder.studId.setVisibility(View.GONE);
            } else {
                holder.studId.setText(getString(R.string.stud_id__label, info.getIdNum()));
                holder.studId.setVisibility(View.VISIBLE);
            }

            // The size cell is hidden when breeds is null or equals the placeholder's text.
            if (info.getBreeds()!=null && !info.getBreeds().equals(NO_MOB_PLACEHOLDER.getBreeds())) {
                holder.size.setVisibility(View.VISIBLE);
            } else {
                holder.size.setVisibility(View.GONE);
            }
            holder.category.setText(info.getSubtype());
            if (info.getWeight()==0) {
                holder.weight.setVisibility(View.GONE);
            } else {
                holder.weight.setText(FormatUtils.getInstance().formatWeight(info.getWeight()) + "kg");
                holder.weight.setVisibility(View.VISIBLE);
            }
            if (info.getDateOfBirth() > 0) {
                String dob = FormatUtils.getInstance().getDate(info.getDateOfBirth());
                holder.age.setText(dob);
                holder.age.setVisibility(View.VISIBLE);
            } else {
                holder.age.setVisibility(View.GONE);
            }

            // The ESI and WHP icons show only while their timestamp is set and still in the
            // future.
            Date currentDate = new Date();
            if (info.getEsi() > 0 && currentDate.getTime() < info.getEsi()) {
                holder.esi.setVisibility(View.VISIBLE);
            } else {
                holder.esi.setVisibility(View.GONE);
            }
            if (info.getWitholding() > 0 && currentDate.getTime() < info.getWitholding()) {
                holder.whp.setVisibility(View.VISIBLE);
            } else {
                holder.whp.setVisibility(View.GONE);
            }

            return view;
        }
    }

    /**
     * Created once per inflated row and stored as the view's tag; getView reuses it for recycled
     * views, and its fields are filled by the generated ViewBinding.
     */
    public static class CategoryInfoViewHolder {

        @BindView(R.id.mobSize) TextView size;
        @BindView(R.id.breed) TextView breed;
        @BindView(R.id.stud_id_num) TextView studId;
        @BindView(R.id.category) TextView category;
        @BindView(R.id.weight) TextView weight;
        @BindView(R.id.age) TextView age;
        @BindView(R.id.esi) ImageView esi;
        @BindView(R.id.whp) ImageView whp;

        CategoryInfoViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
