/*
 * Shows the farm's livestock mobs in a RecyclerView, filtered by four type flags and sorted by
 * title, and tells the hosting MapRenderer which pasture marker to select when a row is tapped.
 * reload pulls the full list from MobStateService into mobs, filterMobs rebuilds filteredMobs from
 * it, and the adapter reads only filteredMobs. Bus events received between onStart and onStop
 * patch mobs in place and refilter. Each row holder is also a Picasso target: the loaded photo
 * becomes the row background and a Palette colour tints the stats bar.
 */
package com.obnetec.app.ui.fragment;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obnetec.R;
import com.obnetec.api.model.Item;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.activity.MobFarmExplorer;
import com.obnetec.app.album.AlbumService;
import com.obnetec.app.album.PictureType;
import com.obnetec.app.domain.mob.NlisEarTag;
import com.obnetec.app.event.data.ItemChangedEvent;
import com.obnetec.app.eventbus.Bus;
import com.obnetec.app.eventbus.Subscribe;
import com.obnetec.app.image.MobThumbnailService;
import com.obnetec.app.services.mob.MobStateService;
import com.obnetec.app.util.FormatUtils;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.animals.MobLivestockGroup;
import com.obnetec.domain.model.place.Pasture;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

public class MobList extends Fragment implements FilterFragment.OnFilterFragmentCloseListener {

    @Inject User user;
    @Inject Bus eventBus;
    @Inject Application application;
    @Inject MobThumbnailService mobThumbnailService;
    @Inject MobStateService mobStateService;
    @Inject AlbumService albumService;
    /**
     * Set in onAttach from the host context. It stays null when the host is not a MapRenderer, and
     * selectMob calls it without a check.
     */
    MapRenderer renderer;

    TextView sortAndFilter;
    RecyclerView mRecyclerView;
    private MobListAdapter mAdapter;

    /**
     * mobs holds every mob for the farm; filteredMobs is the sorted, flag-filtered subset the
     * adapter displays, so adapter positions index filteredMobs.
     */
    private final List<MobLivestockGroup> mobs = new ArrayList<>();
    private final List<MobLivestockGroup> filteredMobs = new ArrayList<>();
    /**
     * All four types are shown until filterLivestock changes the flags, and the flags survive
     * reload because filterMobs reads them each time.
     */
    private boolean showCattle = true;
    private boolean showSheep = true;
    private boolean showRams = true;
    private boolean showBulls = true;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Injects again even when newInstance already did, reassigning the same fields from the
        // graph.
        ObnetecApplication.get(getActivity()).inject(this);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.list);
        // The adapter is created once per fragment instance; when the view is created again,
        // onCreateView reattaches the existing adapter with its data.
        if (mAdapter == null) {
            mAdapter = new MobListAdapter();
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up changes made while the fragment was not visible.
        reload();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop limits handleItemChangedEvent to the
        // started period.
        eventBus.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        eventBus.unregister(this);
    }

    public void reload() {
        // Before onViewCreated there is no adapter, so reload does nothing; the onResume that
        // follows view creation does the first load.
        if (mAdapter != null) {
            if (user != null) {
                // mobs is emptied even when mobStateService is missing, but filteredMobs is only
                // rebuilt when the service is present.
                mobs.clear();
                if (mobStateService != null) {
                    mobs.addAll(mobStateService.getMobs(user.getFarmName()));
                    filterMobs();
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    private void filterMobs() {
        filteredMobs.clear();
        for (MobLivestockGroup mob : mobs) {
            // A type outside these four cases matches no branch and never reaches filteredMobs.
            switch (mob.getAssetType()) {
            case BULL:
                if (showBulls) {
                    filteredMobs.add(mob);
                }
                break;
            case CATTLE:
                if (showCattle) {
                    filteredMobs.add(mob);
                }
                break;
            case SHEEP:
                if (showSheep) {
                    filteredMobs.add(mob);
                }
                break;
            case RAM:
                if (showRams) {
                    filteredMobs.add(mob);
                }
                break;
            }

        }

        // Titles are ordered case-insensitively, e.g. "alpha", "Bravo", "charlie"; titles that
        // compare equal keep their filtered order because Collections.sort is stable.
        Collections.sort(filteredMobs, new Comparator<MobLivestockGroup>() {
            @Override
            public int compare(MobLivestockGroup lhs, MobLivestockGroup rhs) {
                return lhs.getTitle().compareToIgnoreCase(rhs.getTitle());
            }
        });
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        try {
            // If the host does not implement MapRenderer, the cast fails, only an error is logged,
            // and renderer keeps its previous value.
            this.renderer = (MapRenderer) activity;
        } catch (ClassCastException e) {
            Timber.e("Activity must implement " + MapRenderer.class.getName());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public MobList() {

    }

    public static MobList newInstance(MobFarmExplorer mobFarmExplorer) {
        MobList mobList = new MobList();

        // Injects straight away, so the fields are filled before the fragment is attached.
        ObnetecApplication.get(mobFarmExplorer).inject(mobList);
        return mobList;
    }

    @Override
    public void onFilterFragmentClose() {
        // sortAndFilter is never assigned in this class, so it is only shown if something else sets
        // it first.
        if (sortAndFilter != null) {
            sortAndFilter.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The flags are stored even without an adapter and are then applied at the next reload.
     */
    public void filterLivestock(boolean showCattle, boolean showSheep, boolean showBulls, boolean showRams) {
        this.showCattle = showCattle;
        this.showSheep = showSheep;
        this.showBulls = showBulls;
        this.showRams = showRams;
        if (mAdapter != null) {
            filterMobs();
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.mob_list_fragment, container, false);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.list);
        mRecyclerView.setHasFixedSize(false);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // On the first creation mAdapter is still null here; onViewCreated then creates it and
        // sets it.
        mRecyclerView.setAdapter(mAdapter);
        // Returns the RecyclerView rather than rootView, so onViewCreated receives the list
        // itself.
        return mRecyclerView;
    }

    @Subscribe
    public void handleItemChangedEvent(ItemChangedEvent event) {
        Item asset = event.getAsset();

        if (asset instanceof MobLivestockGroup) {
            final MobLivestockGroup mob = (MobLivestockGroup) asset;
            // Removal and lookup rely on MobLivestockGroup.equals, so an incoming copy of a mob
            // replaces the entry that equals it.
            switch (event.getType()) {
            case ADDED:
                mobs.add(mob);
                break;
            case DELETED:
            case REMOVED:
                mobs.remove(mob);
                break;
            case UPDATED:
            case MOVED:
                int position = mobs.indexOf(asset);
                if (position >= 0) {
                    mobs.set(position, mob);
                } else {
                    mobs.add(mob);
                }
                break;
            }
            // Refiltering runs after every change type, so the type flags and title order still
            // hold for the displayed list.
            filterMobs();
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The compound assignment narrows the long back to int, keeping the low 32 bits. Example: rgb
     * 0x102030 with alpha 68 (0x44) gives 0x44102030; Color.TRANSPARENT, which is 0, gives
     * 0x44000000.
     */
    public static int toARGB(int rgb, int alpha) {
        int argb = rgb;
        argb += ((long) alpha << 24);
        return argb;
    }

    public void selectMob(MobLivestockGroup mob) {
        // Passes the pasture id and asset type so the renderer can select the marker for that mob.
        renderer.selectMarker(mob.getPastureId(), mob.getAssetType());
    }

    /**
     * Serves as the Picasso Target for its own row image, so load callbacks land on the holder
     * that requested them.
     */
    public class MobViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener, Target {
        @BindView(R.id.title) TextView title;
        @BindView(R.id.paddock) TextView paddock;
        @BindView(R.id.breed) TextView breed;
        @BindView(R.id.category) TextView category;
        @BindView(R.id.groupSize) TextView size;
        @BindView(R.id.age) TextView age;
        @BindView(R.id.weight) TextView weight;

        @BindView(R.id.bgContainer) View background;
        @BindView(R.id.innerContainer) View inner;

        @BindView(R.id.statsbar) LinearLayout statsBar;
        /**
         * Set in bindMob from onBindViewHolder; it is null until the first bind, which onClick
         * checks for.
         */
        MobLivestockGroup mob;

        MobViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            itemView.setLongClickable(true);
        }

        @Override
        public void onClick(View v) {
            if (mob != null) {
                selectMob(mob);
            }
        }

        void bindMob(MobLivestockGroup item) {
            this.mob = item;
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning false leaves the long click unconsumed.
            return false;
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // The image arrives asynchronously; if the fragment is no longer added by then, the
            // result is dropped before getResources is used.
            if (!isAdded()) {
                return;
            }
            Palette.PaletteAsyncListener listener = new Palette.PaletteAsyncListener() {
                @Override
                public void onGenerated(Palette palette) {
                    // The light vibrant colour, or transparent when the palette has none, gets
                    // alpha 68, so the stats bar is only faintly tinted.
                    int alphaColor = toARGB(palette.getLightVibrantColor(Color.TRANSPARENT), 68);
                    if (statsBar != null) {
                        statsBar.setBackground(new ColorDrawable(alphaColor));
                    }
                }
            };
            if (bitmap != null) {
                // generate with a listener works in the background and delivers the palette later
                // through onGenerated.
                new Palette.Builder(bitmap).generate(listener);
                background.setBackground(new BitmapDrawable(getResources(), bitmap));
            }

        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            Timber.w("Bitmap load failed.");
            // The error drawable is the white colour resource set with error() in
            // onBindViewHolder.
            background.setBackground(errorDrawable);
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            // Clears the previous bitmap of a recycled row to the white placeholder until the new
            // image arrives.
            background.setBackground(placeHolderDrawable);
        }
    }

    public class MobListAdapter extends RecyclerView.Adapter<MobViewHolder> {

        MobListAdapter() {}

        @Override
        public MobViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_mob_group_item2, parent, false);
            MobViewHolder holder = new MobViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(MobViewHolder holder, int position) {
            // position indexes filteredMobs, which matches the count returned by getItemCount.
            MobLivestockGroup mob = filteredMobs.get(position);
            holder.title.setText(mob.getTitle());
            Pasture paddock = mob.getPasture();
            if (paddock == null) {
                holder.paddock.setText("");
            } else {
                holder.paddock.setText(paddock.getTitle());
            }
            // A missing or empty breeds string hides the view instead of leaving a blank line.
            if (mob.getBreeds() == null || mob.getBreeds().length() == 0) {
                holder.breed.setVisibility(View.GONE);
            } else {
                holder.breed.setVisibility(View.VISIBLE);
                holder.breed.setText(mob.getBreeds());
            }

            holder.size.setText(String.valueOf(mob.getMobSize()));
            // The mob's stored colour value selects the NLIS ear-tag style used for the size
            // badge's text colour and background.
            NlisEarTag tagColour = NlisEarTag.tagByDbValue(mob.getColor());
            holder.size.setText(String.valueOf(mob.getMobSize()));
            holder.size.setTextColor(tagColour.getTextColour());
            holder.size.setBackground(tagColour.getRectangleBackgroundDrawable(getContext(), 3));

            // Only a positive date of birth is shown, and the view displays the formatted birth
            // date rather than a computed age.
            if (mob.getDateOfBirth() > 0) {
                holder.age.setVisibility(View.VISIBLE);
                holder.age.setText(FormatUtils.getInstance().getDate(mob.getDateOfBirth()));
            } else {
                holder.age.setVisibility(View.GONE);
            }
            if (mob.getAssetType() == null) {
                holder.category.setVisibility(View.GONE);
            } else {
                holder.category.setVisibility(View.VISIBLE);
                holder.category.setText(mob.getAssetType().name());
            }
            // Only a positive weight is shown, as the formatShort text followed by " kg".
            if (mob.getWeight() > 0) {
                holder.weight.setText(FormatUtils.getInstance().formatShort(mob.getWeight()) + " kg");
                holder.weight.setVisibility(View.VISIBLE);
            } else {
                holder.weight.setVisibility(View.GONE);
            }

            // Looks in public storage for a saved livestock photo keyed by the mob's UUID and the
            // current farm name.
            File assetImg = albumService.getExternalStoragePublicFile(mob.getUuid(), PictureType.LIVESTOCK, user.getFarmName(), false);
            if (assetImg == null || !assetImg.isFile()) {
                // No stored photo: fall back to the bundled default picture for the type and breed.
                Picasso.with(getContext()).load("file:///android_asset/" + mobThumbnailService.getDefaultMobPicturePath(mob.getAssetType(), mob.getBreeds()))
                        .placeholder(R.color.white)
                        .error(R.color.white)
                        .into(holder);
            } else {
                Picasso.with(getContext()).load(assetImg)
                        .placeholder(R.color.white)
                        .error(R.color.white)
                        .into(holder);
            }
            // Updates the mob that onClick will pass to selectMob for this recycled holder.
            holder.bindMob(mob);
        }

        @Override
        public int getItemCount() {
            return filteredMobs.size();
        }
    }
}
