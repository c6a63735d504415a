/*
 * Shows a map info card for one pasture and turns touches on its parts into new screens, bus
 * events and analytics calls. The constructor inflates the layout, has dependencies injected,
 * binds views and registers on the event bus, then gives each action view a touch listener. update
 * stores the pasture and marker, fills every text, tag and image from the pasture, its mobs and
 * stored pictures, and returns this view. handleItemUpdated reruns update when a matching pasture
 * or feed record changes. Every touch handler reads the pasture field, so update has to run before
 * any action is touched.
 */
package com.obnetec.app.ui.infowindow;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTouch;

import com.obnetec.R;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.activity.harvest.Harvest;
import com.obnetec.app.activity.paddock.cultivate.CultivateDialog;
import com.obnetec.app.activity.sowing.Sowing;
import com.obnetec.app.activity.treatment.PaddockTreatment;
import com.obnetec.app.album.AlbumService;
import com.obnetec.app.album.PictureType;
import com.obnetec.app.domain.Domain;
import com.obnetec.app.domain.DomainService;
import com.obnetec.app.event.data.ItemChangedEvent;
import com.obnetec.app.event.ui.FragmentLoadEvent;
import com.obnetec.app.eventbus.Bus;
import com.obnetec.app.eventbus.Subscribe;
import com.obnetec.app.module.UserAnalytics;
import com.obnetec.app.services.mob.MobStateService;
import com.obnetec.app.services.paddock.PastureGrowthService;
import com.obnetec.app.ui.dialog.AddFeedOnOfferRecordDialog;
import com.obnetec.app.ui.dialog.AddPastureGrowthRateDialog;
import com.obnetec.app.ui.dialog.FeedDialog;
import com.obnetec.app.util.FormatUtils;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.animals.MobLivestockGroup;
import com.obnetec.domain.model.place.Pasture;
import com.obnetec.domain.model.record.FeedOnOfferRecord;
import com.google.android.gms.maps.model.Marker;

import java.util.Collection;

import javax.inject.Inject;

import org.joda.time.DateTime;
import org.joda.time.Days;

import timber.log.Timber;

public class PastureInfoWindow extends RelativeLayout {

    @BindView(R.id.paddockImage)
    ImageView mPaddockImage;
    @BindView(R.id.infocardTitle)
    TextView mInfocardTitle;
    @BindView(R.id.withholdingText)
    TextView mWitholdingText;
    @BindView(R.id.grazingDays)
    TextView mGrazingdays;
    @BindView(R.id.feedOnOffer)
    TextView mFeedOnOffer;
    @BindView(R.id.landarea)
    TextView mLandarea;
    @BindView(R.id.stockingRate)
    TextView stockingRate;
    @BindView(R.id.pastureState)
    TextView mPastureState;
    @BindView(R.id.withholdingState)
    TextView mWithholdingState;
    @BindView(R.id.pastureVegetation)
    TextView mPastureVegetation;
    @BindView(R.id.grazing_days_remaining)
    TextView grazingDaysRemaining;
    @BindView(R.id.feedInfoWindowAction)
    View feedInfoWindowAction;
    @BindView(R.id.improvementsWindowAction)
    View improvementsWindowAction;
    @BindView(R.id.cultivateAction)
    View cultivateInfoWindowAction;
    @BindView(R.id.seedInfoWindowAction)
    View seedInfoWindowAction;
    @BindView(R.id.harvestAction)
    View harvestAction;
    @BindView(R.id.pastureInfoWindowBorder)
    ViewGroup container;
    @BindView(R.id.toolbar)
    ViewGroup actionToolbar;

    @Inject Bus eventBus;

    @Inject ObnetecApplication application;
    @Inject PastureGrowthService pastureGrowthService;
    @Inject AlbumService albumService;
    @Inject DomainService domainService;
    @Inject MobStateService mobStateService;
    @Inject UserAnalytics userAnalytics;
    @Inject User user;

    /**
     * Current pasture and marker, written by update and by handleItemUpdated; null until the first
     * update.
     */
    Pasture pasture;
    Marker marker;

    public PastureInfoWindow(Context context) {
        this(context, null);
    }

    public PastureInfoWindow(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, with a null attribute set and a zero default style.
     */
    public PastureInfoWindow(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Inflating with attach set to true puts the layout's views under this view, which is
        // where the bound ids are looked up.
        LayoutInflater.from(context).inflate(R.layout.infowindow_pasture, this, true);

        // Order matters: eventBus and the other injected fields are null until inject runs, and
        // the action views used below are null until ButterKnife.bind fills them.
        ObnetecApplication.get(context).inject(this);
        ButterKnife.bind(this);
        // From here until release, handleItemUpdated receives ItemChangedEvent posts.
        eventBus.register(this);

        // Each action view gets its own listener and its own ColorDrawable. getMarker returns the
        // marker field at call time, so a listener sees whatever marker the latest update stored.
        feedInfoWindowAction.setOnTouchListener(new OnInfoWindowElemTouchListener(feedInfoWindowAction, null, new ColorDrawable(Color.parseColor("#ffc8c8c8"))) {
            @Override
            protected void onClickConfirmed(View v, Marker marker) {
                Timber.d("In the feed: " + context);
                // The feed and treatment actions send the pasture id and title as PASTURE_ID and
                // TITLE, while seed, harvest and cultivate send only PADDOCK_ID.
                Intent i = new Intent(context, FeedDialog.class);
                i.putExtra("PASTURE_ID",pasture.getUuid());
                i.putExtra("TITLE", pasture.getTitle());
                context.startActivity(i);
                userAnalytics.button("PaddockInfoWindow", "Feed");
            }

            @Override
            public Marker getMarker() {
                return PastureInfoWindow.this.marker;
            }
        });

        seedInfoWindowAction.setOnTouchListener(new OnInfoWindowElemTouchListener(seedInfoWindowAction, null, new ColorDrawable(Color.parseColor("#ffc8c8c8"))) {
            @Override
            protected void onClickConfirmed(View v, Marker marker) {
                Intent intent = new Intent(getContext(), Sowing.class);
                intent.putExtra("PADDOCK_ID", pasture.getUuid());
                getContext().startActivity(intent);
                userAnalytics.button("PaddockInfoWindow", "Seed");
            }

            @Override
            public Marker getMarker() {
                return PastureInfoWindow.this.marker;
            }
        });

        harvestAction.setOnTouchListener(new OnInfoWindowElemTouchListener(harvestAction, null, new ColorDrawable(Color.parseColor("#ffc8c8c8"))) {
            @Override
            protected void onClickConfirmed(View v, Marker marker) {
                Intent intent = new Intent(getContext(), Harvest.class);
                intent.putExtra("PADDOCK_ID", pasture.getUuid());
                getContext().startActivity(intent);
                userAnalytics.button("PaddockInfoWindow", "Harvest");
            }

            @Override
            public Marker getMarker() {
                return PastureInfoWindow.this.marker;
            }
        });

        improvementsWindowAction.setOnTouchListener(new OnInfoWindowElemTouchListener(improvementsWindowAction, null, new ColorDrawable(Color.parseColor("#ffc8c8c8"))) {
            @Override
            protected void onClickConfirmed(View v, Marker marker) {
                Intent i = new Intent(context, PaddockTreatment.class);
                i.putExtra("PASTURE_ID", pasture.getUuid());
                i.putExtra("TITLE", pasture.getTitle());
                context.startActivity(i);
                userAnalytics.button("PaddockInfoWindow", "Treatment");
            }

            @Override
            public Marker getMarker() {
                return PastureInfoWindow.this.marker;
            }
        });

        cultivateInfoWindowAction.setOnTouchListener(new OnInfoWindowElemTouchListener(cultivateInfoWindowAction, null, new ColorDrawable(Color.parseColor("#ffc8c8c8"))) {
            @Override
            protected void onClickConfirmed(View v, Marker marker) {
                Intent intent = new Intent(getContext(), CultivateDialog.class);
                intent.putExtra("PADDOCK_ID", pasture.getUuid());
                getContext().startActivity(intent);
                userAnalytics.button("PaddockInfoWindow", "New Cultivate");
            }

            @Override
            public Marker getMarker() {
                return PastureInfoWindow.this.marker;
            }
        });

        // One shared listener serves the card's title and summary texts; a confirmed click posts a
        // READ_ASSET FragmentLoadEvent with the current pasture instead of starting an activity.
        OnTouchListener listener = new OnInfoWindowElemTouchListener(container, null, new ColorDrawable(Color.parseColor("#ffc8c8c8"))) {
            @Override
            protected void onClickConfirmed(View v, Marker marker) {
                eventBus.post(new FragmentLoadEvent(FragmentLoadEvent.FragmentType.READ_ASSET, pasture));
                userAnalytics.button("PaddockInfoWindow", "Details");
            }

            @Override
            public Marker getMarker() {
                return PastureInfoWindow.this.marker;
            }
        };
        // container is handed to the listener's constructor, while the listener itself is attached
        // to these five text views.
        mWitholdingText.setOnTouchListener(listener);
        mGrazingdays.setOnTouchListener(listener);
        mFeedOnOffer.setOnTouchListener(listener);
        stockingRate.setOnTouchListener(listener);
        mInfocardTitle.setOnTouchListener(listener);
    }

    /**
     * Called for each touch event on pgrAction through the listener set in
     * PastureInfoWindow_ViewBinding; returning false reports the event as not consumed.
     */
    @OnTouch(R.id.pgrAction)
    public boolean handlePGRButton() {
        Timber.d("In the pgr button: " + getContext());
        Intent intent = new Intent(getContext(), AddPastureGrowthRateDialog.class);
        intent.putExtra("PASTURE_ID", pasture.getUuid());
        // The cast selects the String overload of putExtra, so RECORD_ID is present in the intent
        // with a null value rather than absent.
        intent.putExtra("RECORD_ID", (String)null);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getContext().startActivity(intent);
        userAnalytics.button("PaddockInfoWindow", "New PastureGrowthRate from segment");
        return false;
    }

    @OnTouch(R.id.fooAction)
    public boolean handleFOOButton(View view, MotionEvent action) {
        Timber.d("In the foo button: " + getContext());
        Intent intent = new Intent(getContext(), AddFeedOnOfferRecordDialog.class);
        intent.putExtra("PASTURE_ID", pasture.getUuid());
        intent.putExtra("RECORD_ID", (String)null);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getContext().startActivity(intent);
        userAnalytics.button("PaddockInfoWindow", "New FeedOnOffer from segment");
        return false;
    }

    /**
     * The map draws this window without attaching it, so its screen releases it from the bus when
     * that screen is destroyed.
     */
    public void release() {
        eventBus.unregister(this);
    }

    @Subscribe
    public void handleItemUpdated(final ItemChangedEvent ice) {
        if (ice.getAsset() instanceof Pasture) {
            Pasture updatedPasture = (Pasture) ice.getAsset();
            Timber.d("Updating paddock event: " + ice.getAsset().getClass().getName());
            // The incoming Pasture object replaces the stored one, so later touch handlers work
            // with the changed data.
            if (pasture != null && updatedPasture.getUuid().equals(pasture.getUuid())) {
                pasture = updatedPasture;
                update(pasture, marker);
            }
        }
        else if (ice.getRecord() instanceof FeedOnOfferRecord) {
            Timber.d("Updating feed event: " + ice.getRecord().getClass().getName());
            FeedOnOfferRecord record = (FeedOnOfferRecord)ice.getRecord();
            if (pasture != null && pasture.getUuid().equals(record.getPaddockId())) {
                // This path posts update to the main looper so the views change on the UI thread;
                // pasture and marker are read when the runnable runs, not when the event arrived.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (pasture != null) {
                            update(pasture, marker);
                        }
                    }
                });
            }
        }
    }

    /**
     * Needs a non-null pasture, since its title is read for the log first; marker is only stored
     * for the listeners' getMarker and is not read here.
     */
    public View update(Pasture pasture, Marker marker) {

        Timber.d("updating info window: " + pasture.getTitle() + ", ");

        this.pasture = pasture;
        this.marker = marker;

        // A null title shows as empty text. The area is rounded with Math.round before formatting,
        // so 12.5 becomes 13.
        mInfocardTitle.setText(pasture.getTitle() == null ? "" : pasture.getTitle());
        mLandarea.setText(getResources().getString(R.string.paddock_info_size_1, Math.round(pasture.getTotalPaddockArea())));

        container.setBackgroundResource(R.drawable.bg);

        if (pasture.isInWitholdingState()) {
            mWithholdingState.setVisibility(VISIBLE);
            mWitholdingText.setVisibility(VISIBLE);
            mWitholdingText.setTextColor(Color.RED);
            DateTime now = new DateTime();
            DateTime until = new DateTime(pasture.getWitholdingDate());
            // Joda's daysBetween counts whole days from now to the withholding date, so a date 2.5
            // days ahead gives 2; that count both picks the plural form and fills the text.
            Days d = Days.daysBetween(now, until);
            mWitholdingText.setText(getResources().getQuantityString(R.plurals.withholdingPeriodSummary, d.getDays(), d.getDays()));
        }
        else {
            mWitholdingText.setVisibility(GONE);
            mWithholdingState.setVisibility(GONE);
        }

        if (pasture.getPastureState() != null) {
            mPastureState.setBackground(getResources().getDrawable(R.drawable.tag_green_square));
            mPastureState.setVisibility(VISIBLE);
            mPastureState.setText(pasture.getPastureState());
        }
        else {
            mPastureState.setVisibility(GONE);
        }

        // Mobs are looked up by the user's farm name and the pasture uuid. A non-empty result
        // shows a stocking rate; an empty one shows days since grazing.
        Collection<MobLivestockGroup> mobs = mobStateService.getMobs(user.getFarmName(), pasture.getUuid());
        if (!mobs.isEmpty()) {
            mGrazingdays.setVisibility(GONE);

            // sr is the sum of size times getDse over all mobs, divided by paddock area. For
            // example, mobs of size 10 with getDse 1.5 and size 20 with getDse 1.0 on area 7 give
            // (15 + 20) / 7 = 5. A zero or negative area leaves sr at 0 instead of dividing.
            double sr = 0;
            double paddockArea = pasture.getTotalPaddockArea();
            if (paddockArea > 0) {
                for (MobLivestockGroup mob : mobs) {
                    sr += mob.getSize() * mob.getDse();
                }
                sr = sr / paddockArea;
            }
            stockingRate.setText(getResources().getString(R.string.paddock_info_dseperha_1, FormatUtils.getInstance().formatShort(sr)));
            stockingRate.setVisibility(VISIBLE);
        }
        else {
            mGrazingdays.setVisibility(VISIBLE);
            stockingRate.setVisibility(GONE);
            // The value is read by DateTime as epoch milliseconds. -1 means there is no date, and
            // in that case the grazing-days view, just made visible, is hidden again.
            long date = Domain.getInitialGrazingDays(pasture);
            if (date == -1) {
                mGrazingdays.setVisibility(GONE);
            } else {
                DateTime now = new DateTime();
                DateTime last = new DateTime(date);
                // Counts whole days from that date up to now, so a date three full days ago gives
                // 3 for both the plural choice and the text.
                Days d = Days.daysBetween(last, now);

                mGrazingdays.setText(getResources().getQuantityString(R.plurals.paddock_info_emptyPeriodSummary, d.getDays(), d.getDays()));
            }
        }

        // The service may set the remaining-days view, which is then hidden again when there are
        // no mobs; this order keeps that view hidden whatever the service did.
        setupFeedBudgetInfo(pasture);

        if (mobs.isEmpty()) {
            grazingDaysRemaining.setVisibility(GONE);
        }

        mPastureVegetation.setText(pasture.getCropType());

        // When no stored pasture picture is returned for this farm, the bundled no-picture
        // drawable is shown instead.
        Bitmap pastureImage = albumService.getExternalStoragePublicBitmap(pasture, PictureType.PASTURE, user.getFarmName());
        if (pastureImage != null) {
            mPaddockImage.setImageBitmap(pastureImage);
        } else {
            mPaddockImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_no_picture_large));
        }

        return this;
    }

    private void setupFeedBudgetInfo(Pasture paddock) {
        // The service fills the feed-on-offer and remaining-days views; the int constant and false
        // are passed through unchanged.
        pastureGrowthService.setupFeedBudgetInfoViews(
                paddock, getContext(),
                mFeedOnOffer,
                grazingDaysRemaining,
                -14540254,false);
    }

}
