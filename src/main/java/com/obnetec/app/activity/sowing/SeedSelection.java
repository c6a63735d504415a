/*
 * A dialog tab for editing which seeds a SeedRecord sows, with kg per hectare and cost per kg for
 * each. onCreateView injects the user and binds the views. If initModel has not already supplied a
 * record, it takes one from the hosting AbstractTabbedDialog. It then fills a RecyclerView adapter
 * with the record's seeds, followed by one trailing "add" row. Seed rows write edits straight into
 * the adapter's Seeding objects, and the add row appends seeds picked from the farm's feeds or
 * typed as a new name. updateModel copies the adapter's list into the record, and validate then
 * judges the record's seeds.
 */
package com.obnetec.app.activity.sowing;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.obnetec.R;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.inventory.Feed;
import com.obnetec.domain.model.record.SeedRecord;
import com.obnetec.domain.model.record.facet.Seeding;
import com.obnetec.ui.widget.AbstractEditTextField;
import com.obnetec.ui.widget.EditTextField;
import com.obnetec.ui.widget.tabbedactivity.AbstractTabbedDialog;
import com.obnetec.ui.widget.tabbedactivity.DialogTab;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

public class SeedSelection extends DialogTab<SeedRecord> {
    /**
     * Null until initModel runs or onCreateView pulls the item from the host dialog; getModel
     * returns it as is.
     */
    private SeedRecord record;
    /**
     * Created in each onCreateView; until then updateModel leaves the record untouched.
     */
    private SeedSelectionAdapter adapter;

    /**
     * Filled by the inject call in onCreateView; its farm name selects which feeds are offered as
     * seeds.
     */
    @Inject
    User user;

    @BindView(R.id.seed_selection)
    RecyclerView seedSelection;

    /**
     * Replaced on every onCreateView and released in onDestroyView.
     */
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.paddock__sowing_seed_selection, container, false);
        // Injection has to come before the adapter is built below, because that step reads
        // user.getFarmName().
        ObnetecApplication.get(getActivity()).inject(this);
        unbinder = ButterKnife.bind(this, view);

        // A record from an earlier initModel takes priority. The cast assumes the host activity is
        // an AbstractTabbedDialog of SeedRecord, and any other host throws ClassCastException
        // here.
        if (record == null) {
            initModel(((AbstractTabbedDialog<SeedRecord>) getActivity()).getItem());
        }

        seedSelection.setHasFixedSize(true);
        seedSelection.setLayoutManager(new LinearLayoutManager(getContext()));
        seedSelection.setNestedScrollingEnabled(false);

        adapter = new SeedSelectionAdapter(record, Feed.getFeedsFor(user.getFarmName()));
        seedSelection.setAdapter(adapter);
        // Each addItem triggers a full notifyDataSetChanged. The add row stays last, because
        // getItemCount is always the seed count plus one.
        for (Seeding seed : record.getSeeds()) {
            adapter.addItem(seed);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super and nulls the bound RecyclerView field; onCreateView must bind again
        // before the view is used.
        unbinder.unbind();
    }

    @Override
    public void initModel(SeedRecord record) {
        this.record = record;
    }

    @Override
    public void updateModel() {
        if (this.record != null && this.adapter != null) {
            // Hands over the adapter's own list object rather than building a new one, so seeds
            // added or removed in the list reach the record here.
            this.record.setSeeds(this.adapter.getItems());
        }
    }

    @Override
    public boolean validate() {
        // validate reads record.getSeeds(), not the adapter, so list changes count only after
        // updateModel. A null record passes, an empty list fails, and any seed at or below 0 kg/ha
        // fails. For example, seeds at 12.5 and 0 kg/ha give false.
        boolean valid = true;
        if (record != null) {
            List<Seeding> seeds = record.getSeeds();
            if (!seeds.isEmpty()) {
                for (Seeding seed : seeds) {
                    if (seed.getKgPerHectare() <= 0) {
                        return false;
                    }
                }
            } else {
                valid = false;
            }
        }
        return valid;
    }

    @Override
    public SeedRecord getModel() {
        return record;
    }

    /**
     * Positions 0 to n-1 show the n seeds and position n shows the add row. For example, 2 seeds
     * give a count of 3: positions 0 and 1 are SeedViewHolder.TYPE and position 2 is
     * AddSeedViewHolder.TYPE.
     */
    static class SeedSelectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final SeedRecord record;
        private final List<Feed> seedOptions;
        /**
         * The working list of seeds that the rows edit in place; getItems exposes this same list
         * object.
         */
        private final List<Seeding> items = new ArrayList<>();

        SeedSelectionAdapter(SeedRecord record, List<Feed> seedOptions) {
            this.record = record;
            this.seedOptions = seedOptions;
        }

        void addItem(Seeding item) {
            items.add(item);
            // A full refresh, rather than an insert notice, also rebinds the add row, so its
            // button text switches from "Select Seed" to "Select Another Seed".
            notifyDataSetChanged();
        }

        void removeItem(int position) {
            // The position must lie in 0 to size-1. The remove handler passes only positions that
            // are not NO_POSITION.
            items.remove(position);
            notifyItemRemoved(position);
            if (items.isEmpty()) {
                // Refresh the add row so it shows the "no seeds selected" text
                notifyItemChanged(0);
            }
        }

        List<Seeding> getItems() {
            return items;
        }

        SeedRecord getRecord() {
            return record;
        }

        @Override
        public int getItemViewType(int position) {
            // Index-based typing that matches onBindViewHolder: anything at or past the seed count
            // is the add row.
            return position < items.size() ? SeedViewHolder.TYPE : AddSeedViewHolder.TYPE;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            if (viewType == SeedViewHolder.TYPE) {
                View v = LayoutInflater.from(parent.getContext())
                                       .inflate(R.layout.paddock__sowing_seed_selection_item, parent, false);
                holder = new SeedViewHolder(v, this);
            } else {
                View v = LayoutInflater.from(parent.getContext())
                                       .inflate(R.layout.paddock__sowing_seed_selection_add_item, parent, false);
                holder = new AddSeedViewHolder(v, this, seedOptions);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // A seed position bound to a holder of the other type is left as it is, and so is the
            // add position bound to a SeedViewHolder.
            if (position < items.size()) {
                if (holder instanceof SeedViewHolder) {
                    Seeding item = items.get(position);
                    SeedViewHolder seedViewHolder = (SeedViewHolder) holder;
                    seedViewHolder.seedName.setText(item.getName());
                    // Amounts at or below zero show as empty text rather than "0.00". For example,
                    // 12.5 shows as "12.50". Locale.ENGLISH keeps the decimal point whatever the
                    // device locale.
                    if (item.getKgPerHectare() > 0) {
                        seedViewHolder.kgPerHectare.setText(
                                String.format(Locale.ENGLISH, "%.2f", item.getKgPerHectare()));
                    } else {
                        seedViewHolder.kgPerHectare.setText("");
                    }
                    if (item.getCostPerKg() > 0) {
                        // The stored value is in cents and is divided by 100 for display. For
                        // example, 1250 shows as "12.50", and 0 leaves the field blank.
                        seedViewHolder.costPerKg.setText(
                                String.format(Locale.ENGLISH, "%.2f", ((double) item.getCostPerKg()) / 100));
                    } else {
                        seedViewHolder.costPerKg.setText("");
                    }
                }
            } else if (holder instanceof AddSeedViewHolder) {
                AddSeedViewHolder addSeedViewHolder = (AddSeedViewHolder) holder;
                if (items.isEmpty()) {
                    addSeedViewHolder.addSeedButton.setText("Select Seed");
                    addSeedViewHolder.noSelectionsText.setVisibility(View.VISIBLE);
                } else {
                    addSeedViewHolder.addSeedButton.setText("Select Another Seed");
                    addSeedViewHolder.noSelectionsText.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public int getItemCount() {
            // The extra one is the trailing add row, so the count is never below 1, even with no
            // seeds.
            return items.size() + 1;
        }
    }

    static class AddSeedViewHolder extends RecyclerView.ViewHolder {
        /**
         * Must differ from SeedViewHolder.TYPE (1), because getItemViewType and onCreateViewHolder
         * choose the layout by this value.
         */
        static final int TYPE = 2;

        @BindView(R.id.noSelectionsText)
        TextView noSelectionsText;

        @BindView(R.id.addSeedButton)
        Button addSeedButton;

        private final SeedSelectionAdapter adapter;
        private final List<Feed> seedOptions;

        AddSeedViewHolder(View itemView, SeedSelectionAdapter adapter, List<Feed> seedOptions) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.adapter = adapter;
            this.seedOptions = seedOptions;
        }

        @OnClick(R.id.addSeedButton)
        void onAddSeedButtonClick() {
            // With a null or empty feed list the click does nothing, so the new-seed entry is
            // reachable only when at least one feed exists.
            if (seedOptions != null && !seedOptions.isEmpty()) {
                // Slot 0 is kept for the new-type entry, and feeds fill slots 1 to size. For
                // example, with 3 feeds the dialog lists 4 entries, and picking entry 2 maps back
                // to seedOptions.get(1).
                String[] items = new String[seedOptions.size() + 1];
                items[0] = "-- ADD NEW SEED TYPE --";
                int index = 1;
                for (Feed seed : this.seedOptions) {
                    items[index++] = seed.getTitle();
                }
                new AlertDialog.Builder(itemView.getContext()).setTitle("Pick the seed to sow")
                                                              .setItems(items,
                                                                        new DialogInterface.OnClickListener() {
                                                                            public void onClick(DialogInterface dialog,
                                                                                                int which) {
                                                                                if (which == 0) {
                                                                                    createNewCropType();
                                                                                } else {
                                                                                    // The new seed carries only a name, and its kg/ha
                                                                                    // stays at the Seeding default until the user types
                                                                                    // one in the row.
                                                                                    Seeding newSeed = new Seeding();
                                                                                    newSeed.setName((seedOptions.get(
                                                                                            which - 1)).getTitle());
                                                                                    adapter.addItem(newSeed);
                                                                                }
                                                                                dialog.dismiss();
                                                                            }
                                                                        })
                                                              .show();
            }
        }

        /**
         * Opens a dialog with a single name field. On OK, a non-blank trimmed name becomes a new
         * Seeding appended to the adapter.
         */
        private void createNewCropType() {
            View view = LayoutInflater.from(itemView.getContext())
                                      .inflate(R.layout.paddock__sowing_seed_selection_new_seed_dialog, null);
            final EditTextField input = (EditTextField) view.findViewById(R.id.seedName);

            new AlertDialog.Builder(itemView.getContext()).setTitle("Add a new seed")
                                                          .setView(view)
                                                          .setPositiveButton(R.string.ok,
                                                                             new DialogInterface.OnClickListener() {
                                                                                 public void onClick(
                                                                                         DialogInterface dialog,
                                                                                         int which) {
                                                                                     String inputValue =
                                                                                             input.getText().trim();
                                                                                     // A blank or whitespace-only name adds nothing.
                                                                                     if (!inputValue.isEmpty()) {
                                                                                         Seeding newSeed =
                                                                                                 new Seeding();
                                                                                         newSeed.setName(inputValue);
                                                                                         adapter.addItem(newSeed);
                                                                                         dialog.dismiss();
                                                                                     }
                                                                                 }
                                                                             })
                                                          .setNegativeButton(R.string.cancel,
                                                                             new DialogInterface.OnClickListener() {
                                                                                 public void onClick(
                                                                                         DialogInterface dialog,
                                                                                         int which) {
                                                                                     dialog.dismiss();
                                                                                 }
                                                                             })
                                                          .show();
        }
    }

    /**
     * One row per selected seed. Edits go straight into the Seeding at the row's current adapter
     * position, and the cost field also shows a total for the paddock.
     */
    static class SeedViewHolder extends RecyclerView.ViewHolder {
        static final int TYPE = 1;

        @BindView(R.id.seedName)
        TextView seedName;

        @BindView(R.id.kgPerHectare)
        EditTextField kgPerHectare;

        @BindView(R.id.costPerKg)
        EditTextField costPerKg;

        private final SeedSelectionAdapter adapter;

        SeedViewHolder(View itemView, SeedSelectionAdapter adapter) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.adapter = adapter;

            kgPerHectare.setListener(new AbstractEditTextField.ChangeListener() {
                @Override
                public void onTextChange(CharSequence text) {
                    // The error state follows the same rule validate uses: an amount at or below 0
                    // is an error.
                    double amount = kgPerHectare.getValueAsDouble();
                    adapter.getItems().get(getAdapterPosition()).setKgPerHectare(amount);
                    if (amount > 0) {
                        kgPerHectare.clearError();
                    } else {
                        kgPerHectare.showError();
                    }
                }
            });

            costPerKg.setListener(new AbstractEditTextField.ChangeListener() {
                @Override
                public void onTextChange(CharSequence text) {
                    // The entered value is converted to cents by rounding. For example, 12.345
                    // becomes Math.round(1234.5) = 1235.
                    double value = costPerKg.getValueAsDouble();
                    // Cost is stored in cents
                    adapter.getItems().get(getAdapterPosition()).setCostPerKg(Math.round(value*100));
                    SeedRecord record = adapter.getRecord();
                    double area = record.getPaddockSize();
                    double amount = kgPerHectare.getValueAsDouble();
                    // Total = area × kg/ha × $/kg. For example, 10 ha at 50 kg/ha and $2.00 shows
                    // " (total for 10.00 ha: $1000.00)". The total is rebuilt on cost edits, and
                    // without a positive area and amount it is blanked.
                    if (area > 0 && amount > 0) {
                        costPerKg.setAfterText(String.format(Locale.ENGLISH,
                                                             " (total for %.2f\u2009ha: $%.2f)",
                                                             area,
                                                             area * amount * value));
                    } else {
                        costPerKg.setAfterText("");
                    }
                }
            });
        }

        @OnClick(R.id.remove)
        void remove() {
            int position = getAdapterPosition();
            // NO_POSITION means the row is no longer tied to an adapter slot, so the click is
            // ignored instead of removing the wrong item.
            if (position != RecyclerView.NO_POSITION) {
                adapter.removeItem(position);
            }
        }
    }
}
