/*
 * Shows the details screen for one mob of livestock whose id comes from the MOB_ID fragment
 * argument. getAsset looks the mob up again in MobStateService for the user's farm each time it is
 * called, and updateMobDetails copies its values into the bound views. onViewCreated builds the
 * history segments only when the mob exists, so every lifecycle callback checks each segment for
 * null before forwarding onStart, onStop, onDestroyView or onDestroy to it. Activity results and
 * event-bus events reload the mob and refresh the affected parts of the screen. When the mob is
 * missing, removed, empty or no longer active, or when the fragment is destroyed, the hosting
 * activity is told through NotifyReadFragmentObsolete if it implements that interface.
 */
package com.obnetec.app.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obnetec.R;
import com.obnetec.api.model.AssetType;
import com.obnetec.api.model.Item;
import com.obnetec.api.model.Subtype;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.activity.mob.add.EditMob;
import com.obnetec.app.activity.mob.wormcount.WormTestDialog;
import com.obnetec.app.album.AlbumService;
import com.obnetec.app.album.PictureType;
import com.obnetec.app.domain.DomainService;
import com.obnetec.app.domain.mob.NlisEarTag;
import com.obnetec.app.event.data.ItemChangedEvent;
import com.obnetec.app.event.data.RecordChangedEvent;
import com.obnetec.app.eventbus.Subscribe;
import com.obnetec.app.module.UserAnalytics;
import com.obnetec.app.services.mob.JoiningService;
import com.obnetec.app.services.mob.MobLifeCycleService;
import com.obnetec.app.services.mob.MobStateService;
import com.obnetec.app.services.paddock.PastureGrowthService;
import com.obnetec.app.ui.dialog.DrenchDialog;
import com.obnetec.app.ui.fragment.actions.MobActionBar;
import com.obnetec.app.ui.fragment.image.AssetImageHandlerFragment;
import com.obnetec.app.ui.fragment.segments.CrutchingHistorySegment;
import com.obnetec.app.ui.fragment.segments.DSEHistorySegment;
import com.obnetec.app.ui.fragment.segments.FertilityHistorySegment;
import com.obnetec.app.ui.fragment.segments.JoiningHistorySegment;
import com.obnetec.app.ui.fragment.segments.MarkDeathSegment;
import com.obnetec.app.ui.fragment.segments.MarkingHistorySegment;
import com.obnetec.app.ui.fragment.segments.MedicalHistorySegment;
import com.obnetec.app.ui.fragment.segments.MicronSegment;
import com.obnetec.app.ui.fragment.segments.MobCommentsSegment;
import com.obnetec.app.ui.fragment.segments.MobWeightHistorySegment;
import com.obnetec.app.ui.fragment.segments.MobWormTestSegment;
import com.obnetec.app.ui.fragment.segments.MovementHistorySegment;
import com.obnetec.app.ui.fragment.segments.ScoreSegment;
import com.obnetec.app.ui.fragment.segments.ShearingHistorySegment;
import com.obnetec.app.util.DateUtil;
import com.obnetec.app.util.FormatUtils;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.animals.MobLivestockGroup;
import com.obnetec.domain.model.animals.Origin;
import com.obnetec.domain.model.place.Pasture;
import com.obnetec.domain.model.record.BoughtRecord;
import com.obnetec.domain.model.record.PregnancyRecord;
import com.obnetec.domain.model.record.RecordFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.joda.time.DateTime;
import org.joda.time.Days;

import timber.log.Timber;

public class MobDetails extends BaseReadFragment implements AssetImageHandlerFragment.ImageSelectedListener {
    /**
     * Request code for the DrenchDialog launch; onActivityResult matches it to refresh the details
     * and the medical history.
     */
    public static final int REQUEST_DRENCH = 10;
    /**
     * Request code for the EditMob launch in edit; onActivityResult matches it to refresh the
     * details and the movement history.
     */
    private static final int REQUEST_EDIT = 29372;

    @BindView(R.id.drenchAction) ImageButton mDrenchAction;
    @BindView(R.id.descriptionHeader) TextView mDescriptionEditText;
    @BindView(R.id.mobTitleText) TextView mMobTitleText;
    @BindView(R.id.mobSize) TextView mobSize;

    @BindView(R.id.breed) TextView breed;
    @BindView(R.id.breedLabel) TextView breedLabel;

    @BindView(R.id.subTypeLabel) TextView subTypeLabel;
    @BindView(R.id.subtype) TextView subtype;

    @BindView(R.id.dateOfBirth) TextView dateOfBirth;

    @BindView(R.id.score) TextView scoreText;

    /**
     * Segment fields are null until onViewCreated finds the mob, and they stay null if it does
     * not.
     */
    MobActionBar mobActionBar;
    MicronSegment micronSegment;
    /**
     * Set only from the fragment arguments in onCreate. If it is null, getAsset returns null and
     * onResume reports the fragment as obsolete.
     */
    private String mobId;

    @BindView(R.id.micronScoreContainer) ViewGroup micronContainer;
    @BindView(R.id.shearingHistoryContainer) ViewGroup shearingContainer;
    @BindView(R.id.crutchingHistoryContainer) ViewGroup crutchingContainer;

    ScoreSegment scoreSegment;

    @BindView(R.id.priceText) TextView priceText;
    @BindView(R.id.purchaseDetails) ViewGroup priceView;
    @BindView(R.id.purchaseDate) TextView purchaseDate;

    MobCommentsSegment commentsSegment;

    @BindView(R.id.tagColor) TextView tagColor;

    @BindView(R.id.noRestrictions) TextView noRestrictions;

    @BindView(R.id.rfid) TextView rfid;
    @BindView(R.id.rfidLabel) TextView rfidLabel;

    @BindView(R.id.whp) TextView whp;
    @BindView(R.id.esi) TextView esi;

    @BindView(R.id.nlisId) TextView nlisId;
    @BindView(R.id.nlisIdLabel) TextView nlisIdLabel;

    @BindView(R.id.dse) TextView mDseText;

    @BindView(R.id.weight) TextView weightText;

    @BindView(R.id.idNum) TextView idNum;
    @BindView(R.id.idNumLabel) TextView idNumLabel;

    @BindView(R.id.tattoo) TextView tattoo;
    @BindView(R.id.tattooLabel) TextView tattooLabel;

    @BindView(R.id.sireId) TextView sireId;
    @BindView(R.id.sireIdLabel) TextView sireIdLabel;
    @BindView(R.id.damId) TextView damId;
    @BindView(R.id.damIdLabel) TextView damIdLabel;

    @BindView(R.id.noIndividualTracking) TextView noIndividualTracking;

    @BindView(R.id.pastureFeed) ViewGroup pastureFeed;
    @BindView(R.id.grazing_days_remaining) TextView pastureGrazingDaysRemaining;
    @BindView(R.id.feed_on_offer) TextView pastureFeedOnOffer;

    @BindView(R.id.studName) TextView studName;
    @BindView(R.id.studNameLabel) TextView studNameLabel;

    @BindView(R.id.joiningHistoryContainer) ViewGroup joiningHistoryContainer;
    @BindView(R.id.fertilityHistoryContainer) ViewGroup fertilityHistoryContainer;
    @BindView(R.id.markingHistoryContainer) ViewGroup markingHistoryContainer;

    MobWeightHistorySegment mobWeightHistorySegment;
    FertilityHistorySegment fertilityHistorySegment;
    DSEHistorySegment dseHistorySegment;
    MedicalHistorySegment medicalHistorySegment;
    ShearingHistorySegment shearingHistorySegment;
    CrutchingHistorySegment crutchingHistorySegment;
    MovementHistorySegment movementHistorySegment;
    JoiningHistorySegment joiningHistorySegment;
    MobWormTestSegment wormTestSegment;
    MarkingHistorySegment markingHistorySegment;
    MarkDeathSegment markDeathSegment;

    @BindView(R.id.addMedicalHistoryBtn) Button addMedicalHistory;

    @Inject ObnetecApplication application;

    @Inject User user;
    @Inject DomainService domainService;
    @Inject RecordFactory recordFactory;
    @Inject MobStateService mobStateService;

    @Inject MobLifeCycleService mobLifeCycleService;

    @Inject PastureGrowthService pastureGrowthService;

    @Inject JoiningService joiningService;

    @Inject AlbumService albumService;
    @Inject UserAnalytics userAnalytics;

    /**
     * onDestroy cancels every task in this list and then empties it.
     */
    List<AsyncTask> runningTasks = new ArrayList<>();

    public MobDetails() {
        super();
    }

    /**
     * Does nothing unless the fragment is resumed. The result comes back to onActivityResult under
     * REQUEST_EDIT.
     */
    public void edit() {
        if (isResumed()) {
            final Intent intent = new Intent(getContext(), EditMob.class);
            intent.putExtra("MOB_ID", mobId);
            startActivityForResult(intent, REQUEST_EDIT);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, mobId stays null.
        final Bundle args = getArguments();
        if (args != null) {
            mobId = args.getString("MOB_ID");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container.
        final View view = inflater.inflate(R.layout.read_mob_fullwidth, container, false);
        return view;
    }

    public String getMobId() {
        return mobId;
    }

    @Override
    public MobLivestockGroup getAsset() {
        // No copy is cached, so each call reflects the current stored state of the mob. Callers
        // check the result for null.
        return mobId != null ? mobStateService.getMob(user.getFarmName(), mobId) : null;
    }

    @Subscribe
    public void handleUpdateEvent(ItemChangedEvent itemChangedEvent) {
        final Item asset = itemChangedEvent.getAsset();
        // Reacts only to changes of this fragment's own mob. When mobId is null, equals returns
        // false, so every event is ignored.
        if (asset instanceof MobLivestockGroup && asset.getUuid().equals(mobId)) {
            final MobLivestockGroup mob = mobStateService.getMob(user.getFarmName(), mobId);
            if (mob != null) {
                // Only UPDATED and REMOVED are handled; other change types leave the screen as it
                // is.
                switch (itemChangedEvent.getType()) {
                    case UPDATED:
                        Timber.d("Event UPDATED: %s", mob);
                        updateMobDetails(mob);
                        // movementHistorySegment is null when the mob was missing at view
                        // creation, so it is refreshed only if it was built.
                        if (movementHistorySegment != null) {
                            movementHistorySegment.refresh();
                        }
                        break;
                    case REMOVED:
                        Timber.d("Event REMOVED: %s", mob);
                        // Sets the displayed head count to zero before the host activity is told
                        // the fragment no longer applies.
                        setMobSizeText(0);
                        if (getActivity() instanceof BaseReadFragment.NotifyReadFragmentObsolete) {
                            ((BaseReadFragment.NotifyReadFragmentObsolete)getActivity()).onReadFragmentObsolete(this);
                        }
                        break;
                }
            }
        }
    }

    @OnClick({R.id.dseHistoryAdd, R.id.progress_dse})
    public void openNewDSE() {
        // Opens the segment's row for a new DSE entry; the result arrives in onActivityResult,
        // which refreshes the DSE segment.
        dseHistorySegment.handleNewRow();
    }

    @OnClick({R.id.weightHistoryAdd, R.id.progress_weight})
    public void openNewWeight() {
        // Reloads the mob so the dialog starts from its latest stored values rather than the ones
        // captured when the view was created.
        final MobLivestockGroup mob = getAsset();
        mobWeightHistorySegment.launchNewWeightRecordDialog(mob);
    }

    @OnClick({R.id.progress_score, R.id.mobScoreAdd})
    public void openNewScore() {
        final MobLivestockGroup mob = getAsset();
        // The score dialog also gets a freshly loaded mob. Its OK result is handled in
        // onActivityResult, which refreshes the score segment.
        scoreSegment.launchScoreRecordDialog(mob);
    }

    /**
     * A non-empty value is shown together with its label and the method returns true. A null or
     * empty value hides both views and returns false; for example, an empty tattoo hides the
     * tattoo row.
     */
    private boolean toggleVisibility(String value, TextView valueView,  TextView labelView) {
        boolean hasValue = false;
        if (value != null && !value.isEmpty()) {
            valueView.setText(value);
            valueView.setVisibility(View.VISIBLE);
            labelView.setVisibility(View.VISIBLE);
            hasValue = true;
        }
        else {
            valueView.setVisibility(View.GONE);
            labelView.setVisibility(View.GONE);
        }
        return hasValue;
    }

    private void updateMobDetails(MobLivestockGroup mob) {
        // isUiBound from the superclass guards every view access, so an update that arrives while
        // the views are not bound changes nothing.
        if (isUiBound()) {
            mMobTitleText.setText(mob.getTitle());
            mDescriptionEditText.setText(mob.getDescription());

            mobSize.setVisibility(View.VISIBLE);
            setMobSizeText(mob.getMobSize());

            toggleVisibility(mob.getBreeds(), breed, breedLabel);

            // The string resource name is built from the lowercased subtype; for example, a
            // subtype of Rams looks up livestock__age_class__rams in this package's strings.
            String subtypeString = "livestock__age_class__" + mob.getSubtype().toLowerCase();
            int subtypeStringId = getResources().getIdentifier(subtypeString, "string", getContext().getPackageName());
            String subtypeName = getResources().getString(subtypeStringId);
            // The age-class name is followed by the date of birth in brackets. The English locale
            // keeps the pattern's output independent of the device language.
            subtype.setText(String.format(Locale.ENGLISH, "%s (%s)", subtypeName, FormatUtils.getInstance().getDate(mob.getDateOfBirth())));
            // A date of birth of zero or less counts as not recorded and shows the unspecified
            // text.
            if (mob.getDateOfBirth() > 0) {
                dateOfBirth.setText(DateUtil.getInstance().formatDateWithYear(mob.getDateOfBirth()));
            }
            else {
                dateOfBirth.setText(R.string.mob__details__detail_unspecified);
            }

            // The ear-tag colour comes from the mob's stored colour value and supplies the
            // background drawable, text colour and colour name.
            final NlisEarTag earTag = NlisEarTag.tagByDbValue(mob.getColor());
            tagColor.setBackground(earTag.getRectangleBackgroundDrawable(getContext(), 3));
            tagColor.setTextColor(earTag.getTextColour());
            tagColor.setText(earTag.getColourName(getContext()));

            // Each call to toggleVisibility sits on the left of ||, so it always runs and its row
            // is shown or hidden. With the flag on the left, short-circuiting would skip the
            // remaining rows once one had a value.
            boolean anyIndividualTrackingInfo = toggleVisibility(mob.getIdNum(), idNum, idNumLabel);
            anyIndividualTrackingInfo = toggleVisibility(mob.getNlisId(), nlisId, nlisIdLabel) || anyIndividualTrackingInfo;
            anyIndividualTrackingInfo = toggleVisibility(mob.getEid(), rfid, rfidLabel) || anyIndividualTrackingInfo;
            anyIndividualTrackingInfo = toggleVisibility(mob.getStudName(), studName, studNameLabel) || anyIndividualTrackingInfo;
            anyIndividualTrackingInfo = toggleVisibility(mob.getTattoo(), tattoo, tattooLabel) || anyIndividualTrackingInfo;
            anyIndividualTrackingInfo = toggleVisibility(mob.getSireId(), sireId, sireIdLabel) || anyIndividualTrackingInfo;
            anyIndividualTrackingInfo = toggleVisibility(mob.getDamId(), damId, damIdLabel) || anyIndividualTrackingInfo;
            // The placeholder appears only when all seven identification rows are hidden.
            noIndividualTracking.setVisibility(anyIndividualTrackingInfo ? View.GONE : View.VISIBLE);

            // The English locale always gives a dot as the decimal separator; for example, 1.5 DSE
            // shows as 1.50.
            mDseText.setText(String.format(Locale.ENGLISH, "%.2f", mob.getDse()));

            if (mob.getWeight() > 0) {
                // One decimal place, followed by a thin space before kg; for example, 42.36 shows
                // as 42.4 kg. A weight of zero or less shows the no-records text.
                weightText.setText(String.format(Locale.ENGLISH, "%.1f\u2009kg", mob.getWeight()));
            }
            else {
                weightText.setText(R.string.mob__details__detail_no_records);
            }

            // A score of zero or less means there are no records. Otherwise it is shown with two
            // decimals, for example 3.5 as 3.50.
            if (mob.getScore() > 0) {
                scoreText.setText(String.format(Locale.ENGLISH, "%.2f", mob.getScore()));
            }
            else {
                scoreText.setText(R.string.mob__details__detail_no_records);
            }

            boolean anyRestrictions = false;
            Date currentDate = new Date();
            // The ESI counts only if its end time is still in the future. Days are counted from
            // the start of today to that instant; for example, if it ends at 09:00 tomorrow, the
            // count is 1. If it ends later today, the count is 0 and the row is hidden.
            if (currentDate.getTime() < mob.getEsi()) {
                DateTime dt = new DateTime(mob.getEsi());
                DateTime now = new DateTime().withTimeAtStartOfDay();
                Days diff = Days.daysBetween(now, dt);
                if (diff.getDays() > 0) {
                    esi.setText(getResources().getQuantityString(R.plurals.mob__details__detail_esi_days, diff.getDays(), diff.getDays()));
                    esi.setVisibility(View.VISIBLE);
                    anyRestrictions = true;
                }
                else {
                    esi.setVisibility(View.GONE);
                }
            }
            else {
                esi.setVisibility(View.GONE);
            }
            // Withholding uses the same rule as the ESI: a future end time and at least one whole
            // day from the start of today.
            if (currentDate.getTime() < mob.getWitholding()) {
                DateTime dt = new DateTime(mob.getWitholding());
                DateTime now = new DateTime().withTimeAtStartOfDay();
                Days diff = Days.daysBetween(now, dt);
                if (diff.getDays() > 0) {
                    whp.setText(getResources().getQuantityString(R.plurals.mob__details__detail_whp_days, diff.getDays(), diff.getDays()));
                    whp.setVisibility(View.VISIBLE);
                    anyRestrictions = true;
                }
                else {
                    whp.setVisibility(View.GONE);
                }
            }
            else {
                whp.setVisibility(View.GONE);
            }
            // The no-restrictions text shows when neither the ESI row nor the withholding row is
            // visible.
            noRestrictions.setVisibility(anyRestrictions ? View.GONE : View.VISIBLE);

            // Show the price from the first bought record, or the mob's own purchase price if there is none
            final String originName = mob.getOrigin();
            // The origin is stored as a string and compared with the enum name. Any other origin,
            // or none, hides the purchase details.
            if (Origin.Purchased.name().equals(originName)) {
                double price = 0;
                long date = 0;
                String suffix = "";

                final List<BoughtRecord> boughtRecords = domainService.getAllRecords(BoughtRecord.class, mob.getUuid());
                // With no bought records, the mob's own purchase price is shown per head, dated
                // with the mob's creation time.
                if (boughtRecords.isEmpty()) {
                    price = mob.getPurchasePrice();
                    suffix = " / head";
                    date = mob.getCreated();
                }
                else {
                    // Only the first record returned by domainService is used; any other bought
                    // records do not affect the display.
                    final BoughtRecord boughtRecord = boughtRecords.get(0);
                    if (BoughtRecord.PurchaseType.TotalMob.equals(boughtRecord.getPurchaseType())) {
                        // A TotalMob purchase shows the whole cost; for example, 120.50 per head
                        // times 40 head gives $4820.00 (40 head).
                        price = boughtRecord.getPricePerHead() * boughtRecord.getTotalHeadsBought();
                        suffix = String.format(Locale.ENGLISH, " (%d head)", boughtRecord.getTotalHeadsBought());
                    }
                    else {
                        price = boughtRecord.getPricePerHead();
                        suffix = " / head";
                    }

                    // A purchase date of zero or less falls back to the mob's creation time.
                    date = boughtRecord.getPurchaseDate() > 0 ? boughtRecord.getPurchaseDate() : mob.getCreated();
                }

                // The price always has two decimals, followed by either the head count or the
                // per-head suffix.
                priceText.setText(String.format(Locale.ENGLISH, "$%.2f%s", price, suffix));
                purchaseDate.setText(FormatUtils.getInstance().formatDate(date));
                priceView.setVisibility(View.VISIBLE);
            }
            else {
                priceView.setVisibility(View.GONE);
            }

            // Feed information depends on the paddock the mob is in; without a paddock the feed
            // section is hidden.
            final Pasture paddock = domainService.getPasture(mob.getPastureId());
            if (paddock != null) {
                // The service writes feed on offer and grazing days remaining into the two views
                // itself; its result here only decides whether the section is visible.
                final PastureGrowthService.FeedBudgetResult feedOnOffer = pastureGrowthService.setupFeedBudgetInfoViews(
                        paddock, getContext(), pastureFeedOnOffer, pastureGrazingDaysRemaining, getResources().getColor(R.color.aw_dark_text_color), true);
                pastureFeed.setVisibility(feedOnOffer == null ? View.GONE : View.VISIBLE);
            }
            else {
                pastureFeed.setVisibility(View.GONE);
            }

            // This method only hides these containers; it never sets them visible.
            if (!mob.isEligibleToJoin()) {
                joiningHistoryContainer.setVisibility(View.GONE);
                fertilityHistoryContainer.setVisibility(View.GONE);
                markingHistoryContainer.setVisibility(View.GONE);
            }

            // Bulls and rams keep the joining history but have their fertility and marking
            // sections hidden.
            if (Subtype.Bulls.name().equals(mob.getSubtype()) || Subtype.Rams.name().equals(mob.getSubtype())) {
                fertilityHistoryContainer.setVisibility(View.GONE);
                markingHistoryContainer.setVisibility(View.GONE);
            }
        }
    }

    private void setMobSizeText(final int size) {
        // The REMOVED event path calls this without the isUiBound check, so the null check on the
        // view is what protects it. The plural resource picks its wording from the size, for
        // example 0 or 1 head.
        if (mobSize != null) {
            mobSize.setText(getResources().getQuantityString(R.plurals.mob_size, size, size));
        }
    }

    @Subscribe
    public void handleChangeEvent(RecordChangedEvent event) {
        // Only pregnancy records are handled, and only once the fertility segment exists; other
        // record types are ignored here.
        if (event.getRecord() instanceof PregnancyRecord) {
            final PregnancyRecord pregnancyRecord = (PregnancyRecord) event.getRecord();
            if (fertilityHistorySegment != null) {
                fertilityHistorySegment.refresh(pregnancyRecord.getUuid(), pregnancyRecord.getAssetTypeEnum(), getActivity());
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The mob is loaded once here and captured by the drench listener and the segments, so the
        // drench dialog extras hold the values it had when the view was created.
        final MobLivestockGroup mob = getAsset();
        if (mob != null) {
            updateMobDetails(mob);

            mobActionBar = new MobActionBar(view.findViewById(R.id.mobActions), view.findViewById(R.id.mobReadContainer), getActivity(), this, mob);

            // The same listener serves both the drench action and the add-medical-history button.
            // Its result is matched under REQUEST_DRENCH.
            View.OnClickListener drenchClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Intent drenchIntent = new Intent(getActivity(), DrenchDialog.class);
                    drenchIntent.putExtra("MOB_NAME", mob.getTitle());
                    drenchIntent.putExtra("MOB_ID", mob.getUuid());
                    drenchIntent.putExtra("ASSET_TYPE", mob.getAssetType().name());
                    drenchIntent.putExtra("MOB_WEIGHT", mob.getWeight());
                    drenchIntent.putExtra("MOB_SIZE", mob.getMobSize());
                    startActivityForResult(drenchIntent, REQUEST_DRENCH);
                    // The analytics event is sent after the dialog has been started.
                    userAnalytics.button("MobDetailsPage", "Treatment");
                }
            };
            mDrenchAction.setOnClickListener(drenchClickListener);
            addMedicalHistory.setOnClickListener(drenchClickListener);

            // Only sheep and rams get the micron, shearing and crutching segments. For other mobs
            // those containers are hidden and the segment fields stay null.
            if (mob.getAssetType() == AssetType.SHEEP || mob.getAssetType() == AssetType.RAM) {
                micronContainer.setVisibility(View.VISIBLE);
                micronSegment = new MicronSegment(micronContainer, mob.getUuid(), getActivity());

                shearingContainer.setVisibility(View.VISIBLE);
                shearingHistorySegment = new ShearingHistorySegment(shearingContainer, mob.getUuid(), this);

                crutchingContainer.setVisibility(View.VISIBLE);
                crutchingHistorySegment = new CrutchingHistorySegment(crutchingContainer, mob.getUuid(), this);
            }
            else {
                micronContainer.setVisibility(View.GONE);
                shearingContainer.setVisibility(View.GONE);
                crutchingContainer.setVisibility(View.GONE);
            }

            // These segments are created for every mob that exists, whatever its asset type.
            mobWeightHistorySegment = new MobWeightHistorySegment(view.findViewById(R.id.weightHistoryContainer), mob, this);
            fertilityHistorySegment = new FertilityHistorySegment(view.findViewById(R.id.fertilityHistoryContainer), this, mob.getUuid(), mob.getAssetType(), getActivity());
            dseHistorySegment = new DSEHistorySegment(view.findViewById(R.id.dseHistoryContainer), this, mob);
            movementHistorySegment = new MovementHistorySegment(view.findViewById(R.id.movementHistoryContainer), mob.getUuid(), getActivity(), this);
            joiningHistorySegment = new JoiningHistorySegment(view.findViewById(R.id.joiningHistoryContainer), mob.getUuid(), getActivity());
            medicalHistorySegment = new MedicalHistorySegment(view.findViewById(R.id.medicalContainerSection), mob.getUuid(), getActivity(), getFragmentManager());
            wormTestSegment = new MobWormTestSegment(view.findViewById(R.id.wormTestContainer), this, mob);
            commentsSegment = new MobCommentsSegment(view.findViewById(R.id.commentsHistoryContainer), getActivity(), mob.getUuid(), mob.getAssetType());
            markingHistorySegment = new MarkingHistorySegment(view.findViewById(R.id.markingHistoryContainer), getActivity(), mob);
            markDeathSegment = new MarkDeathSegment(view.findViewById(R.id.mobDeathsContainer), this, mob);
            scoreSegment = new ScoreSegment(view.findViewById(R.id.mobScoreContainer), mob, this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        final MobLivestockGroup mob = getAsset();
        if (mob != null) {
            // -1 is the OK result; the other request codes come from the record dialogs opened by the segments
            if (resultCode == -1) {
                // Most cases reload the details from the mob fetched above and then refresh the
                // segment whose dialog returned.
                switch (requestCode) {
                    case REQUEST_DRENCH:
                        updateMobDetails(mob);
                        medicalHistorySegment.refresh();
                        break;
                    case 11:
                        updateMobDetails(mob);
                        break;
                    case 12:
                        updateMobDetails(mob);
                        markDeathSegment.refresh();
                        break;
                    case 13:
                        updateMobDetails(mob);
                        mobWeightHistorySegment.refresh(mob);
                        break;
                    case 14:
                        updateMobDetails(mob);
                        break;
                    case 15:
                        wormTestSegment.refresh();
                        break;
                    case 16:
                        updateMobDetails(mob);
                        scoreSegment.refresh(mob);
                        break;
                    case 17:
                        fertilityHistorySegment.refresh();
                        break;
                    case 18:
                        updateMobDetails(mob);
                        dseHistorySegment.refresh();
                        break;
                    case REQUEST_EDIT:
                        updateMobDetails(mob);
                        movementHistorySegment.refresh();
                        break;
                    // Case labels must be distinct constants, so the segments' request codes must
                    // differ from 10 to 18 and from REQUEST_EDIT, or the switch will not compile.
                    case ShearingHistorySegment.REQUEST_SHEAR:
                        shearingHistorySegment.refresh();
                        break;
                    case MovementHistorySegment.REQUEST_EDIT:
                        updateMobDetails(mob);
                        movementHistorySegment.refresh();
                        joiningHistorySegment.refresh();
                        break;
                    case CrutchingHistorySegment.REQUEST_CRUTCHING:
                        crutchingHistorySegment.refresh();
                        break;
                }
            }
            else {
                // Request 15 refreshes the worm test segment even when the dialog did not return
                // OK.
                switch (requestCode) {
                    case 15:
                        wormTestSegment.refresh();
                        break;
                }
            }

            // Runs after any refresh, whatever the result. An empty mob or one whose state is not
            // ACTIVE makes the host activity drop this fragment.
            if (mob.getSize() == 0 || mob.getItemState() != Item.State.ACTIVE.getStateValue()) {
                if (getActivity() instanceof NotifyReadFragmentObsolete) {
                    ((NotifyReadFragmentObsolete)getActivity()).onReadFragmentObsolete(this);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // With no mob id there is nothing to show, so the host is told as soon as the fragment
        // resumes.
        if (mobId == null) {
            if (getActivity() instanceof NotifyReadFragmentObsolete) {
                ((NotifyReadFragmentObsolete)getActivity()).onReadFragmentObsolete(this);
            }
        }
    }

    @OnClick(R.id.add_worm_test_action)
    public void handleWormTest() {
        // Nothing happens if the mob cannot be found. Request code 15 is handled in
        // onActivityResult for both OK and non-OK results.
        final MobLivestockGroup mob = getAsset();
        if (mob != null) {
            final Intent intent = new Intent(getActivity(), WormTestDialog.class);
            intent.putExtra("MOB_ID", mob.getUuid());
            intent.putExtra("ASSET_TYPE", mob.getAssetType().name());
            startActivityForResult(intent, 15);
            userAnalytics.button("MobDetailsPage", "New worm test from segment");
        }
    }

    @Override
    public void onImageSelection(File selectedImage) {
        // The mob is looked up only to confirm it exists and to choose the picture type from its
        // asset type. The image is decoded into a bitmap and stored under mobId for the user's
        // farm.
        final MobLivestockGroup mob = mobStateService.getMob(user.getFarmName(), mobId);
        if (mob != null && selectedImage != null) {
            final Bitmap bitmap = BitmapFactory.decodeFile(selectedImage.getAbsolutePath());
            albumService.setExternalStoragePublicPicture(getActivity(), mobId, bitmap, PictureType.getTypeForAsset(mob.getAssetType()), user.getFarmName());
        }
    }

    @Override
    public void onStart() {
        // Forwards onStart to each listed segment that was created; segments left null by
        // onViewCreated are skipped.
        super.onStart();

        if (scoreSegment != null) {
            scoreSegment.onStart();
        }

        if (micronSegment != null) {
            micronSegment.onStart();
        }

        if (mobWeightHistorySegment != null) {
            mobWeightHistorySegment.onStart();
        }

        if (medicalHistorySegment != null) {
            medicalHistorySegment.onStart();
        }

        if (markingHistorySegment != null) {
            markingHistorySegment.onStart();
        }

        if (markDeathSegment != null) {
            markDeathSegment.onStart();
        }

        if (fertilityHistorySegment != null) {
            fertilityHistorySegment.onStart();
        }

        if (dseHistorySegment != null) {
            dseHistorySegment.onStart();
        }

        if (shearingHistorySegment != null) {
            shearingHistorySegment.onStart();
        }

        if (movementHistorySegment != null) {
            movementHistorySegment.onStart();
        }
    }

    @Override
    public void onStop() {
        // Forwards onStop to the same segments that onStart reaches, after the superclass has
        // stopped.
        super.onStop();

        if (scoreSegment != null) {
            scoreSegment.onStop();
        }

        if (micronSegment != null) {
            micronSegment.onStop();
        }

        if (mobWeightHistorySegment != null) {
            mobWeightHistorySegment.onStop();
        }

        if (medicalHistorySegment != null) {
            medicalHistorySegment.onStop();
        }

        if (markingHistorySegment != null) {
            markingHistorySegment.onStop();
        }

        if (markDeathSegment != null) {
            markDeathSegment.onStop();
        }

        if (fertilityHistorySegment != null) {
            fertilityHistorySegment.onStop();
        }

        if (dseHistorySegment != null) {
            dseHistorySegment.onStop();
        }

        if (shearingHistorySegment != null) {
            shearingHistorySegment.onStop();
        }

        if (movementHistorySegment != null) {
            movementHistorySegment.onStop();
        }
    }

    @Override
    public void onDestroyView() {
        // Tells the action bar and the created segments that the view is gone, after the
        // superclass has handled it.
        super.onDestroyView();

        if (mobActionBar != null) {
            mobActionBar.onDestroyView();
        }

        if (scoreSegment != null) {
            scoreSegment.onDestroyView();
        }

        if (micronSegment != null) {
            micronSegment.onDestroyView();
        }

        if (mobWeightHistorySegment != null) {
            mobWeightHistorySegment.onDestroyView();
        }

        if (medicalHistorySegment != null) {
            medicalHistorySegment.onDestroyView();
        }

        if (commentsSegment != null) {
            commentsSegment.onDestroyView();
        }

        if (fertilityHistorySegment != null) {
            fertilityHistorySegment.onDestroyView();
        }

        if (dseHistorySegment != null) {
            dseHistorySegment.onDestroyView();
        }

        if (movementHistorySegment != null) {
            movementHistorySegment.onDestroyView();
        }

        if (joiningHistorySegment != null) {
            joiningHistorySegment.onDestroyView();
        }

        if (markingHistorySegment != null) {
            markingHistorySegment.onDestroyView();
        }

        if (markDeathSegment != null) {
            markDeathSegment.onDestroyView();
        }

        if (shearingHistorySegment != null) {
            shearingHistorySegment.onDestroyView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Each task is cancelled with interruption allowed, and the list is then cleared.
        if (runningTasks.size() > 0) {
            for (AsyncTask task : runningTasks) {
                task.cancel(true);
            }
            runningTasks.clear();
        }

        // Forwards onDestroy to the segments that were created; null ones are skipped.
        if (scoreSegment != null) {
            scoreSegment.onDestroy();
        }

        if (micronSegment != null) {
            micronSegment.onDestroy();
        }

        if (mobWeightHistorySegment != null) {
            mobWeightHistorySegment.onDestroy();
        }

        if (medicalHistorySegment != null) {
            medicalHistorySegment.onDestroy();
        }

        if (commentsSegment != null) {
            commentsSegment.onDestroy();
        }

        if (fertilityHistorySegment != null) {
            fertilityHistorySegment.onDestroy();
        }

        if (dseHistorySegment != null) {
            dseHistorySegment.onDestroy();
        }

        if (movementHistorySegment != null) {
            movementHistorySegment.onDestroy();
        }

        if (joiningHistorySegment != null) {
            joiningHistorySegment.onDestroy();
        }

        if (markingHistorySegment != null) {
            markingHistorySegment.onDestroy();
        }

        if (markDeathSegment != null) {
            markDeathSegment.onDestroy();
        }

        // Destroying the fragment also notifies a host that implements NotifyReadFragmentObsolete.
        if (getActivity() instanceof NotifyReadFragmentObsolete) {
            ((NotifyReadFragmentObsolete)getActivity()).onReadFragmentObsolete(this);
        }
    }
}
