/*
 * Shows one pasture's harvest records as a date, crop and yield table inside a host fragment's
 * view, and starts the harvest screen for adding or opening a record. The constructor binds the
 * views, injects the services, stores the fragment and pasture, then loads. Loading queries the
 * pasture's records in the background, newest application date first, and on the UI thread
 * replaces the progress bar with a table whose rows come from the inner row mapper. Calling
 * refresh reloads, and onDestroyView unbinds the views.
 */
package com.obnetec.app.ui.fragment.segments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obnetec.R;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.activity.harvest.Harvest;
import com.obnetec.app.domain.DomainService;
import com.obnetec.app.ui.factory.RowMapper;
import com.obnetec.app.ui.factory.ViewFactory;
import com.obnetec.app.util.FormatUtils;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.place.Pasture;
import com.obnetec.domain.model.record.HarvestRecord;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class PastureHarvestHistorySegment {
  /**
   * Column positions in the array each mapped row returns; they follow the header order DATE,
   * CROP, YIELD.
   */
  private static final int HARVEST_COLUMN_DATE = 0;
  private static final int HARVEST_COLUMN_CROP = 1;
  private static final int HARVEST_COLUMN_YIELD = 2;
  List<AsyncTask> asyncTasks = new ArrayList<>();
  @BindView(R.id.harvestContainer)
  LinearLayout harvestContainer;
  @BindView(R.id.progressBarHarvests)
  ProgressBar progressBar;
  @BindView(R.id.addHarvestBtn)
  Button addHarvestButton;
  @Inject
  DomainService domainService;
  @Inject
  User user;
  @Inject
  ViewFactory viewFactory;
  private Unbinder unbinder;
  private Pasture pasture;
  private Fragment parent;

  /**
   * Binding and injection run first, and both fields are set before refresh, because the load
   * reads parent, pasture and the injected domain service, and its result writes to the bound
   * views.
   */
  public PastureHarvestHistorySegment(View child, final Pasture pasture, final Fragment parent) {
    unbinder = ButterKnife.bind(this, child);
    ObnetecApplication.get(parent.getContext()).inject(this);
    this.parent = parent;
    this.pasture = pasture;
    refresh();

    addHarvestButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Adding passes the pasture id, while a row click passes a record id instead; both start
        // the same screen through the parent fragment with request code 8824.
        Intent i = new Intent(parent.getContext(), Harvest.class);
        i.putExtra("PADDOCK_ID", pasture.getUuid());
        parent.startActivityForResult(i, 8824);
      }
    });
  }

  public void refresh() {
    loadView(parent.getContext(), pasture);
  }

  public void onDestroyView() {
    unbinder.unbind();
  }

  private void loadView(Context context, final Pasture pasture) {

    new AsyncTask<Void, Void, List<HarvestRecord>>() {
      @Override
      protected List<HarvestRecord> doInBackground(Void... params) {
        return domainService.getRecordsByPaddock(HarvestRecord.class, "paddockId", pasture.getUuid(), "applicationDate DESC");
      }

      @Override
      protected void onPostExecute(List<HarvestRecord> records) {
        // The container is null once unbinding has cleared the bound fields, so a result arriving
        // after onDestroyView is dropped.
        if (harvestContainer != null) {
          harvestContainer.removeAllViews();
          progressBar.setVisibility(View.GONE);
          harvestContainer.addView(viewFactory.createTable(context, new String[]{"DATE", "CROP", "YIELD"}, Color.parseColor("#ffddc611"), new HarvestRowMapper(), records));
        }
      }
    }.execute();
  }

  private class HarvestRowMapper implements RowMapper<HarvestRecord> {

    private void addColumn(TextView[] columns, int columnIndex, String value) {
      TextView column = new TextView(parent.getContext());
      column.setText(value);
      columns[columnIndex] = column;
    }

    @Override
    public View[] mapRow(HarvestRecord item) {
      TextView[] views = new TextView[3];
      addColumn(views, HARVEST_COLUMN_DATE, FormatUtils.getInstance().formatDateForRecord(item.getApplicationDate()));
      addColumn(views, HARVEST_COLUMN_CROP, item.getCropType());
      // Yield is formatted without decimals and given a kilogram suffix.
      addColumn(views, HARVEST_COLUMN_YIELD, FormatUtils.getInstance().formatNoDecimal(item.getYield()) + " kg");
      return views;
    }

    @Override
    public void rowClicked(HarvestRecord item, LinearLayout viewRow) {
      Intent i = new Intent(parent.getContext(), Harvest.class);
      i.putExtra("RECORD_ID", item.getUuid());
      parent.startActivityForResult(i, 8824);
    }
  }

}
