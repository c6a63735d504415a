/*
 * Shows sale records as two-line rows and tracks one selected position, painted with a translucent
 * green background. select is the one place that moves the selection: it redraws the old and new
 * rows and tells the listener, and both row taps and selectRecord go through it. Records are
 * matched by uuid rather than identity, so a fresh copy of a listed record can select or replace
 * it. The list passed in is used directly, so updateRecord writes into the caller's list.
 */
package com.obnetec.app.ui.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnetec.R;
import com.obnetec.domain.model.record.SaleRecord;

import org.joda.time.DateTime;

import java.util.List;
import java.util.Locale;

/**
 * The sale records list. One record at a time can be selected; tapping it again clears the
 * selection. The listener hears each change (null when cleared). While locked, taps change nothing.
 */
public class SaleRecordsAdapter extends RecyclerView.Adapter<SaleRecordsAdapter.SaleRecordViewHolder> {
    private final List<SaleRecord> records;
    private final ItemSelectionListener<SaleRecord> listener;
    /**
     * NO_POSITION means nothing is selected; any other value is an index into records.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;
    /**
     * Only row taps check this flag; selectRecord and updateRecord still work while locked.
     */
    private boolean locked = false;

    public SaleRecordsAdapter(List<SaleRecord> records, ItemSelectionListener<SaleRecord> listener) {
        this.records = records;
        this.listener = listener;
    }

    /**
     * Selects the record with the same uuid and returns its position, or -1 when it is not listed.
     */
    public int selectRecord(SaleRecord record) {
        // Selecting the record that is already selected runs select again, which redraws its row
        // and repeats the listener call instead of clearing the selection as a tap would.
        final int position = indexOf(record);
        if (position >= 0) {
            select(position);
        }
        return position;
    }

    public void lock() {
        locked = true;
    }

    public void unlock() {
        locked = false;
    }

    /** Replaces the listed record that has the same uuid, and redraws its row. */
    public void updateRecord(SaleRecord record) {
        final int position = indexOf(record);
        if (position >= 0) {
            records.set(position, record);
            notifyItemChanged(position);
        }
    }

    private int indexOf(SaleRecord record) {
        for (int i = 0; i < records.size(); i++) {
            // Every listed record needs a non-null uuid because equals is called on it; if uuids
            // repeat, the first match wins.
            if (records.get(i).getUuid().equals(record.getUuid())) {
                return i;
            }
        }
        return -1;
    }

    private void select(int position) {
        final int previous = selectedPosition;
        selectedPosition = position;
        // The old row is redrawn so its highlight is removed; without this, two rows would stay
        // green.
        if (previous != RecyclerView.NO_POSITION) {
            notifyItemChanged(previous);
        }
        if (position != RecyclerView.NO_POSITION) {
            notifyItemChanged(position);
        }
        // Called after the redraw requests; null tells the listener the selection was cleared.
        listener.onItemSelected(position != RecyclerView.NO_POSITION ? records.get(position) : null);
    }

    @Override
    public SaleRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        return new SaleRecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SaleRecordViewHolder holder, int position) {
        final SaleRecord record = records.get(position);
        // The pattern gives the day without a leading zero, a short month name in the default
        // locale and a four-digit year; DateTime here uses the device's default time zone, so the
        // day shown follows that zone.
        final String date = new DateTime(record.getApplicationDate()).toLocalDate().toString("d MMM yyyy");
        holder.header.setText(holder.itemView.getContext().getString(R.string.sale_record_existing_record_header,
                record.getTotalHeadsSold(), date));
        // Always formatted in English style with no thousands separator: 1234.5 shows as $1234.50.
        holder.total.setText(String.format(Locale.ENGLISH, "$%.2f", record.getTotalSalePrice()));
        // Every bind sets the background, with 0 (transparent) for unselected rows, so a recycled
        // holder drops any old highlight.
        holder.itemView.setBackgroundColor(position == selectedPosition
                ? ContextCompat.getColor(holder.itemView.getContext(), R.color.aw_light_green_trans)
                : 0);
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    class SaleRecordViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView header;
        final TextView total;

        SaleRecordViewHolder(View itemView) {
            super(itemView);
            header = (TextView) itemView.findViewById(android.R.id.text1);
            total = (TextView) itemView.findViewById(android.R.id.text2);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition is NO_POSITION while the row is being removed or the adapter's
            // changes await layout, so such taps are ignored.
            final int position = getAdapterPosition();
            if (locked || position == RecyclerView.NO_POSITION) {
                return;
            }
            // Tapping the selected row passes NO_POSITION, which clears the selection; tapping any
            // other row moves the selection there.
            select(position == selectedPosition ? RecyclerView.NO_POSITION : position);
        }
    }
}
