/*
 * Binds chemicals into rows of the inventory list layout and reuses each row's ViewHolder through
 * its tag. getView refills every field on each call, including fields it hides, because a recycled
 * row still carries the previous chemical's state. The amount label and progress bar take current
 * and total volume from the chemical and the unit text from InventoryLifeCycleService. The picture
 * handler is built once per row and pointed at the new chemical on each bind.
 */
package com.obnetec.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obnetec.R;
import com.obnetec.app.services.inventory.InventoryLifeCycleService;
import com.obnetec.app.ui.widget.AssetImageWidgetHandler;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.inventory.Chemical;
import com.nhaarman.listviewanimations.ArrayAdapter;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Lists the chemicals in stock to pick one for a treatment: title, description, type, and the amount
 * left out of the total in the chemical's unit, with its picture. Rows use the inventory row layout
 * that the feed list uses.
 */
public class ChemicalViewAdapter<T extends Chemical> extends ArrayAdapter<T> {
    private final Context context;
    private final InventoryLifeCycleService inventoryLifeCycleService;
    /**
     * At most two decimals with no trailing zeros: 12.5 shows as 12.5, 3.456 as 3.46, and 7.0 as
     * 7.
     */
    private final DecimalFormat decimalFormat = new DecimalFormat("#.##");

    /**
     * The user is not needed by the rows: each picture is found through its chemical's own farm.
     */
    public ChemicalViewAdapter(Context context, List<T> items, User user, InventoryLifeCycleService inventoryLifeCycleService) {
        // Only the item list goes to the base adapter; the context is kept here for inflating rows
        // and reading strings.
        super(items);
        this.context = context;
        this.inventoryLifeCycleService = inventoryLifeCycleService;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final T chemical = get(position);
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.hay_grain_list_item, parent, false);
            // The holder's image handler is created with the first chemical this row shows; later
            // binds reach it through prepareHandler.
            holder = new ViewHolder(convertView, chemical);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.title.setText(chemical.getTitle());
        final String description = chemical.getDescription();
        // A null, empty or whitespace-only description hides the field. The else branch makes it
        // visible again because a recycled row may have had it hidden.
        if (description == null || description.trim().length() == 0) {
            holder.description.setVisibility(View.GONE);
        } else {
            holder.description.setText(description);
            holder.description.setVisibility(View.VISIBLE);
        }
        // The shared layout has a pasture field that chemical rows do not use.
        holder.pastureName.setVisibility(View.GONE);
        // A chemical with no asset type shows empty text, which also clears whatever a recycled
        // row held.
        holder.storageType.setText(chemical.getAssetType() != null ? chemical.getAssetType().getFriendlyName(context) : "");

        final String metric = inventoryLifeCycleService.getMetricString(chemical);
        holder.storageCount.setText(context.getString(R.string.inventory_view_amount_label,
                decimalFormat.format(chemical.getCurrentVolumn()), metric, decimalFormat.format(chemical.getTotalVolumn())));
        // The bar works in whole units with both ends rounded up: a total of 10.2 and a current of
        // 3.1 give max 11 and progress 4.
        holder.progressBar.setMax((int) Math.ceil(chemical.getTotalVolumn()));
        holder.progressBar.setProgress((int) Math.ceil(chemical.getCurrentVolumn()));

        // Rebinds the recycled handler to this row's chemical so it shows that chemical's picture.
        holder.imgHandler.prepareHandler(chemical);

        return convertView;
    }

    static class ViewHolder {
        final TextView title;
        final TextView description;
        final TextView pastureName;
        final TextView storageType;
        final TextView storageCount;
        final ProgressBar progressBar;
        final AssetImageWidgetHandler imgHandler;

        ViewHolder(View view, Chemical chemical) {
            title = (TextView) view.findViewById(R.id.title);
            description = (TextView) view.findViewById(R.id.description);
            pastureName = (TextView) view.findViewById(R.id.pastureName);
            storageType = (TextView) view.findViewById(R.id.storageType);
            storageCount = (TextView) view.findViewById(R.id.storageCount);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            // Read-only and small: the rows only show the picture.
            imgHandler = new AssetImageWidgetHandler.Builder(view, chemical)
                    .readOnly(true)
                    .alwaysShowHint(false)
                    .hint(view.getResources().getString(R.string.image_handler_add_image))
                    .withDimension(46, 46)
                    .build();
        }
    }
}
