/*
 * Shows pastures as list rows and filters them by the start of their title. The constructor
 * injects DomainAsync, User and AlbumService through the application object graph. It also copies
 * the full list into allPaddocks, which each filter run reads, so both narrowing and widening a
 * search start from all pastures. createNewViewHolder and updateView fill the
 * AbstractItemViewAdapter hooks. When setListener has given a listener, row clicks go to it as
 * item clicks on the target ListView. Each PaddockViewHolder fills its row synchronously, except
 * the mob names, which arrive through an asynchronous lookup.
 */
package com.obnetec.app.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obnetec.R;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.album.AlbumService;
import com.obnetec.app.album.PictureType;
import com.obnetec.app.domain.DomainAsync;
import com.obnetec.app.domain.ModelRetrievedListener;
import com.obnetec.app.util.FormatUtils;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.animals.MobLivestockGroup;
import com.obnetec.domain.model.place.Pasture;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

public class PaddockListViewAdapter extends AbstractItemViewAdapter<Pasture> implements Filterable {

    public static final String TAG = PaddockListViewAdapter.class.getName();

    @Inject
    DomainAsync domainAsync;

    @Inject
    User user;

    @Inject
    AlbumService albumService;

    AdapterView.OnItemClickListener listener = null;
    ListView targetListView = null;
    boolean showPaddockImage = true;
    List<Pasture> allPaddocks;

    public PaddockListViewAdapter(Activity activity, List<Pasture> pastureList) {
        super(activity, pastureList, R.layout.list_paddocks);
        // The three @Inject fields stay null until this call fills them, and the holders read all
        // three when they fill a row.
        ObnetecApplication.get(activity).inject(this);

        // Copying keeps the master list apart from the adapter's displayed contents, which
        // publishResults clears and refills on each filter run.
        allPaddocks = new ArrayList<>(pastureList);

    }

    @Override
    public long getItemId(int position) {
        // Ids come from the pasture UUID's hash, so the same pasture keeps its id after filtering
        // reorders rows. A position at or past the count, for example 3 in a three-row list,
        // yields -1.
        return position < getCount() ? getItem(position).getUuid().hashCode() : -1;
    }

    @Override
    public boolean hasStableIds() {
        // Stable ids rely on getItemId being derived from the UUID and not from the row position.
        return true;
    }

    public AdapterView.OnItemClickListener getListener() {
        return listener;
    }

    public ListView getTargetListView() {
        return targetListView;
    }

    public boolean isShowPaddockImage() {
        return showPaddockImage;
    }

    public void setShowPaddockImage(boolean showPaddockImage) {
        this.showPaddockImage = showPaddockImage;
    }



    /**
     * The listener and its ListView are stored together because the click handler passes that
     * ListView to onItemClick as the parent.
     */
    public void setListener(AdapterView.OnItemClickListener listener, ListView target) {
        this.listener = listener;
        this.targetListView = target;
    }

    @Override
    public void updateView(final ViewHolder vh, final int position, View view, ViewGroup parent) {
        // Without a listener, no click handler is attached to the row.
        if (getListener() != null) {
            if (vh instanceof PaddockViewHolder) {
                PaddockViewHolder viewHolder = (PaddockViewHolder) vh;
                viewHolder.self.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is read again at click time, so a listener replaced after
                        // binding gets the click. The reported id matches getItemId for the same
                        // position.
                        if (getListener() != null) {
                            getListener().onItemClick(getTargetListView(), v, position,
                                    getItem(position).getUuid().hashCode());
                        }
                    }
                });
            }
        }
    }

    @Override
    public PaddockViewHolder createNewViewHolder(View v, Pasture paddock, Activity parentActivity) {
        return new PaddockViewHolder(v, paddock, parentActivity);
    }


    @Override
    public Filter getFilter() {
        // A new Filter is built on each call, and each one reads the shared allPaddocks list.
        Filter filter = new Filter() {

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // results.values is the ArrayList built in performFiltering, which is why the
                // unchecked cast holds.
                List<Pasture> filteredPaddocks = (ArrayList<Pasture>) results.values;
                // Clearing before addAll replaces the displayed rows with the matches instead of
                // appending them.
                clear();
                addAll(filteredPaddocks);
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                ArrayList<Pasture> filteredResults = new ArrayList<>();

                // Both the search and each title are lowercased with the English locale, giving a
                // case-insensitive prefix match. "no" matches "North Field" but not "Big North",
                // and an empty search matches every pasture.
                String search = constraint.toString().toLowerCase(Locale.ENGLISH);

                // Android's Filter runs performFiltering on a worker thread and publishResults on
                // the UI thread, so this loop must not touch views.
                for (Pasture p : allPaddocks) {
                    if (p.getTitle().toLowerCase(Locale.ENGLISH).startsWith(search))
                        filteredResults.add(p);
                }

                results.values = filteredResults;
                return results;
            }
        };

        return filter;
    }


    /**
     * Holds the views of one row and the pasture it currently shows, and refills them whenever the
     * row is given another pasture.
     */
    public class PaddockViewHolder implements ViewHolder<Pasture> {

        @BindView(R.id.title) TextView title;
        @BindView(R.id.paddockSizeText) TextView areaSize;
        @BindView(R.id.sizeMetricLabel) TextView metricLabel;
        @BindView(R.id.paddockImage) ImageView thumbnail;
        @BindView(R.id.stateText) TextView state;
        @BindView(R.id.feedTypeText) TextView vegetation;

        @BindView(R.id.mobLabel) TextView mobLabel1;
        @BindView(R.id.mobLabel2) TextView mobLabel2;
        @BindView(R.id.mobLabel3) TextView mobLabel3;
        /**
         * The array lets the reset loop and the mob callback address the three mob labels by
         * index.
         */
        TextView mobLabels[] = new TextView[3];

        View self;
        Pasture paddock;
        private Activity activity;

        public PaddockViewHolder(View v, Pasture paddock, Activity activity) {
            // Binding must come first, because the mob label fields are null until ButterKnife
            // fills them.
            ButterKnife.bind(this, v);
            mobLabels[0] = mobLabel1;
            mobLabels[1] = mobLabel2;
            mobLabels[2] = mobLabel3;
            this.paddock = paddock;
            this.activity = activity;
            self = v;
            updateItemFields(paddock);
        }

        @Override
        public void changeItem(Pasture paddock) {
            this.paddock = paddock;
            updateItemFields(paddock);
        }

        private void updateItemFields(Pasture paddock) {
            title.setText(this.paddock.getTitle());
            title.setText(paddock.getTitle());

            // Only a positive area shows the number, without decimals, and its unit label. A zero
            // or negative area hides both.
            if (paddock.getTotalPaddockArea() > 0) {
                areaSize.setText(FormatUtils.getInstance().formatNoDecimal(paddock.getTotalPaddockArea()));
                areaSize.setVisibility(View.VISIBLE);
                metricLabel.setVisibility(View.VISIBLE);
            } else {
                areaSize.setVisibility(View.GONE);
                metricLabel.setVisibility(View.GONE);
            }


            // The returned File is null when there is no picture for this pasture, and that choice
            // selects the branch below.
            File pastureImgFile = albumService.getExternalStoragePublicFile(paddock, PictureType.PASTURE,
                    user.getFarmName());


            // do we have a picture to show
            if (pastureImgFile != null) {
                // fit() scales the picture to the thumbnail's measured size.
                Picasso.with(activity)
                        .load(pastureImgFile)
                        .fit()
                        .into(thumbnail);
            } else {
                // If no picture can be found, show a ghost icon
                Picasso.with(activity)
                        .load(R.drawable.ic_action_no_picture_large)
                        .into(thumbnail);
            }

            // All three labels are hidden and emptied before the lookup, so a reused row never
            // shows the previous pasture's mobs, even when the new one has none.
            for (TextView label : mobLabels) {
                label.setVisibility(View.GONE);
                label.setText("");// make sure to clear
            }

            // show up to the first three mobs in this pasture
            final Pasture requested = paddock;
            // The callback captures the requested pasture, and the check inside it compares that
            // object with the holder's current pasture by identity.
            domainAsync.getMobsInPasture(paddock.getUuid(), new ModelRetrievedListener<List<MobLivestockGroup>>() {
                @Override
                public void onModelRetrieved(List<MobLivestockGroup> m) {
                    // The row may have been rebound to another pasture while the lookup ran.
                    if (PaddockViewHolder.this.paddock != requested) {
                        return;
                    }
                    // Only the first three mobs get a label. With five mobs, indices 0 to 2 are
                    // shown and 3 and 4 are skipped. With one mob, the second and third labels
                    // stay hidden.
                    for (int i = 0; i < m.size(); i++) {
                        MobLivestockGroup mob = m.get(i);

                        if (i < 3) {
                            mobLabels[i].setText(mob.getTitle());
                            mobLabels[i].setVisibility(View.VISIBLE);
                        }
                    }
                }
            });

            // A null state hides the tag. A withholding pasture gets a red tag with the fixed
            // withholding text. Any other state gets a green tag showing the state text.
            if (paddock.getPastureState() != null) {
                if (paddock.isInWitholdingState()) {
                    state.setBackground(activity.getResources().getDrawable(R.drawable.tag_red_square));
                    state.setText(R.string.withholding);
                    state.setVisibility(View.VISIBLE);
                } else {
                    state.setBackground(activity.getResources().getDrawable(R.drawable.tag_green_square));
                    state.setVisibility(View.VISIBLE);
                    state.setText(paddock.getPastureState());
                }
            } else {
                state.setVisibility(View.GONE);
            }

            // The feed type line shows the crop type and is hidden when there is none.
            if (paddock.getCropType() != null) {
                vegetation.setText(paddock.getCropType());
                vegetation.setVisibility(View.VISIBLE);
            } else {
                vegetation.setVisibility(View.GONE);
            }

        }
    }

}
