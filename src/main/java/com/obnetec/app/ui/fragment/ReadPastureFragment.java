/*
 * Shows and edits one pasture, and saves it. onCreate reads the PASTURE_ID argument. onCreateView
 * inflates the layout and injects the services. onViewCreated binds the views, resolves the
 * pasture from saved state or arguments, builds the action bar and the history segments over their
 * containers, fills the fields and starts an async feed load for the crop spinner. onStart pulls a
 * newer withholding date from the database. Event-bus handlers forward record changes to the
 * segments. save copies the view values back, checks the arable area, and writes the pasture
 * together with any state-change activity record in one Transaction. Injection in onCreateView
 * must come before onViewCreated, which uses domainAsync.
 */
package com.obnetec.app.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obnetec.R;
import com.obnetec.api.event.ModificationType;
import com.obnetec.api.model.AssetType;
import com.obnetec.api.model.Deletable;
import com.obnetec.api.model.PaddockStates;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.album.AlbumService;
import com.obnetec.app.album.PictureType;
import com.obnetec.app.domain.Domain;
import com.obnetec.app.domain.DomainAsync;
import com.obnetec.app.domain.DomainService;
import com.obnetec.app.domain.ModelRetrievedListener;
import com.obnetec.app.event.data.ItemChangedEvent;
import com.obnetec.app.event.data.RecordChangedEvent;
import com.obnetec.app.eventbus.Subscribe;
import com.obnetec.app.ui.colorpicker.Utils;
import com.obnetec.app.ui.colorpicker.calendarstock.ColorPickerDialog;
import com.obnetec.app.ui.colorpicker.calendarstock.ColorPickerSwatch;
import com.obnetec.app.ui.fragment.actions.PaddockActionBar;
import com.obnetec.app.ui.fragment.image.AssetImageHandlerFragment;
import com.obnetec.app.ui.fragment.segments.CommentsSegment;
import com.obnetec.app.ui.fragment.segments.CultivationSegment;
import com.obnetec.app.ui.fragment.segments.FeedOnOfferSegment;
import com.obnetec.app.ui.fragment.segments.PaddockSowingHistorySegment;
import com.obnetec.app.ui.fragment.segments.PaddockWormTestSegment;
import com.obnetec.app.ui.fragment.segments.PastureFeedHistorySegment;
import com.obnetec.app.ui.fragment.segments.PastureGrowthRateSegment;
import com.obnetec.app.ui.fragment.segments.PastureHarvestHistorySegment;
import com.obnetec.app.ui.fragment.segments.PastureImprovementSegment;
import com.obnetec.app.util.FormatUtils;
import com.obnetec.domain.model.action.Actions;
import com.obnetec.domain.model.foundation.Asset;
import com.obnetec.domain.model.inventory.Feed;
import com.obnetec.domain.model.place.Pasture;
import com.obnetec.domain.model.record.ActivityRecord;
import com.obnetec.domain.model.record.FeedRecord;
import com.obnetec.domain.model.record.ImprovementRecord;
import com.obnetec.domain.model.record.RecordFactory;
import com.obnetec.domain.persistence.Transaction;
import com.google.android.gms.maps.model.LatLng;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.joda.time.DateTime;
import org.joda.time.Days;

public class ReadPastureFragment extends BaseReadFragment implements Deletable<Pasture>, AssetImageHandlerFragment.ImageSelectedListener {

    public static final String TAG = ReadPastureFragment.class.getName();
    /**
     * Request code whose OK result makes onActivityResult refresh the worm test segment.
     */
    public static final int WORM_TEST = 11;


    /**
     * Each segment is built in onViewCreated over its own container view and is null before then,
     * which is why several lifecycle callbacks check for null.
     */
    PastureFeedHistorySegment pastureFeedHistorySegment;
    PastureImprovementSegment pastureImprovementSegment;
    PastureHarvestHistorySegment paddockHarvestHistorySegment;
    PaddockSowingHistorySegment paddockSowingHistorySegment;
    CultivationSegment cultivationSegment;
    CommentsSegment commentsSegment;
    PaddockWormTestSegment paddockWormTestSegment;
    PastureGrowthRateSegment pastureGrowthRateSegment;
    FeedOnOfferSegment feedOnOfferSegment;


    /**
     * Id from the PASTURE_ID argument, which getPasture uses to load the pasture lazily.
     */
    String pastureId;
    /**
     * Cached pasture, set by setPasture, getPasture or onViewCreated; save edits this same object
     * in place.
     */
    Pasture pasture;
    /**
     * Filled when onCreateView calls inject(this), so the injected services are null before
     * onCreateView.
     */
    @Inject
    RecordFactory recordFactory;
    @Inject
    DomainAsync domainAsync;
    @Inject
    DomainService domainService;
    PaddockActionBar paddockActionBar;
    /**
     * Bound in onViewCreated and released by unbinder in onDestroyView.
     */
    @BindView(R.id.paddockArableArea)
    EditText mPaddockArableAreaText;
    @BindView(R.id.paddockAreaText)
    EditText mPaddockAreaText;
    @BindView(R.id.paddockColor)
    TextView paddockColor;
    @BindView(R.id.paddockEditText)
    EditText mPastureEditText;
    @BindView(R.id.descriptionHeader)
    EditText mDescription;
    @BindView(R.id.withholdingText)
    TextView mWithholdingText;
    @BindView(R.id.statesGroup)
    RadioGroup mStatesGroup;
    @BindView(R.id.activeBtn)
    RadioButton mActiveBtn;
    @BindView(R.id.croppingButton)
    RadioButton mCroppingButton;
    @BindView(R.id.hayButton)
    RadioButton mHayButton;
    @BindView(R.id.vegetationText)
    EditText mVegetationText;

    @BindView(R.id.feedTypeSpinner)
    Spinner feedSpinner;
    /**
     * Feed currently chosen in feedSpinner; save copies its title into the crop type, and leaves
     * the crop type alone while this is null.
     */
    Feed selectedFeed;
    /**
     * Mirrors the spinner's list, so the selection listener can map a position back to a Feed.
     */
    List<Feed> feeds =new ArrayList<>();

    @Inject
    AlbumService albumService;
    @Inject
    ObnetecApplication application;
    /**
     * -1 means no colour was picked in this session; save and the picker then fall back to the
     * pasture's stored colour.
     */
    private int mSelectedColor = -1;
    int[] mColor;
    /**
     * Image reported by onImageSelection; save uses it only if the file still exists.
     */
    File tempSelectedImage=null;
    private Unbinder unbinder;

    /**
     * Holds the feed-load task started in onViewCreated.
     */
    List<AsyncTask> runningTasks = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        // Without arguments pastureId stays null.
        if (b != null){
            pastureId=b.getString("PASTURE_ID");
        }
    }

    /**
     * Get the paddock from the params passed and save it in-case we need it again
     */
    public Pasture getPasture() {
        if (pasture == null) {
            // Loads only on first use and caches the result in pasture.
            pasture = domainService.getById(Pasture.class,pastureId);
        }
        return pasture;
    }

    /**
     * Set the current paddock we are working on
     *
     * @param pasture the paddock to show
     */
    public void setPasture(Pasture pasture) {
        this.pasture = pasture;
        // Also hands the pasture to the base class as its asset.
        setAsset(pasture);
    }

    @Override
    public Asset getAsset() {
        // Goes through getPasture, so the base class sees the lazily loaded pasture.
        return getPasture();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the Layout
        View root = inflater.inflate(R.layout.read_pasture, container, false);

        // Injection must happen here, because onViewCreated uses domainAsync and onStart uses
        // domainService.
        ObnetecApplication.get(getActivity()).inject(this);

        // Palette that the colour picker dialog offers.
        mColor = Utils.ColorUtils.colorChoice(getActivity());
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Need to check to see if the paddock that we are using as a default a fresh version from the DB
        Pasture pastureFromDb = domainService.getById(Pasture.class,pasture.getUuid());

        // Only the modified date and the withholding date are taken from the newer database copy;
        // edits still sitting in the views are kept. For example, a stored date of 2000 against
        // 1000 in memory triggers the refresh, while equal dates skip it.
        if (pastureFromDb.getLastModifiedDate() > pasture.getLastModifiedDate()) {
            pasture.setLastModifiedDate(pastureFromDb.getLastModifiedDate());
            pasture.setWitholdingDate(pastureFromDb.getWitholdingDate());
            populateWithholdingFields();
            pastureImprovementSegment.loadView();
        }

        if (pastureImprovementSegment != null) {
            pastureImprovementSegment.onStart();
        }

    }

    @Override
    public void onStop() {
        super.onStop();

        // The segment exists only once onViewCreated has run.
        if (pastureImprovementSegment != null) {
            pastureImprovementSegment.onStop();
        }
    }

    @Subscribe
    public void handleItemChanged(ItemChangedEvent e) {
    	// UPDATE ANY VIEWS THAT NEED TO PICK UP
    	// CHANGES TO OBJECTS
        if ((e.getAsset() instanceof Pasture) && (e.getRecord() instanceof FeedRecord)) {
            pastureFeedHistorySegment.handleUpdate(e);
        }
    }

    @Subscribe
    public void handleChangeEvent(RecordChangedEvent e) {
        // Only improvement record changes are forwarded; other record types are ignored.
        if (e.getRecord() instanceof ImprovementRecord ) {
            pastureImprovementSegment.handleUpdateEvent(e);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound view fields to null, which is why the async feed callback
        // checks feedSpinner before using it.
        unbinder.unbind();
        paddockActionBar.onDestroyView();
        if (pastureImprovementSegment!=null){
            pastureImprovementSegment.onDestroyView();
        }
        if (pastureFeedHistorySegment!=null){
            pastureFeedHistorySegment.onDestroyView();
        }
    }

    /**
     * Save the current paddock id so we don't lose view state
     * @param outState */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // If no pasture was ever resolved, nothing is saved and onViewCreated falls back to the
        // arguments.
        if (pasture!=null) {
            outState.putString("PASTURE_ID",pasture.getUuid());
        }
    }

    /** When the view is created assign all UI fields and start any async loading jobs */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this,view);
        // The pasture is resolved from saved state first, and only when nothing has already set
        // it, for example through setPasture; the arguments are tried next. It must be non-null
        // after these steps, because every segment below reads it.
        if (pasture==null && savedInstanceState!=null){
            String pastureId = savedInstanceState.getString("PASTURE_ID");
            if (pastureId!=null){
                pasture = Domain.getPasture(pastureId);
            }
        }
        // Try and get the paddock passed in the bundle
        if (pasture==null){
            Bundle b = getArguments();
            if (b != null){
                this.pastureId =b.getString("PASTURE_ID");
                pasture = Domain.getPasture(pastureId);
            }
        }

        // Each piece receives its own container view and the pasture or its uuid, so all of them
        // are built only after the pasture is resolved.
        paddockActionBar = new PaddockActionBar(view.findViewById(R.id.paddockActions),this,pasture,getFragmentManager());
        commentsSegment = new CommentsSegment(view.findViewById(R.id.commentsHistoryContainer),getActivity(),pasture.getUuid(), pasture.getAssetType());
        paddockHarvestHistorySegment = new PastureHarvestHistorySegment(view.findViewById(R.id.harvestHistoryContainer),pasture,this);
        paddockSowingHistorySegment = new PaddockSowingHistorySegment(view.findViewById(R.id.seedHistoryContainer),pasture,this);
        cultivationSegment =  new CultivationSegment(view.findViewById(R.id.cultivationHistoryContainer),pasture,this);
        pastureFeedHistorySegment = new PastureFeedHistorySegment(view.findViewById(R.id.paddockFeedHistoryContainer),getActivity(),pasture, getFragmentManager());
        pastureImprovementSegment = new PastureImprovementSegment(view.findViewById(R.id.paddockImprovementHistoryContainer),this,getActivity(),pasture, getFragmentManager());
        paddockWormTestSegment = new PaddockWormTestSegment(this,view.findViewById(R.id.wormTestContainer),pasture.getUuid());
        pastureGrowthRateSegment = new PastureGrowthRateSegment(view.findViewById(R.id.pgrHistoryContainer),this,pasture.getUuid());
        feedOnOfferSegment = new FeedOnOfferSegment(view.findViewById(R.id.fooHistoryContainer),this,pasture.getUuid());

        mPastureEditText.setText(pasture.getTitle());
        mDescription.setText(pasture.getDescription());
        mVegetationText.setText(pasture.getVegetation());
        // The state is stored as an enum name string; a null state leaves all three radio buttons
        // unchecked.
        if(pasture.getPastureState()!=null) {
            PaddockStates states = PaddockStates.valueOf(pasture.getPastureState());
            switch (states) {
                case Grazing:
                    mActiveBtn.setChecked(true);
                    break;
                case Cropping:
                    mCroppingButton.setChecked(true);
                    break;
                case Hay:
                    mHayButton.setChecked(true);
                    break;
            }
        }
        populateWithholdingFields();
        mPaddockAreaText.setText(FormatUtils.getInstance().formatShort(pasture.getTotalPaddockArea()));
        mPaddockArableAreaText.setText(FormatUtils.getInstance().formatShort(pasture.getArableLandSize()));

        // The listener only records and previews the chosen colour; the pasture itself changes
        // only in save.
        final ColorPickerSwatch.OnColorSelectedListener colorCalendarListener = new ColorPickerSwatch.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int color) {
                mSelectedColor = color;

                paddockColor.setBackground(new ColorDrawable(color));
            }
        };

        paddockColor.setBackground(new ColorDrawable(pasture.getColor()));
        paddockColor.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens on the colour picked earlier in this session, otherwise on the stored
                // colour; tablets pass 1 as the last argument and other devices pass 2.
                ColorPickerDialog colorcalendar = ColorPickerDialog.newInstance(R.string.color_picker_default_title,
                        mColor,
                        mSelectedColor != -1 ? mSelectedColor : pasture.getColor(),
                        3,
                        Utils.isTablet(getActivity()) ? 1 : 2);
                colorcalendar.setOnColorSelectedListener(colorCalendarListener);
                colorcalendar.show(getActivity().getSupportFragmentManager(), "cal");
            }
        });
        // Loads the feeds for the current user in the background; the returned task is kept in
        // runningTasks.
        runningTasks.add(domainAsync.getAsync(Feed.class, user, new ModelRetrievedListener<List<Feed>>() {
            @Override
            public void onModelRetrieved(List<Feed> m) {
                Context context = getActivity();
                // The callback can arrive after the fragment is detached (no activity) or after
                // its views are unbound (feedSpinner null), so both cases return early.
                if (context == null) {
                    return;
                }

                if (feedSpinner == null) {
                    return;
                }
                // getFeedSelection may insert a placeholder feed at index 0 of m before m is
                // copied into feeds, so feeds and the adapter keep the same order. For example,
                // crop type "Oats" with the list [Rye, Clover] gives [Oats, Rye, Clover] and index
                // 0.
                int feedIndex = getFeedSelection(m,pasture.getCropType());
                feeds.clear();
                feeds.addAll(m);
                //there are cases where the feed does not exists in the database, or the database has not been refreshed
                ArrayAdapter<Feed> dataAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item,m);
                dataAdapter.setDropDownViewResource(R.layout.paddock_feed_drop_down_item);
                feedSpinner.setAdapter(dataAdapter);
                // The guard matters for an empty list with an empty crop type: getFeedSelection
                // returns 0, and 0 < 0 is false, so nothing is selected.
                if (feedIndex<m.size()) {
                    feedSpinner.setSelection(feedIndex);
                    selectedFeed = m.get(feedIndex);
                }

                feedSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // The position indexes feeds, which holds the same list as the adapter.
                        selectedFeed = feeds.get(position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                        selectedFeed =null;
                    }
                });
            }
        }));
    }

    /**
     * Show the remaining withholding days of the pasture, or hide the field when it is not
     * in a withholding period
     */
    private void populateWithholdingFields() {
        // When the pasture is not in a withholding state, the text is hidden and no dates are
        // read.
        if (pasture.isInWitholdingState()) {
            mWithholdingText.setTextColor(Color.RED);
            DateTime now = new DateTime();
            DateTime until = new DateTime(pasture.getWitholdingDate());
            // daysBetween counts whole days and truncates. A withholding date 36 hours ahead gives
            // 1, and anything under 24 hours ahead gives 0, which shows the last-day text.
            Days d = Days.daysBetween(now, until);
            if (d.getDays() == 0) {
                mWithholdingText.setText(R.string.withholdingPeriodSummaryLastDay);
            } else {
                // The count is passed twice: once to choose the plural form and once as the format
                // argument.
                mWithholdingText.setText(getResources().getQuantityString(R.plurals.withholdingPeriodSummary, d.getDays(),d.getDays()));
            }
            mWithholdingText.setVisibility(View.VISIBLE);

        } else {
            mWithholdingText.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the index of the first feed whose title equals selectedFeedName. A null or empty
     * name returns 0 and leaves the list unchanged. When no title matches, a new Feed using the
     * name as both title and uuid is inserted at index 0 and 0 is returned, so the caller's list
     * grows by one.
     */
    public int getFeedSelection(List<Feed> feeds, String selectedFeedName){
        if ((selectedFeedName==null) || (selectedFeedName.length()==0)) {
            return 0;
        }
        boolean found = false;
        // i is declared outside the loop so that the matched index survives the break.
        int i=0;
        for (i=0;i<feeds.size();i++){
            if (selectedFeedName.equals(feeds.get(i).getTitle())){
                found = true;
                break;
            }
        }
        if (!found) {
        	i=0;
            Feed newFeed = new Feed();
            newFeed.setTitle(selectedFeedName);
            newFeed.setUuid(selectedFeedName);
            feeds.add(0,newFeed);
        }
        return i;
    }

    @Override
    public void onActivityResult(int activityCode, int resultCode, Intent data) {

        // Only OK results are handled here; every other result goes straight to the base class.
        if (resultCode == Activity.RESULT_OK) {
            ArrayList<LatLng> points;
            switch (activityCode) {
                // Code 100 returns the drawn boundary under "points"; only the in-memory pasture
                // changes, and the boundary is persisted on the next save.
                case 100:
                    points = data.getParcelableArrayListExtra("points");
                    pasture.setLatLngs(points);
                    break;
                // The remaining known codes refresh a single segment each: 8823 cultivation, 8822
                // sowing, 8824 harvest, WORM_TEST worm tests, 22 feed on offer, 21 growth rate.
                case 8823:
                    cultivationSegment.refresh();
                    break;
                case 8822:
                    paddockSowingHistorySegment.refresh();
                    break;
                case 8824:
                    paddockHarvestHistorySegment.refresh();
                    break;
                case WORM_TEST:
                    paddockWormTestSegment.refresh();
                    break;
                case 22:
                    Log.e(TAG, "Refresh foo onActivityResult: " + String.valueOf(activityCode));
                    feedOnOfferSegment.refresh();
                    break;
                case 21:
                    Log.e(TAG, "Refresh pgr onActivityResult: " + String.valueOf(activityCode));
                    pastureGrowthRateSegment.refresh();
                    break;
                default:
                    // Unknown codes are logged and passed to the base class.
                    Log.e(TAG,"Unknown Code in onActivityResult: "+String.valueOf(activityCode));
                    super.onActivityResult(activityCode,resultCode,data);

            }
        } else {
        	super.onActivityResult(activityCode,resultCode,data);
        }
    }

    @Override
    public boolean save() {

        // One timestamp is shared by the pasture and the activity record, so both carry the same
        // modified date.
        long now = System.currentTimeMillis();
        //validate paddock data
        boolean allFieldsValid = true;
        // Title and description are written even if validation fails later, so a rejected save
        // still leaves the in-memory pasture edited but not persisted.
        pasture.setTitle(mPastureEditText.getText().toString());
        pasture.setDescription(mDescription.getText().toString());

        String areaValue = mPaddockAreaText.getText().toString();
        // Area stays 0.0 when the text does not parse, so any positive arable area then fails the
        // check. For example, a total of "abc" with an arable area of "5" gives 5 > 0, which is
        // invalid.
        double area = 0.0;
        try {
            // Empty or non-numeric text throws NumberFormatException, which is logged; the pasture
            // then keeps its previous total area.
            area = Double.valueOf(areaValue);
            pasture.setTotalPaddockArea(area);
        } catch (NumberFormatException nfe) {
            Log.e(TAG,nfe.getMessage(),nfe);
        }

        String arableAreaValue = mPaddockArableAreaText.getText().toString();
        try {
            double arableArea  = Double.valueOf(arableAreaValue);
            // The arable area is still set on the pasture when the check fails; the save only
            // skips the transaction.
            if (arableArea > area){
                allFieldsValid=false;
                Toast.makeText(getActivity(), "The arable area cannot be larger than the total paddock area.", Toast.LENGTH_SHORT).show();
            }
            pasture.setArableLandSize(arableArea);
        } catch (NumberFormatException nfe) {
            Log.e(TAG,nfe.getMessage(),nfe);
        }
        // getCheckedRadioButtonId returns -1 when nothing is checked, which leaves the Grazing
        // default in place.
        int checked = mStatesGroup.getCheckedRadioButtonId();
        PaddockStates state =  PaddockStates.Grazing;
        switch(checked) {
            case R.id.activeBtn:
                state = PaddockStates.Grazing;
                break;
            case R.id.croppingButton:
                state = PaddockStates.Cropping;
                break;
            case R.id.hayButton:
                state = PaddockStates.Hay;
                break;
        }
        pasture.setVegetation(mVegetationText.getText().toString());
        // A null selection keeps the existing crop type.
        if (selectedFeed!=null){
            pasture.setCropType(selectedFeed.title);
        }
        if (user!=null){
            pasture.setLastModifier(user.getEmailAddress());
        }
        if (mSelectedColor!=-1) {
            pasture.setColor(mSelectedColor);
        }
        // A file that has been removed since it was selected is ignored.
        if ((tempSelectedImage!=null) && tempSelectedImage.exists()){
            pasture.setHasCustomImage(true);
        }
        boolean saveSuccessful = false;
        if (allFieldsValid) {
            // The finally block always records success or failure and finishes the transaction, so
            // an exception from either save still closes it before propagating.
            Transaction transaction = new Transaction();
            try {
                pasture.setLastModifiedDate(now);
                // The comparison runs before setPastureState, so getPastureState still holds the
                // old value for the from field and the remark. For example, Grazing to Hay records
                // from "Grazing" to "Hay"; a null stored state never equals the new name, so a
                // record is written with from null.
                if (!state.name().equals(pasture.getPastureState())){
                    ActivityRecord activityRecord = new ActivityRecord();
                    if (user!=null) {
                        activityRecord.setCreator(user.getEmailAddress());
                    }
                    activityRecord.setLastModifiedDate(now);
                    activityRecord.setTargetAsset(pasture.getUuid());
                    activityRecord.setAssetType(AssetType.PASTURE);
                    activityRecord.setAction(Actions.STATE_CHANGED);
                    activityRecord.setFrom(pasture.getPastureState());
                    activityRecord.setTo(state.name());
                    activityRecord.setActionRemark(String.format("Changed pasture state from %s to %s",pasture.getPastureState(),state.name()));
                    activityRecord.save(transaction,user);
                }

                pasture.setPastureState(state.name());
                pasture.save(transaction,user);
                saveSuccessful = true;

            }
            finally {
                transaction.setSuccessful(saveSuccessful);
                transaction.finish();
                if (saveSuccessful) {
                    // The event is posted and the image stored only when the commit succeeded.
                    eventBus.post(new ItemChangedEvent(pasture, ModificationType.UPDATED));
                    if (tempSelectedImage!=null && user!=null){
                        Bitmap bitmap = BitmapFactory.decodeFile(tempSelectedImage.getAbsolutePath());
                        // Runs only after a successful commit, and only when a user is set, since
                        // the farm name comes from user.
                        albumService.setExternalStoragePublicPicture(getActivity(),pasture.getUuid(),bitmap, PictureType.getTypeForAsset(pasture.getAssetType()),user.getFarmName());
                    }
                }
            }
        }
        // True only when validation passed and both saves completed.
        return allFieldsValid && saveSuccessful;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public Pasture delete(Context context) {
        // Deletes first, then posts a DELETED event carrying the same object, which is also
        // returned.
        pasture.delete(user);
        eventBus.post(new ItemChangedEvent(pasture, ModificationType.DELETED));
        return pasture;
    }

    @Override
    public void onImageSelection(File selectedImage) {
        // Only remembered here; the image is applied to the pasture on the next save.
        tempSelectedImage=selectedImage;
    }
}
