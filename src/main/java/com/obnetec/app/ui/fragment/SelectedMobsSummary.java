/*
 * Shows a summary of every mob of one livestock subtype in one paddock: the total head count, one
 * card per mob, the summed DSE load and the paddock's feed budget status, under a header image
 * that collapses as the user scrolls. onCreate fixes paddockUuid and subtype from saved state or
 * arguments. onViewCreated wires the header, the delete and move buttons and the Picasso image
 * load, whose palette colour later tints the overlay and toolbar. onResume and mob
 * ItemChangedEvents re-query MobStateService to rebuild the cards. Whenever the mob list turns out
 * empty, the fragment pops itself off the back stack after 350 ms.
 */
package com.obnetec.app.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obnetec.R;
import com.obnetec.api.event.ModificationType;
import com.obnetec.api.model.AssetType;
import com.obnetec.app.domain.Domain;
import com.obnetec.app.domain.DomainService;
import com.obnetec.app.domain.mob.NlisEarTag;
import com.obnetec.app.event.data.ItemChangedEvent;
import com.obnetec.app.event.ui.FragmentLoadEvent;
import com.obnetec.app.eventbus.Bus;
import com.obnetec.app.eventbus.Subscribe;
import com.obnetec.app.image.MobThumbnailService;
import com.obnetec.app.module.UserAnalytics;
import com.obnetec.app.services.mob.MobLifeCycleService;
import com.obnetec.app.services.mob.MobStateService;
import com.obnetec.app.services.paddock.PastureGrowthService;
import com.obnetec.app.ui.dialog.AddFeedOnOfferRecordDialog;
import com.obnetec.app.ui.fragment.image.AssetImageHandlerFragment;
import com.obnetec.app.util.FormatUtils;
import com.obnetec.app.util.UIUtil;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.animals.MobLivestockGroup;
import com.obnetec.domain.model.place.Pasture;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.mikepenz.obnetec_typeface_library.ObneTecIcons;
import com.mikepenz.iconics.IconicsDrawable;
import com.nineoldandroids.view.ViewHelper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.inject.Inject;

import org.joda.time.DateTime;
import org.joda.time.Days;

import timber.log.Timber;

public class SelectedMobsSummary extends BaseFragment implements ObservableScrollViewCallbacks {

	/** The arguments for creating the fragment */
	public static final String PADDOCK_PARAM = "PADDOCK";

	/**
	 * The AssetType constant name, read back with AssetType.valueOf in onCreate and
	 * onViewStateRestored.
	 */
	public static final String TYPE_PARAM = "TYPE";

	public static final String SELECTED_VIEW_ID = "SELECTED_VIEW_ID";

	public static final String SELECTED_VIEW_MOB_ID = "SELECTED_VIEW_MOB_ID";

	/**
	 * Header image height in pixels, taken from a dimension resource; with mActionBarSize it sets
	 * how far the header can collapse.
	 */
	private int mFlexibleSpaceImageHeight;
	/**
	 * 65dp converted to pixels, used as the collapsed header height.
	 */
	private int mActionBarSize;
	/**
	 * Set from the image palette in PicassoImageTarget; stays 0 until the palette has been
	 * generated.
	 */
	private int mToolbarColor;

	private static final float MAX_TEXT_SCALE_DELTA = 0.3f;

	/**
	 * Lets onActivityResult tell a return from AddFeedOnOfferRecordDialog apart from results meant
	 * for child fragments.
	 */
	private static final int RECORD_FOO_OR_PGR_REQUEST_CODE = 27313;

	private ObservableScrollView mScrollView;
	private TextView mTitleView;
	private View mImageView;
	private View mOverlayView;

	private static final boolean TOOLBAR_IS_STICKY = true;

	@Inject
	User user;
	@Inject
	Bus eventBus;
	@Inject
	MobThumbnailService mobThumbnailService;
	@Inject
	MobLifeCycleService mobLifecycleService;
	@Inject
	MobStateService mobStateService;
	@Inject
	DomainService domainService;
	@Inject
	PastureGrowthService pastureGrowthService;
	@Inject
	UserAnalytics userAnalytics;

	private Toolbar mToolbar;
	@BindView(R.id.deleteButton)
	ImageButton deleteBtn;
    @BindView(R.id.categoryContainer)
    ViewGroup categoryContainer;
    @BindView(R.id.weightCount)
    TextView mWeightCount;
	@BindView(R.id.head)
	TextView mHead;
	@BindView(R.id.image)
	ImageView image;
    @BindView(R.id.deleteButtonContainer)
    LinearLayout deleteBtnContainer;
    @BindView(R.id.age)
    TextView mAge;
    @BindView(R.id.moveButton)
    TextView moveBtn;
    @BindView(R.id.moveButtonSmall)
    ImageButton moveSmallBtn;
    @BindView(R.id.dseLoad)
    TextView dseLoadLabel;
    @BindView(R.id.feed_on_offer)
    TextView feedOnOfferLabel;
    @BindView(R.id.grazing_days_remaining)
    TextView grazingDaysRemainingLabel;
    @BindView(R.id.feed_budget__records_missing_section)
    ViewGroup feedBudgetRecordsMissingSection;
    @BindView(R.id.feed_budget__records_old_section)
    ViewGroup feedBudgetRecordsOldSection;

	private String paddockUuid;
	private AssetType subtype;
	/**
	 * Kept in a field because Picasso holds only a weak reference to a Target; it is cleared once
	 * the palette has been computed.
	 */
	private Target picassoImageTarget;

	/**
	 * selectedViewId, selectedMob and selectedType are written in onSaveInstanceState and read
	 * back in onViewStateRestored.
	 */
	int selectedViewId = 0;
	String selectedMob;
	private enum ImageType {THUMB, SMALL1, SMALL2}

	ImageType selectedType;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_flexiblespacewithimagescrollview, container, false);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Queried again on every resume, so cards, head count and DSE reflect changes made while
		// the fragment was in the background; an empty result starts the delayed pop.
		Collection<MobLivestockGroup> livestockGroups = mobStateService.getMobs(user.getFarmName(), paddockUuid, subtype);
		updateHeadCountLabel(livestockGroups);
		setupDseInfo(livestockGroups);

        Pasture paddockArea = domainService.getPasture(paddockUuid);
        setupFeedBudgetInfo(paddockArea);
	}

	@Subscribe
	public void handleItemChangedEvent(ItemChangedEvent event) {
		if (event.getAsset() instanceof MobLivestockGroup) {
			switch (event.getType()) {
				case UPDATED:
				case ADDED:
				case DELETED:
				case MOVED:
				case UPDATED_CALVING:
					Collection<MobLivestockGroup> livestockGroups = mobStateService.getMobs(user.getFarmName(), paddockUuid, subtype);
					updateHeadCountLabel(livestockGroups);
					break;
			}
		}
	}

	private void updateHeadCountLabel(Collection<MobLivestockGroup> livestockGroups){
		// Cleared first so that repeated calls replace the mob cards instead of appending a second
		// set.
		this.categoryContainer.removeAllViews();

		ObneTecIcons.Icon headIcon = null;

		// Only CATTLE, BULL, SHEEP and RAM have an icon; for any other subtype the head label
		// keeps whatever drawable it already had.
		switch (this.subtype) {
			case CATTLE: headIcon = ObneTecIcons.Icon.awb_cattle; break;
			case BULL: headIcon = ObneTecIcons.Icon.awb_bull; break;
			case SHEEP: headIcon = ObneTecIcons.Icon.awb_sheep; break;
			case RAM: headIcon = ObneTecIcons.Icon.awb_ram; break;
		}

		if (headIcon != null) {
			mHead.setCompoundDrawablesWithIntrinsicBounds(
					new IconicsDrawable(getContext())
							.color(Color.GRAY)
							.sizeDp(32)
							.paddingDp(2)
							.icon(headIcon)
					,null, null, null);
		}

        if (!livestockGroups.isEmpty()) {
            buildMobLivestockView(this.categoryContainer, livestockGroups);

            // Sums the head in each group, e.g. groups of 12 and 30 head show "42" through the
            // head_1 string.
            int count = 0;
            for (MobLivestockGroup g : livestockGroups) {
                count += g.getMobSize();
            }
            this.mHead.setText(getString(R.string.head_1, String.valueOf(count)));
        } else {
            // With no mobs left, every action is disabled so nothing can act on the empty paddock
            // before the delayed pop removes the fragment.
            this.mHead.setText("No mobs");
            deleteBtn.setEnabled(false);
            moveBtn.setEnabled(false);
            moveSmallBtn.setEnabled(false);
            if (mTitleView != null)
                mTitleView.setEnabled(false);

            // The pop is delayed by 350 ms rather than run inside the current callback. Like the
            // one in onViewCreated, this handler null-checks getFragmentManager().
            new Handler().postDelayed(new Runnable() {
				@Override public void run() {
                    FragmentManager fragmentManager = getFragmentManager();
                    if (fragmentManager != null)
                        fragmentManager.popBackStack(SelectedMobsSummary.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
            }, 350);
        }
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Saved state wins over the arguments, so a recreated fragment keeps values that
        // onSaveInstanceState wrote.
        String type = null;
        if (savedInstanceState != null) {
            paddockUuid = savedInstanceState.getString(PADDOCK_PARAM);
			type = savedInstanceState.getString(TYPE_PARAM);
        }
        if (paddockUuid == null) {
            paddockUuid = getArguments().getString(PADDOCK_PARAM);
        }
        if (type == null) {
            type = getArguments().getString(TYPE_PARAM);
        }
		// The TYPE value must be the exact name of an AssetType constant; valueOf throws for any
		// other string or for null.
		subtype= AssetType.valueOf(type);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

        if (subtype == null) {
            Timber.w("In FarmExplorerWindowFragment with null subtype.");
            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getFragmentManager().popBackStack(SelectedMobsSummary.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
            }, 350);
        } else {

            // The header, buttons and image are only set up when at least one mob exists;
            // otherwise the fragment just schedules its own removal.
            Collection<MobLivestockGroup> mobs = this.mobStateService.getMobs(this.user.getFarmName(), paddockUuid, subtype);

            if (!mobs.isEmpty()) {
                // Only the first mob's breeds choose the default header picture.
                MobLivestockGroup firstMobLivestockGroup = mobs.iterator().next();
                Pasture paddock = Domain.getPasture(paddockUuid);

                mFlexibleSpaceImageHeight = getResources().getDimensionPixelSize(R.dimen.flexible_space_image_height);
                mActionBarSize = UIUtil.convertDpToPixelForSize(65, getActivity());

                mToolbar = (Toolbar) view.findViewById(R.id.toolbar);

                mToolbar.setTitle("");
                mImageView = view.findViewById(R.id.image);
                mOverlayView = view.findViewById(R.id.overlay);
                mScrollView = (ObservableScrollView) view.findViewById(R.id.scroll);
                mScrollView.setScrollViewCallbacks(this);
                mTitleView = (TextView) view.findViewById(R.id.title);
                // The title combines the subtype's friendly name with the paddock title.
                mTitleView.setText(getString(R.string.info_window_mob_title, subtype.getFriendlyName(getActivity()), paddock.getTitle()));

                this.deleteBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                                .setTitle(R.string.delete_entire_mob)
                                .setMessage(R.string.delete_entire_mob_check)
                                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // The service returns the groups it actually removed;
                                        // events, analytics and the refresh only run when that
                                        // collection is non-empty.
                                        Collection<MobLivestockGroup> mobs = mobLifecycleService.deleteMobLivestockGroups(user, subtype, paddockUuid);
                                        dialogInterface.dismiss();
                                        if (!mobs.isEmpty()) {
                                            // one delete event per removed mob
                                            for (MobLivestockGroup mob: mobs)
                                                eventBus.post(new ItemChangedEvent(mob, ModificationType.DELETED));

											userAnalytics.action("MobInfoWindow", "Deleted");

											// After a full delete this list is normally empty, so
											// updateHeadCountLabel disables the buttons and pops
											// the fragment.
											Collection<MobLivestockGroup> livestockGroups = mobStateService.getMobs(user.getFarmName(), paddockUuid, subtype);
											updateHeadCountLabel(livestockGroups);
                                        }

                                    }
                                })
                                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                    @Override public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                })
                                .create();
                        alertDialog.show();

						userAnalytics.button("MobInfoWindow", "Delete");
                    }
                });

                // The large and small move buttons share this listener; which of them is visible
                // depends on the header scroll state set in onScrollChanged.
                OnClickListener fireMoveMobEvent = new OnClickListener() {
                    @Override public void onClick(View v) {
                        eventBus.post(new FragmentLoadEvent(FragmentLoadEvent.FragmentType.MOVE_MOB, subtype, false, paddockUuid));
						userAnalytics.button("MobInfoWindow", "Move");
                    }
                };

                moveBtn.setOnClickListener(fireMoveMobEvent);
                moveSmallBtn.setOnClickListener(fireMoveMobEvent);

                picassoImageTarget = new PicassoImageTarget();

                // The picture path from MobThumbnailService is resolved inside the APK assets; the
                // green colour fills the image while loading and on failure.
                Picasso.with(getContext())
                        .load("file:///android_asset/" + mobThumbnailService.getDefaultMobPicturePath(subtype, firstMobLivestockGroup.getBreeds()))
                        .placeholder(R.color.aw_green)
                        .error(R.color.aw_green)
                        .into(picassoImageTarget);

                view.requestLayout();
                view.invalidate();

                // Runs after layout so that onScrollChanged can read real overlay and title
                // heights when it sets the starting header state for scroll position 0.
                ScrollUtils.addOnGlobalLayoutListener(mScrollView, new Runnable() {
                    @Override
                    public void run() {
                        onScrollChanged(0, false, false);

                        // nudge the scroll position so the layout is refreshed
                        mScrollView.scrollTo(0, 1);
                        mScrollView.scrollTo(0, 0);
                    }
                });
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override public void run() {
                        FragmentManager fragmentManager = getFragmentManager();
                        if (fragmentManager != null)
                            fragmentManager.popBackStack(SelectedMobsSummary.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    }
                }, 350);
            }
        }
	}

	/**
	 * Multiplies each mob's DSE by getSize() and sums the products, e.g. 1.5 DSE x 100 plus 8 DSE
	 * x 20 gives "310 DSE"; %.0f rounds to whole DSE and Locale.ENGLISH keeps the number format
	 * fixed.
	 */
	private void setupDseInfo(Collection<MobLivestockGroup> allMobs) {
		double dseLoad = 0d;
		for (MobLivestockGroup mob : allMobs) {
			dseLoad += (mob.getDse() * mob.getSize());
		}
		dseLoadLabel.setText(String.format(Locale.ENGLISH, "%.0f DSE", dseLoad));
	}

	private void setupFeedBudgetInfo(Pasture paddockArea) {
		// The service fills the feed-on-offer and grazing-days labels itself and returns null when
		// it has no base record to estimate from.
		PastureGrowthService.FeedBudgetResult initialFeedLevel = pastureGrowthService.setupFeedBudgetInfoViews(paddockArea, getContext(), feedOnOfferLabel, grazingDaysRemainingLabel, 0xFF5d5d5d, false);

		if (initialFeedLevel == null) {
			feedBudgetRecordsMissingSection.setVisibility(View.VISIBLE);
			feedBudgetRecordsOldSection.setVisibility(View.GONE);
        } else {
			feedBudgetRecordsMissingSection.setVisibility(View.GONE);

			DateTime today = new DateTime(initialFeedLevel.timeOfEstimate);
			DateTime lastRecord = new DateTime(initialFeedLevel.baseRecordTime);
			// Counts whole days from the base record to the estimate time; more than 21 shows the
			// "records old" prompt, e.g. 22 days shows it and exactly 21 hides it.
			Days days = Days.daysBetween(lastRecord, today);

			if (days.getDays() > 21)
				feedBudgetRecordsOldSection.setVisibility(View.VISIBLE);
			else
				feedBudgetRecordsOldSection.setVisibility(View.GONE);
		}
	}

	@OnClick(R.id.grazing_days_remaining)
	protected void onGrazingDaysRemainingClick() {
		new AlertDialog.Builder(getContext())
				.setTitle(R.string.feed_budget__grazing_days_help_title)
				.setMessage(R.string.feed_budget__grazing_days_help_text)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	@OnClick({R.id.feed_budget__records_old_reassure_button, R.id.feed_budget__records_old_replace_button,
	R.id.feed_budget__records_missing_replace_button})
	protected void onAddFeedOnOfferRecordClick()
	{
		Intent addFooIntent = new Intent(getContext(), AddFeedOnOfferRecordDialog.class);
		addFooIntent.putExtra("PASTURE_ID", paddockUuid);
		// The cast picks the putExtra(String, String) overload; a bare null would be ambiguous
		// between overloads.
		addFooIntent.putExtra("RECORD_ID", (String)null);
		addFooIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(addFooIntent, RECORD_FOO_OR_PGR_REQUEST_CODE);

		userAnalytics.button("MobInfoWindow", "New FeedOnOffer from segment");
	}

	@Override
	public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
		// Skipped while isUiBound() is false, since every statement below touches views.
		if (isUiBound()) {
			// With a 300 px header and a 100 px action bar the range is 200 px; the header is
			// fully collapsed once scrollY reaches it.
			float flexibleRange = mFlexibleSpaceImageHeight - mActionBarSize;
			int minOverlayTransitionY = mActionBarSize - mOverlayView.getHeight();

			// The overlay moves with the scroll but stops once only action-bar height of it is
			// still visible.
			ViewHelper.setTranslationY(mOverlayView, ScrollUtils.getFloat(-scrollY, minOverlayTransitionY, 0));

			// The image moves at half the scroll speed (integer division), clamped to the same
			// limit, giving a parallax effect.
			ViewHelper.setTranslationY(mImageView, ScrollUtils.getFloat(-scrollY / 2, minOverlayTransitionY, 0));

			// Change alpha of overlay
			float alphaScale = ScrollUtils.getFloat(((float) scrollY) / flexibleRange, 0, 1);
			ViewHelper.setAlpha(mOverlayView, alphaScale);
			ViewHelper.setAlpha(moveSmallBtn, alphaScale);

			// Scale title text
			float scale = 1 + ScrollUtils.getFloat((flexibleRange - scrollY) / flexibleRange, 0, MAX_TEXT_SCALE_DELTA);
			ViewHelper.setPivotX(mTitleView, 0);
			ViewHelper.setPivotY(mTitleView, 0);
			ViewHelper.setScaleX(mTitleView, scale);
			ViewHelper.setScaleY(mTitleView, scale);

			// Once the overlay is more than half opaque the large buttons fade as 1.5 minus
			// alphaScale, e.g. 0.75 at alphaScale 0.75, approaching 0.5 just before full collapse.
			if (scale != 1F && alphaScale > 0.5) {
				ViewHelper.setAlpha(deleteBtnContainer, 1 - alphaScale + 0.5F);
				ViewHelper.setAlpha(moveBtn, 1 - alphaScale + 0.5F);
			}


			// Translate title text
			int title_maxTranslationY = (int) (mFlexibleSpaceImageHeight - mTitleView.getHeight() * scale);
			int title_titleTranslationY = title_maxTranslationY - scrollY;
            title_titleTranslationY = Math.max(0, title_titleTranslationY);
			ViewHelper.setTranslationY(mTitleView, title_titleTranslationY);

			// At full collapse (scale 1) the large move button gives way to the small one; the
			// visibility checks make each swap happen once per transition instead of on every
			// scroll event.
			if (scale == 1F && moveBtn.getVisibility() != View.GONE){
				moveBtn.setVisibility(View.GONE);
				deleteBtnContainer.setBackground(null);
				ViewHelper.setAlpha(deleteBtnContainer, 1f);
				moveSmallBtn.setVisibility(View.VISIBLE);
			}else if (scale > 1F && moveSmallBtn.getVisibility() != View.GONE){
				moveBtn.setVisibility(View.VISIBLE);
				deleteBtnContainer.setBackground(getActivity().getDrawable(R.drawable.button_blue));
				ViewHelper.setAlpha(deleteBtnContainer, 1 - alphaScale + 0.5F);
				moveSmallBtn.setVisibility(View.GONE);
			}

			// Tint the toolbar once the flexible space is scrolled under it
			if (-scrollY + mFlexibleSpaceImageHeight <= mActionBarSize){
			    mToolbar.setBackgroundColor(MobList.toARGB(mToolbarColor, 180));
            }
			else {
                mToolbar.setBackgroundColor(ScrollUtils.getColorWithAlpha(0, mToolbarColor));
            }
		}
	}

	@Override public void onDownMotionEvent() {}

	@Override public void onUpOrCancelMotionEvent(ScrollState scrollState) {}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(PADDOCK_PARAM, paddockUuid);
		// These two values are what onCreate reads first on recreation; the name is stored so
		// valueOf can rebuild the enum.
		outState.putString(TYPE_PARAM, subtype.name());

		outState.putInt(SELECTED_VIEW_ID, selectedViewId);
		outState.putString(SELECTED_VIEW_MOB_ID, selectedMob);

		String selectedImageType = null;

		if (null != selectedType)
			selectedImageType = selectedType.name();

		// The image type is stored under the enum's class name as key, and as null when nothing is
		// selected.
		outState.putString(ImageType.class.getName(), selectedImageType);
	}

	@Override
	public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);

		if (null != savedInstanceState) {
			// Only non-null saved values replace the fields, so values from onCreate survive a
			// bundle without them.
			String uuid = savedInstanceState.getString(PADDOCK_PARAM);
			if (uuid != null)
				this.paddockUuid = uuid;

			String type = savedInstanceState.getString(TYPE_PARAM);
			if (type != null)
				this.subtype = AssetType.valueOf(type);

			// getInt returns 0 when the key is absent, matching the field's default.
			this.selectedViewId = savedInstanceState.getInt(SELECTED_VIEW_ID);
			this.selectedMob = savedInstanceState.getString(SELECTED_VIEW_MOB_ID);

			String selectedTypeStr = savedInstanceState.getString(ImageType.class.getName());
			if (null != selectedTypeStr)
				selectedType = ImageType.valueOf(selectedTypeStr);
		}
	}

	/**
	 * Receives the header bitmap from Picasso; the view updates are guarded by isUiBound() because
	 * the load can finish after the view is gone.
	 */
	private class PicassoImageTarget implements Target {

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

            if (isUiBound()) {
                image.setImageBitmap(bitmap);
            }

            // The palette is computed asynchronously even when the view is gone; its light vibrant
            // colour, or transparent when there is none, combined with alpha 0x44 becomes the
            // overlay and toolbar colour.
            new Palette.Builder(bitmap).generate(new Palette.PaletteAsyncListener() {
                @Override
                public void onGenerated(Palette palette) {
                    int alphaColor = MobList.toARGB(palette.getLightVibrantColor(Color.TRANSPARENT), 0x44);
                    mToolbarColor = alphaColor;
                    if (mOverlayView != null) {
                        mOverlayView.setBackground(new ColorDrawable(alphaColor));
                    }
                    // Clearing the field lets the target be collected once its work is done.
                    picassoImageTarget = null;
                }
            });
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            if (isUiBound()) {
                image.setImageDrawable(errorDrawable);
            }
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            if (isUiBound()) {
                image.setImageDrawable(placeHolderDrawable);
            }
        }
    }

	/**
	 * Cards are ordered by ear-tag colour, with ties broken by UUID so groups with the same tag
	 * are not merged by the TreeSet; groups equal in both collapse into one card.
	 */
	private void buildMobLivestockView(ViewGroup parent, Collection<MobLivestockGroup> livestockGroups) {
		// Starts at 1; it serves as each image handler's unique number and picks the card
		// background, so the first card uses the second drawable and cards alternate from there.
		int count = 1;

        int[] alternatingColors = new int[] {R.drawable.mob_category_infowindow_item_states, R.drawable.mob_category_infowindow_item_states_2};

		SortedSet<MobLivestockGroup> sortedMobs;
		sortedMobs = new TreeSet<>(new Comparator<MobLivestockGroup>() {
			@Override
			public int compare(MobLivestockGroup lhs, MobLivestockGroup rhs) {
				NlisEarTag lhsTag = NlisEarTag.tagByDbValue(lhs.getColor());
				NlisEarTag rhsTag = NlisEarTag.tagByDbValue(rhs.getColor());
				return lhsTag.equals(rhsTag)
						? lhs.getUuid().compareTo(rhs.getUuid())
						: lhsTag.compareTo(rhsTag);
			}
		});
		sortedMobs.addAll(livestockGroups);

		// Image handlers from an earlier build are removed first; otherwise each rebuild would
		// stack another set of child fragments.
		List<Fragment> oldFragments = getChildFragmentManager().getFragments();
		if (oldFragments != null) {
			FragmentTransaction removeFt = getChildFragmentManager().beginTransaction();
			for (Fragment oldFragment : oldFragments) {
				if (oldFragment instanceof AssetImageHandlerFragment)
					removeFt.remove(oldFragment);
			}
			removeFt.commitAllowingStateLoss();
		}

		for (final MobLivestockGroup mob: sortedMobs) {
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.view_mob_group_card_subgroup3, parent, false);

            TextView mMobBreed = (TextView) v.findViewById(R.id.mobBreed);
            TextView mMobAge = (TextView) v.findViewById(R.id.mobAge);
            TextView mMobSubtype = (TextView) v.findViewById(R.id.mobSubtype);
            TextView studIdNum = (TextView) v.findViewById(R.id.stud_id_num);
            TextView mMobSize = (TextView) v.findViewById(R.id.mobSize);
            TextView mMobWitholding = (TextView) v.findViewById(R.id.additionalInfoWhp);
            TextView esiWitholding = (TextView) v.findViewById(R.id.additionalInfoEsi);
            TextView description = (TextView) v.findViewById(R.id.description);
            TextView mCategoryDse = (TextView) v.findViewById(R.id.categoryDse);
            TextView mCategoryWeight = (TextView) v.findViewById(R.id.categoryWeight);
            TextView noRestrictions = (TextView) v.findViewById(R.id.noRestrictions);
            TextView editText = (TextView) v.findViewById(R.id.editText);
            TextView mMobTitle = (TextView) v.findViewById(R.id.mobTitle);
            FrameLayout mMobIconContainer = (FrameLayout) v.findViewById(R.id.mobIcon);
            // Every inflated card shares the same mobIcon id, so each container gets a generated
            // id for the child fragment transaction to target the right card.
            mMobIconContainer.setId(View.generateViewId());
            AssetImageHandlerFragment imgHandler = new AssetImageHandlerFragment
                    .Builder(user, mob)
                    .uniqueNumber(count)
                    .hint(getResources().getString(R.string.image_handler_add_image))
                    .alwaysShowHint(false)
                    .writeOnSelection(true)
                    .withDimension(100, 80)
                    .build();

            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.add(mMobIconContainer.getId(), imgHandler);
            ft.commitAllowingStateLoss();

            ViewGroup bg = (ViewGroup) v.findViewById(R.id.container);
            bg.setBackgroundResource(alternatingColors[count % 2]);

            // A weight of 0 or less counts as unknown and shows the not-available string.
            if (mob.getWeight() > 0.0) {
                mCategoryWeight.setText(FormatUtils.getInstance().formatWeight(mob.getWeight()) + getString(R.string.kilo));
            } else {
                mCategoryWeight.setText(getString(R.string.not_available));
            }
            mCategoryDse.setText(String.valueOf(mob.getDse()));
            mMobBreed.setText(mob.getBreeds());
            // A date of birth of 0 or less counts as unknown and shows "0 m".
            if (mob.getDateOfBirth() > 0L) {
                mMobAge.setText(FormatUtils.getInstance().getDate(mob.getDateOfBirth()));
            } else {
                mMobAge.setText("0 m");
            }

            Date currentDate = new Date();
            boolean restrictions = false;
            // The withholding badge needs an end time still in the future and at least one whole
            // day between the start of today and the start of the end day, e.g. an end tomorrow
            // morning shows "1D" and an end later today shows nothing.
            if (mob.getWitholding() > 0L && currentDate.getTime() < mob.getWitholding()) {
                DateTime dt = new DateTime(mob.getWitholding()).withTimeAtStartOfDay();
                DateTime now = new DateTime().withTimeAtStartOfDay();
                Days diff = Days.daysBetween(now, dt);
                if (diff.getDays() > 0) {
                    mMobWitholding.setText(diff.getDays() + "D");
                    mMobWitholding.setVisibility(View.VISIBLE);
                    restrictions = true;
                } else {
                    mMobWitholding.setVisibility(View.GONE);
                }
            } else {
                mMobWitholding.setVisibility(View.GONE);
            }

            // The ESI end time is used as is, not moved to the start of its day, so it must lie at
            // least a full day after today's midnight to show; e.g. tomorrow 08:00 gives "1D".
            if (mob.getEsi() > 0L && currentDate.getTime() < mob.getEsi()) {
                DateTime dt = new DateTime(mob.getEsi());
                DateTime now = new DateTime().withTimeAtStartOfDay();
                Days diff = Days.daysBetween(now, dt);
                if (diff.getDays() > 0) {
                    esiWitholding.setText(diff.getDays() + "D");
                    esiWitholding.setVisibility(View.VISIBLE);
                    restrictions = true;
                } else {
                    esiWitholding.setVisibility(View.GONE);
                }
            } else {
                esiWitholding.setVisibility(View.GONE);
            }

            // The "no restrictions" label appears only when neither badge was shown.
            if (restrictions) {
                noRestrictions.setVisibility(View.GONE);
            } else {
                noRestrictions.setVisibility(View.VISIBLE);
            }

            mMobTitle.setText(mob.getTitle());

            // The label comes from a string resource named after the lower-cased subtype; each
            // subtype needs a matching resource, because getIdentifier returns 0 when none exists
            // and getString(0) throws.
            String subtypeString = "livestock__age_class__" + mob.getSubtype().toLowerCase();
            int subtypeStringId = getResources().getIdentifier(subtypeString, "string", getContext().getPackageName());
            String subtypeName = getResources().getString(subtypeStringId);

            mMobSubtype.setText(subtypeName);

            String idNum = mob.getIdNum();
            if (idNum != null && !idNum.isEmpty()) {
                studIdNum.setText(getString(R.string.stud_id__label, idNum));
                studIdNum.setVisibility(View.VISIBLE);
            } else {
                studIdNum.setVisibility(View.GONE);
            }

            NlisEarTag tagColour = NlisEarTag.tagByDbValue(mob.getColor());
			String sizeSuffix = "";
			float fontSize = 18f;
			// NotSet, None and Mixed add a small second line and use 16sp; any other tag shows the
			// bold count alone at 18sp, e.g. 25 head with no tag shows "25" above "no tag".
			switch (tagColour) {
				case NotSet:
					sizeSuffix = "<br /><small><small>not set</small></small>";
					fontSize = 16f;
					break;
				case None:
					sizeSuffix = "<br /><small><small>no tag</small></small>";
					fontSize = 16f;
					break;
				case Mixed:
					sizeSuffix = "<br /><small><small>mixed</small></small>";
					fontSize = 16f;
					break;
			}
			mMobSize.setText(Html.fromHtml(String.format(Locale.ENGLISH, "<b>%d</b>%s", mob.getMobSize(), sizeSuffix)));
			mMobSize.setTextSize(fontSize);
			mMobSize.setTextColor(tagColour.getTextColour());
			// Text colour and rectangle background both come from the tag, so the count box takes
			// on the ear-tag colour.
			mMobSize.setBackground(tagColour.getRectangleBackgroundDrawable(getContext(), 3));

            // Opens the detail view for this card's mob; the final loop variable lets each
            // listener keep its own mob.
            OnClickListener listener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    eventBus.post(new FragmentLoadEvent(FragmentLoadEvent.FragmentType.READ_ASSET, mob.getAssetType(), true, mob));
					userAnalytics.button("MobInfoWindow", "Details");
				}
            };

			editText.setOnClickListener(listener);

            // Cards are appended to categoryContainer, which is the parent passed in by
            // updateHeadCountLabel.
            categoryContainer.addView(v);
            count++;

        }
        parent.requestLayout();
        parent.invalidate();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only the feed-on-offer dialog's result is handled here, by re-reading the pasture and
		// redrawing the feed budget; all other request codes go to super and the image handler
		// children.
		if (requestCode == RECORD_FOO_OR_PGR_REQUEST_CODE) {
			Pasture paddockArea = domainService.getPasture(paddockUuid);
			setupFeedBudgetInfo(paddockArea);
		}
		else {
			super.onActivityResult(requestCode, resultCode, data);

			// Manually propagate onActivityResult to any children.
			List<Fragment> fragments = getChildFragmentManager().getFragments();
			if (fragments != null) {
				for (Fragment fragment: fragments) {
					if (fragment instanceof AssetImageHandlerFragment)
						fragment.onActivityResult(requestCode, resultCode, data);
				}
			}
		}
	}

}
