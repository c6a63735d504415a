/*
 * Fills the rows of a list of feed storages, showing for each its title, optional description,
 * amount against capacity, type, first word of its category and a read-only thumbnail. Rows are
 * recycled: a ViewHolder is built only when a new row is inflated, and it is stored as the view's
 * tag. Every call rewrites all shown values, so a reused row carries nothing over from its
 * previous storage. Amounts are scaled and formatted per measurement type before they are put into
 * the localized label strings.
 */
package com.obnetec.app.ui.dialog;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obnetec.R;
import com.obnetec.api.model.InventoryMeasurementType;
import com.obnetec.app.ui.widget.AssetImageWidgetHandler;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.inventory.Storage;
import com.obnetec.domain.model.inventory.StorageType;
import com.nhaarman.listviewanimations.ArrayAdapter;

import java.text.DecimalFormat;
import java.util.List;

public class FeedInventoryViewAdapter extends ArrayAdapter<Storage> {
  private FragmentActivity fragementActivity;
  private User user;
  /**
   * Keeps at most two decimals and drops trailing zeros, so 2.5 shows as "2.5" and 3.456 as
   * "3.46".
   */
  DecimalFormat decimalFormat = new DecimalFormat("#.##");

  public FeedInventoryViewAdapter(FragmentActivity activity, User user, List<Storage> values) {
    super(values);
    this.fragementActivity = activity;
    this.user = user;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    Storage storage = get(position);
    ViewHolder holder = null;

    if (convertView == null) {
      LayoutInflater inflater = LayoutInflater.from(fragementActivity.getApplicationContext());
      convertView = inflater.inflate(R.layout.hay_grain_list_item, parent, false);
      // The holder's image handler is built with the storage at this position. For recycled rows,
      // prepareHandler below passes in the current storage instead.
      holder = new ViewHolder(convertView, storage);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    holder.mTitle.setText(storage.getTitle());
    holder.mDescription.setText(storage.getDescription());
    // A blank or whitespace-only description hides the line entirely, so the row does not keep
    // empty space.
    if (storage.getDescription() == null || storage.getDescription().trim().length() == 0) {
      holder.mDescription.setVisibility(View.GONE);
    } else {
      holder.mDescription.setVisibility(View.VISIBLE);
    }


    InventoryMeasurementType measure = storage.getMeasurementTypeEnum();
    double currentAmount = storage.getCurrent();
    double totalAmount = storage.getTotal();

    // For tonnes the stored amounts are divided by 1000, so 2500 becomes 2.5. For units the bale
    // count is used and the total is set to that same count.
    if (measure == InventoryMeasurementType.TONNES) {
      currentAmount = currentAmount / 1000;
      totalAmount = totalAmount / 1000;
    } else if (measure == InventoryMeasurementType.UNITS){
      currentAmount = storage.getCurrentBales();
      totalAmount = currentAmount;
    }

    String cur = decimalFormat.format(currentAmount);
    String total = decimalFormat.format(totalAmount);

    String measureText = measure.getMetric();

    if (measure == InventoryMeasurementType.UNITS) {
      // The cast truncates, so 2.7 bales picks the plural form for 2.
      int unitCount = (int) currentAmount;
      measureText = fragementActivity.getResources().getQuantityString(R.plurals.inventory__feed__unit_bale, unitCount);
    }

    holder.storageType.setText(storage.getStorageTypeEnum().name());
    // The bar uses the raw stored amounts, not the scaled ones, so its ratio does not depend on
    // the measurement type.
    holder.progressBar.setMax(storage.getTotal());
    holder.progressBar.setProgress(storage.getCurrent());

    // Hayshed rows show only the current amount with the unit word, which is the plural bale text
    // for units. Other types show the current amount, the metric and the total.
    if (storage.getStorageTypeEnum() == StorageType.Hayshed) {
      holder.progressBar.setMax(storage.getCurrent());
      holder.storageCount.setText(fragementActivity.getString(R.string.inventory_view_amount_label_hay, cur, measureText));
    } else {
      holder.storageCount.setText(fragementActivity.getString(R.string.inventory_view_amount_label, cur, measure.getMetric(), total));
    }

    String category =  storage.getStorageCategory();
    if (category != null && category.length() > 0) {
      // Only the first space-separated word is kept, so "North paddock" shows "North". A value
      // that starts with a space yields an empty first word, and the label is then hidden.
      String tokens[] = category.split(" ");
      if (tokens.length > 0) {
        category = tokens[0];
      }
    }
    if (category != null && category.length() > 0) {
      holder.pastureName.setText(category);
      holder.pastureName.setVisibility(View.VISIBLE);
    } else {
      holder.pastureName.setVisibility(View.GONE);
    }

    // Refreshes the thumbnail for this row's storage, which is needed because a recycled holder
    // may have been created for another storage.
    holder.imgHandler.prepareHandler(storage);

    return convertView;
  }

  public static class ViewHolder {

    @BindView(R.id.self) View self;

    @BindView(R.id.storageCount) TextView storageCount;
    @BindView(R.id.title)TextView mTitle;
    @BindView(R.id.description) TextView mDescription;
    @BindView(R.id.pastureName) TextView pastureName;
    @BindView(R.id.storageType) TextView storageType;
    @BindView(R.id.progressBar) ProgressBar progressBar;
    AssetImageWidgetHandler imgHandler;

    public ViewHolder(View view, Storage storage) {
      ButterKnife.bind(this, view);

      // The handler is read-only, has a fixed 46 by 46 size and is keyed on the storage's asset
      // type, tenant id and uuid. The title is the one the storage had when the row was inflated.
      imgHandler = new AssetImageWidgetHandler.Builder(view, storage.getAssetType(), storage.getTenantId(), storage.getUuid())
              .title(storage.getTitle())
              .readOnly(true)
              .alwaysShowHint(false)
              .hint(view.getResources().getString(R.string.image_handler_add_image))
              .withDimension(46, 46)
              .build();
    }
  }
}
