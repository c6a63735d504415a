/*
 * Lists the harvest records tied to one storage as a paddock, date and yield table. The
 * constructor binds the container view, injects services and then loads once, running the query
 * and building the table on the calling thread. Each row looks up its paddock title separately,
 * and row clicks do nothing. onDestroyView releases the bound view.
 */
package com.obnetec.app.ui.fragment.segments;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obnetec.R;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.domain.DomainService;
import com.obnetec.app.ui.factory.RowMapper;
import com.obnetec.app.ui.factory.ViewFactory;
import com.obnetec.app.util.FormatUtils;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.inventory.Storage;
import com.obnetec.domain.model.place.Pasture;
import com.obnetec.domain.model.record.HarvestRecord;

import java.text.DecimalFormat;
import java.util.List;

import javax.inject.Inject;

public class HarvestHistorySegment {
    @Inject
    DomainService domainService;
    @Inject
    User user;
    @Inject
    ViewFactory viewFactory;
    @BindView(R.id.harvestContent)
    ViewGroup harvestContent;
    final Context context;

    /**
     * The pattern keeps at most three decimal places and drops trailing zeros, so 2.5 prints as
     * "2.5" and 12.0 as "12".
     */
    private final DecimalFormat yieldFormat = new DecimalFormat("#.###");
    private Unbinder unbinder;

    public HarvestHistorySegment(View view, Storage storage, Context context) {
        unbinder = ButterKnife.bind(this, view);
        ObnetecApplication.get(context).inject(this);
        this.context = context;
        loadView(context, storage);
    }

    private void loadView(Context context, Storage storage) {
        // Selects on-farm harvest records whose meta text contains the storage UUID, scoped to the
        // user's farm name and newest first.
        List<HarvestRecord> harvestRecords =
                domainService.get(HarvestRecord.class, "applicationDate DESC", user.getFarmName(), "storageLocation = ? AND meta LIKE ?", HarvestRecord.StorageLocation.OnFarm.name(), "%" + storage.getUuid() + "%");

        harvestContent.removeAllViews();
        harvestContent.addView(viewFactory.createTable(context, new
                        String[]{"PADDOCK", "DATE", "YIELD"},
                Color.parseColor("#306dc1"),
                new RowMapper<HarvestRecord>() {
                    public View[] mapRow(final HarvestRecord record) {
                        TextView mPaddockTitle = new TextView(context);
                        // One lookup per row; an unknown paddock id falls back to a fixed string
                        // instead of failing.
                        Pasture pasture = domainService.getById(Pasture.class, record.getPaddockId());
                        if (pasture != null) {
                            mPaddockTitle.setText(pasture.getTitle());
                        } else {
                            mPaddockTitle.setText(R.string.inventory__feed__summary__unknown_paddock);
                        }

                        TextView mDateTitle = new TextView(context);
                        mDateTitle.setText(FormatUtils.getInstance().formatDateForRecord(record.getApplicationDate()));

                        final TextView mYield = new TextView(context);
                        // The yield is divided by 1000 before formatting: 2500 becomes "2.5" and
                        // 12345 becomes "12.345", followed by a thin space and t.
                        mYield.setText(yieldFormat.format(record.getYield() / 1000.0) + "\u2009t");
                        return new TextView[]{mPaddockTitle, mDateTitle, mYield};
                    }
                    // Left empty, so tapping a harvest row has no effect.
                    public void rowClicked(final HarvestRecord record, final LinearLayout row) {

                    }

                },
                harvestRecords));
    }


    public void onDestroy() {

    }

    public void onDestroyView() {
        unbinder.unbind();
    }
}
