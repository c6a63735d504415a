/*
 * Runs a form for adding one chemical inventory item as a treatment, vaccine, fertiliser or spray.
 * onCreateView binds the views, creates a fresh Chemical in newChemical, and wires the catalog
 * autocomplete, the per-head or per-weight dosage buttons, the date pickers, the creator
 * thumbnail, the type buttons, the unit selector and a child image fragment. Type clicks swap
 * newChemical between Chemical and Fertilizer while keeping its uuid, and they switch which inputs
 * are visible. save() checks the title, copies the fields that belong to the selected type,
 * rejects a remaining amount larger than the total, and saves inside a Transaction. On success it
 * posts a change event and stores the picked image; onDestroyView deletes the picture of an item
 * that was never saved.
 */
package com.obnetec.app.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obnetec.R;
import com.obnetec.api.event.ModificationType;
import com.obnetec.api.model.AssetType;
import com.obnetec.api.model.InventoryMeasurementType;
import com.obnetec.api.model.Savable;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.album.AlbumService;
import com.obnetec.app.album.PictureType;
import com.obnetec.app.event.data.ItemChangedEvent;
import com.obnetec.app.eventbus.Bus;
import com.obnetec.app.services.inventory.ChemicalService;
import com.obnetec.app.ui.MeasurementScaleSelectionHandler;
import com.obnetec.app.ui.core.StaticCache;
import com.obnetec.app.ui.factory.ViewFactory;
import com.obnetec.app.ui.fragment.image.AssetImageHandlerFragment;
import com.obnetec.app.ui.view.CalendarDatePickerHelper;
import com.obnetec.app.util.UIUtil;
import com.obnetec.domain.model.AssetFactory;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.doc.ChemicalCatalog;
import com.obnetec.domain.model.inventory.Chemical;
import com.obnetec.domain.model.inventory.Fertilizer;
import com.obnetec.domain.model.inventory.InventoryType;
import com.obnetec.domain.model.inventory.ScaleType;
import com.obnetec.domain.model.inventory.WithholdingPeriod;
import com.obnetec.domain.model.metric.DurationMetric;
import com.obnetec.domain.persistence.Transaction;

import java.io.File;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Savable lets the host ask this form to save; ImageSelectedListener hands back the image file
 * picked in the child image fragment, and that file is kept until a save succeeds.
 */
public class AddChemicalFertiliserFragment extends Fragment implements Savable, AssetImageHandlerFragment.ImageSelectedListener {

    /**
     * Holds the title TextView of one list_popup row, so that a recycled row reuses it instead of
     * searching the view tree again.
     */
    public class ViewHolder {
        TextView title;

        public ViewHolder(View root) {
            title = (TextView) root.findViewById(R.id.title);
        }
    }
    /**
     * ArrayAdapter over the catalog entries for the title autocomplete. ArrayAdapter's built-in
     * filter matches on each item's toString(), while getView below draws each row from getTitle()
     * using list_popup, not the layout passed to the constructor.
     */
    public class ChemicalAutoComplete extends ArrayAdapter<ChemicalCatalog> {
        public ChemicalAutoComplete(Context context, int resource, ChemicalCatalog[] objects) {
            super(context, resource, objects);
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;

            // A null convertView means a new row, so the layout is inflated and its holder is kept
            // as the tag; a recycled row takes its holder back from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate
                        (R.layout.list_popup, parent, false);
                 viewHolder = new ViewHolder(convertView);
                 convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.title.setText(getItem(position).getTitle());
            return convertView;
        }

        @Override
        public int getViewTypeCount() {
            return super.getViewTypeCount();
        }

    }

    /**
     * Click listener for one type button; it carries the asset type and the default unit to apply
     * when that button is pressed.
     */
    private class TypeSelector implements View.OnClickListener {
        AssetType typeToSet;
        RadioButton radioButton;
        InventoryMeasurementType inventoryMeasurementTypeToSet;
        TypeSelector(AssetType type, RadioButton radioButton, InventoryMeasurementType inventoryMeasurementType) {
            typeToSet = type;
            this.radioButton = radioButton;
            inventoryMeasurementTypeToSet = inventoryMeasurementType;
        }
        @Override
        public void onClick(View v) {
            // Selection is shown with setSelected rather than checked state, so every child of the
            // group is cleared first and then only the pressed button is marked.
            UIUtil.setChildrenSelected(radiogroup, false);
            radioButton.setSelected(true);
            type = typeToSet;
            // Resets the unit selector to this type's default unit, for example KILOGRAMS for
            // fertiliser.
            metricSelectorHandler.setMetric(inventoryMeasurementTypeToSet);
            // Treatment and vaccine path: catalog suggestions return, the ESI inputs and the
            // volume block are shown, rate per hectare is hidden, and tonnes are not offered.
            if (!type.equals(AssetType.FERTILISER) && !type.equals(AssetType.SPRAY)) {
                mChemicalTitle.setAdapter(adapter);
                mWithholdingContainer.setVisibility(View.VISIBLE);

                mRateContainer.setVisibility(View.GONE);

                esiLabel.setVisibility(View.VISIBLE);
                esiDaysLabel.setVisibility(View.VISIBLE);
                esiEditText.setVisibility(View.VISIBLE);

                mVolumnContainer.setVisibility(View.VISIBLE);

                // Swap the asset instance to match the selected type, keeping its uuid
                if (newChemical instanceof Fertilizer) {
                    String uuid = newChemical.getUuid();
                    newChemical = AssetFactory.create(Chemical.class);
                    newChemical.setUuid(uuid);
                }
                metricSelectorHandler.setUnitVisibility(InventoryMeasurementType.TONNES, View.GONE);

            } else {
                // Fertiliser and spray path: catalog suggestions are removed, the ESI and volume
                // inputs are hidden, rate per hectare is shown and tonnes become selectable.
                mChemicalTitle.setAdapter(null);

                mWithholdingContainer.setVisibility(View.VISIBLE);

                esiDaysLabel.setVisibility(View.GONE);
                esiLabel.setVisibility(View.GONE);
                esiEditText.setVisibility(View.GONE);

                mVolumnContainer.setVisibility(View.GONE);

                mRateContainer.setVisibility(View.VISIBLE);
                // The uuid is carried over because pictures are stored and deleted by the asset's
                // uuid in save and onDestroyView, and the image fragment was built with the first
                // instance.
                if (!(newChemical instanceof Fertilizer)) {
                    String uuid = newChemical.getUuid();
                    newChemical = AssetFactory.create(Fertilizer.class);
                    newChemical.setUuid(uuid);
                }
                metricSelectorHandler.setUnitVisibility(InventoryMeasurementType.TONNES, View.VISIBLE);

            }
        }
    }
    /**
     * Views filled by ButterKnife.bind in onCreateView; they can only be used while bound is true.
     */
    @BindView(R.id.dosageEditText) EditText dosage;
    @BindView(R.id.esi) EditText esiEditText;
    @BindView(R.id.esiDaysLabel) TextView esiDaysLabel;
    @BindView(R.id.esiLabel) TextView esiLabel;
    @BindView(R.id.whpEditText) EditText whpEditText;
    @BindView(R.id.dosagePerWeight) EditText dosagePerWeight;
    @BindView(R.id.priceText) EditText price;
    @BindView(R.id.manufactureDate) TextView manufactureDate;
    /**
     * Built in onCreateView; saveCommonFields reads its millis as the manufacture date.
     */
    CalendarDatePickerHelper manufactureDatePicker;

    @BindView(R.id.expiryDate) TextView expiryDate;
    CalendarDatePickerHelper expiryDatePicker;

    @BindView(R.id.batchNumber) EditText batchNumber;
    @BindView(R.id.chemicalTitle) AutoCompleteTextView mChemicalTitle;

    @BindView(R.id.commentsHistoryContainer) View comment;

    @BindView(R.id.perMobRadioButton) RadioButton perMob;
    @BindView(R.id.perWeightRadioBtn) RadioButton perWeight;
    @BindView(R.id.chemTypeFertiliser) RadioButton chemTypeFert;
    @BindView(R.id.chemTypeVaccine) RadioButton chemTypeVaccine;
    @BindView(R.id.chemTypeSpray) RadioButton chemTypeSpray;
    @BindView(R.id.chemTypeTreatment) RadioButton chemTypeTreatment;
    @BindView(R.id.descriptionText) EditText mDescriptionText;
    @BindView(R.id.totalAmount) EditText mTotalAmount;
    @BindView(R.id.remainingTotalAmount) EditText mRemainingAmount;

    @BindView(R.id.creatorLabel) TextView mCreatorLabel;
    @BindView(R.id.creatorThumb) ImageView mCreatorThumb;

    @BindView(R.id.dosageLabel) TextView dosageLabel;
    @BindView(R.id.dosagePerWeightLabel) TextView dosagePerWeightLabel;
    @BindView(R.id.totalAmountLabel) TextView mAmountLabel;
    @BindView(R.id.remainingAmountLabel) TextView mRemainingAmountLabel;

    @BindView(R.id.chemTypeRadioGroup) RadioGroup radiogroup;

    @BindView(R.id.inventory) FrameLayout mInventory;

    @BindView(R.id.rateContainer) LinearLayout mRateContainer;
    @BindView(R.id.volumnContainer) LinearLayout mVolumnContainer;
    @BindView(R.id.withholdingContainer) RelativeLayout mWithholdingContainer;
    @BindView(R.id.rateEditText) EditText mRatePerHa;
    @BindView(R.id.rateLabel) TextView mRatePerHaLabel;

    @BindView(R.id.imageContainer) FrameLayout inventoryImageContainer;

    @BindView(R.id.amountContainer) View mAmountContainer;
    /**
     * Filled by the application's injector in onAttach, before onCreateView needs chemicalService,
     * user and albumService.
     */
    @Inject User user;
    @Inject Bus eventBus;
    @Inject ViewFactory viewFactory;
    @Inject ChemicalService chemicalService;
    @Inject AlbumService albumService;
    /**
     * Selected asset type, set only by TypeSelector clicks; TREATMENT matches the button selected
     * at start, and save() stores it as DRENCH.
     */
    AssetType type = AssetType.TREATMENT;


    /**
     * Unit chosen in the unit selector; saveCommonFields stores it, and the fertiliser path stores
     * its next smaller unit as the rate unit.
     */
    InventoryMeasurementType inventoryMeasurementType = InventoryMeasurementType.LITRES;
    /**
     * Kept in a field so TypeSelector can reattach it after the fertiliser path has removed it.
     */
    ChemicalAutoComplete adapter = null;
    /**
     * The item being edited; onCreateView creates it, and TypeSelector may replace it with an
     * instance of the other class.
     */
    Chemical newChemical = null;
    MeasurementScaleSelectionHandler metricSelectorHandler;

    private Unbinder unbinder;

    /**
     * Image picked in the child fragment; it is written to the album only after a successful save.
     */
    File tempSelectedImage = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing bound makes later save() calls return false instead of reading views that are
        // being unbound.
        bound = false;
        unbinder.unbind();
        // An item that does not exist yet was never saved, so any picture kept under its uuid for
        // this farm is deleted.
        if (newChemical != null && !newChemical.exists()) {
            albumService.deleteExternalStoragePicture(newChemical.getUuid(),
                    PictureType.getTypeForAsset(newChemical.getAssetType()),
                    user.getFarmName());

        }
    }

    /**
     * True between ButterKnife binding in onCreateView and unbinding in onDestroyView.
     */
    private boolean bound = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.add_chemical_item, container, false);
        unbinder = ButterKnife.bind(this, root);
        bound = true;

        // Every new view starts a new item, so a recreated view does not reuse the previous
        // instance.
        newChemical = AssetFactory.create(Chemical.class);

        // Start with treatment selected to match the default value of type.
        UIUtil.setChildrenSelected(radiogroup, false);
        chemTypeTreatment.setSelected(true);
        comment.setVisibility(View.GONE);

        final List<ChemicalCatalog> catalog = chemicalService.getChemicalCatalog();
        // The array both backs the adapter and is searched by the item click listener below.
        final ChemicalCatalog[] typesArray = catalog.toArray(new ChemicalCatalog[catalog.size()]);
        adapter = new ChemicalAutoComplete(getActivity(),
                android.R.layout.simple_list_item_1, typesArray);
        mChemicalTitle.setAdapter(adapter);
        // Suggestions appear after one typed character.
        mChemicalTitle.setThreshold(1);


        mChemicalTitle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked row is matched to the catalog by its displayed text rather than by
                // position, because position counts rows in the filtered list. Nothing happens
                // unless the row view itself is a TextView. The first entry whose title matches
                // fills in WHP and ESI.
                if ( view instanceof TextView) {
                    String selectedChemicalName = ((TextView) view).getText().toString();
                    for (ChemicalCatalog chemical: typesArray) {
                        if (chemical.getTitle().equals(selectedChemicalName)) {
                            whpEditText.setText(String.valueOf(chemical.getWhp()));
                            esiEditText.setText(String.valueOf(chemical.getEsi()));
                            return;
                        }
                    }
                }
            }
        });

        // Per-weight and per-head are kept exclusive by hand: checking one unchecks the other.
        // Per-weight shows the dosage-per-weight input and hides the UNITS option.
        perWeight.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    perMob.setChecked(false);
                    dosagePerWeight.setVisibility(View.VISIBLE);
                    dosagePerWeightLabel.setVisibility(View.VISIBLE);
                    metricSelectorHandler.setUnitVisibility(InventoryMeasurementType.UNITS, View.GONE);

                }

            }

        });
        // Per-head hides the dosage-per-weight input and offers UNITS again.
        perMob.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    perWeight.setChecked(false);
                    dosagePerWeight.setVisibility(View.GONE);
                    dosagePerWeightLabel.setVisibility(View.GONE);
                    metricSelectorHandler.setUnitVisibility(InventoryMeasurementType.UNITS, View.VISIBLE);

                }
            }
        });

        // canBeNull(true) lets both dates be left empty.
        manufactureDatePicker = new CalendarDatePickerHelper.Builder(getFragmentManager(), manufactureDate)
                .displayDateAsAgeInMonths(false).canBeNull(true).build();
        expiryDatePicker = new CalendarDatePickerHelper.Builder(getFragmentManager(), expiryDate)
                .displayDateAsAgeInMonths(false).canBeNull(true).build();

        if (user != null) {
            final String recordUser = user.getEmailAddress();
            mCreatorLabel.setText(user.getTitle());

            if (recordUser != null) {
                // Loads the creator's picture on the thread pool, away from the main thread.
                // isAdded keeps getActivity from being used once the fragment has been detached.
                // The null check on mCreatorThumb covers an unbind that happens before the result
                // arrives, and when no bitmap is found the no-user picture is shown.
                new AsyncTask<Void, Void, Bitmap>() {

                    @Override
                    protected Bitmap doInBackground(Void... params) {
                        if (isAdded()) {

                        return ObnetecApplication.get(getActivity()).getOrFindUserBitmap(recordUser);
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Bitmap thumb) {
                        if (thumb != null && mCreatorThumb != null) {
                            mCreatorThumb.setImageBitmap(thumb);
                        } else if (mCreatorThumb != null){
                            mCreatorThumb.setImageBitmap(StaticCache.INSTANCE.getNoUserBitmap(getActivity()));
                        }
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
            } else {
                // With no email address there is nothing to look up, so the no-user picture is
                // shown at once.
                mCreatorThumb.setImageBitmap(StaticCache.INSTANCE.getNoUserBitmap(getActivity()));
            }

        }

        // Default units: treatment LITRES, vaccine MILLILITRES, fertiliser KILOGRAMS, spray
        // LITRES.
        chemTypeTreatment.setOnClickListener(new TypeSelector(AssetType.TREATMENT, chemTypeTreatment,
                InventoryMeasurementType.LITRES));

        chemTypeVaccine.setOnClickListener(new TypeSelector(AssetType.VACCINE, chemTypeVaccine,
                InventoryMeasurementType.MILLILITRES));

        chemTypeFert.setOnClickListener(new TypeSelector(AssetType.FERTILISER, chemTypeFert,
                InventoryMeasurementType.KILOGRAMS));

        chemTypeSpray.setOnClickListener(new TypeSelector(AssetType.SPRAY, chemTypeSpray,
                InventoryMeasurementType.LITRES));


        // The type and dosage listeners call metricSelectorHandler, which is only assigned here;
        // they run on user clicks after onCreateView returns, so it is set by then. The callback
        // records the unit and updates the labels: rate uses one toSmallerUnit step below the
        // chosen unit and dosage uses two. Choosing UNITS while the dosage is empty puts 1 in it.
        metricSelectorHandler = new MeasurementScaleSelectionHandler(root, inventoryMeasurementType, null, new MeasurementScaleSelectionHandler.SelectionCallback() {
            @Override
            public void onMetricSelection(InventoryMeasurementType newMetric) {
                inventoryMeasurementType = newMetric;
                mAmountLabel.setText(getString(R.string.total_weight, newMetric.getMetric()));
                mRemainingAmountLabel.setText(getString(R.string.total_remaining, newMetric.getMetric()));

                InventoryMeasurementType rateMeasurement = newMetric.toSmallerUnit();


                mRatePerHaLabel.setText(getString(R.string.rate_per_hectare, rateMeasurement.getMetric()));
                dosageLabel.setText(getString(R.string.inventory__dosage_unit_1, rateMeasurement.toSmallerUnit().getMetric()));

                if (newMetric == InventoryMeasurementType.UNITS && dosage.getText().length() == 0) {
                    dosage.setText("1");
                }

            }
        });


        // Tonnes start hidden to match the default treatment type.
        metricSelectorHandler.setUnitVisibility(InventoryMeasurementType.TONNES, View.GONE);


        // 118 by 118 image picker for this item, with writing on selection turned off; the picked
        // file arrives in onImageSelection and save() writes it.
        final AssetImageHandlerFragment imgHandler = new AssetImageHandlerFragment.Builder(user, newChemical)
                .withDimension(118,118)
                .writeOnSelection(false)
                .build();
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(inventoryImageContainer.getId(), imgHandler);
        // commitAllowingStateLoss lets the commit go ahead even if the host's state has already
        // been saved.
        ft.commitAllowingStateLoss();


        return root;
    }

    @Override
    public void onAttach(Context context) {
        // Injection runs before super.onAttach, so every @Inject field is set before any later
        // lifecycle call.
        ObnetecApplication.get(context).inject(this);
        super.onAttach(context);
    }

    @Override
    public boolean save() {
        // Without bound views there is nothing to read, so save() reports failure.
        if (!bound) {
            return false;
        }

        boolean saved = true;

        Chemical chemicalToSave = newChemical;

        String title;
        boolean validationSuccess = true;

        {

            // The trimmed title is the only required input; if it is empty, an error icon is
            // shown, nothing else is copied, and save() returns false.
            title = mChemicalTitle.getText().toString().trim();
            if (title.length() == 0) {
                mChemicalTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_form_validation_failed), null);
                validationSuccess = false;
                saved = false;
            } else {
                mChemicalTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }


        if (validationSuccess) {
            // Fertiliser and spray both get the FERTILISER chem type id but keep their own asset
            // type. If the WHP text is not a number, save() returns false before the transaction,
            // though fields already copied stay on newChemical. A rate that does not parse is set
            // to null, and its unit is still stored.
            if (type == AssetType.FERTILISER || type == AssetType.SPRAY) {
                Chemical fertilizer = newChemical;
                fertilizer.setAssetTypeEnum(type);
                fertilizer.setChemType(InventoryType.FERTILISER.getTypeID());
                saveCommonFields(fertilizer);

                // If neither dosage button is checked, the scale type is left unchanged.
                if (perMob.isChecked()) {
                    fertilizer.setScaleType(ScaleType.PER_HEAD.name());
                } else if (perWeight.isChecked()) {
                    fertilizer.setScaleType(ScaleType.PER_WEIGHT.name());
                }
                if (whpEditText.length() > 0) {
                    try {
                    fertilizer.addWitholdingPeriod(new WithholdingPeriod(Integer.valueOf(whpEditText.getText()
                            .toString()), DurationMetric.DAY, WithholdingPeriod.Type.WHB));
                    } catch (NumberFormatException nfe) {
                        Timber.e(nfe, nfe.getMessage());
                        return false;
                    }
                }

                if (mRatePerHa.length() > 0) {
                    try {
                    fertilizer.setRatePerHectare(Double.valueOf(mRatePerHa.getText().toString().trim()));
                        } catch (NumberFormatException nfe) {
                        fertilizer.setRatePerHectare(null);
                            Timber.e(nfe, nfe.getMessage());
                        }
                    // Same unit as the rate label: one toSmallerUnit step below the chosen unit.
                    fertilizer.setRatePerHectareUnit(inventoryMeasurementType.toSmallerUnit());
                }
                chemicalToSave = fertilizer;
            } else if (type == AssetType.VACCINE) {
                // Vaccine path: per-weight copies the dosage-per-weight value, and a parse failure
                // leaves the previous value; otherwise -1.0 is stored. A dosage that does not
                // parse is only logged, while an ESI or WHP value that does not parse stops the
                // save with false.
                Chemical chemical = newChemical;
                chemicalToSave = chemical;
                chemical.setAssetTypeEnum(AssetType.VACCINE);
                saveCommonFields(chemical);

                if (perWeight.isChecked()) {
                    try {
                    chemical.setDosageVolumn(Double.valueOf(dosagePerWeight.getText().toString()));
                    } catch (NumberFormatException nfe) {
                        Timber.e(nfe, nfe.getMessage());
                    }
                    chemical.setScaleType(ScaleType.PER_WEIGHT.name());
                } else {
                    chemical.setDosageVolumn(-1.0);
                }

                if (dosage.getText().length() > 0) {
                    try {
                    chemical.setDosage(Double.valueOf(dosage.getText().toString().trim()));
                    } catch (NumberFormatException nfe) {
                        Timber.e(nfe, nfe.getMessage());
                    }
                }

                if (perMob.isChecked()) {
                    chemical.setScaleType(ScaleType.PER_HEAD.name());
                }
                if (esiEditText.length() > 0) {
                    try {
                    chemical.addWitholdingPeriod(new WithholdingPeriod(Integer.valueOf(esiEditText.getText().toString()),
                            DurationMetric.DAY,
                            WithholdingPeriod.Type.ESI));
                    } catch (NumberFormatException nfe) {
                        Timber.e(nfe, nfe.getMessage());
                        return false;
                    }
                }
                if (whpEditText.length() > 0) {
                    try {
                    chemical.addWitholdingPeriod(new WithholdingPeriod(Integer.valueOf(whpEditText.getText()
                            .toString()), DurationMetric.DAY, WithholdingPeriod.Type.WHB));
                    } catch (NumberFormatException nfe) {
                        Timber.e(nfe, nfe.getMessage());
                        return false;
                    }
                }
            } else if (type == AssetType.TREATMENT || type == AssetType.DRENCH) {
                // Treatment and drench are both stored as DRENCH. Per-weight with empty or
                // unparsable input stores -1.0. ESI and WHP errors stop the save with false, as in
                // the vaccine path.
                Chemical chemical = newChemical;
                chemical.setAssetTypeEnum(AssetType.DRENCH);
                chemicalToSave = chemical;
                saveCommonFields(chemical);
                if (perWeight.isChecked()) {
                    if (dosagePerWeight.length() > 0) {
                        try {
                            chemical.setDosageVolumn(Double.valueOf(dosagePerWeight.getText().toString()));
                        } catch (NumberFormatException nfe) {
                            Timber.e(nfe, nfe.getMessage());
                            chemical.setDosageVolumn(-1.0);
                        }
                    } else {
                        chemical.setDosageVolumn(-1.0);
                    }
                    chemical.setScaleType(ScaleType.PER_WEIGHT.name());
                }
                if (dosage.getText().length() > 0) {
                    try {
                    chemical.setDosage(Double.valueOf(dosage.getText().toString().trim()));
                    } catch (NumberFormatException nfe) {
                        Timber.e(nfe, nfe.getMessage());
                    }
                }

                if (perMob.isChecked()) {
                    chemical.setScaleType(ScaleType.PER_HEAD.name());
                }
                if (esiEditText.length() > 0) {
                    try {
                    chemical.addWitholdingPeriod(new WithholdingPeriod(Integer.valueOf(esiEditText.getText().toString()),
                            DurationMetric.DAY,
                            WithholdingPeriod.Type.ESI));
                    } catch (NumberFormatException nfe) {
                        Timber.e(nfe, nfe.getMessage());
                        return false;
                    }
                }
                if (whpEditText.length() > 0) {
                    try {
                    chemical.addWitholdingPeriod(new WithholdingPeriod(Integer.valueOf(whpEditText.getText()
                            .toString()), DurationMetric.DAY, WithholdingPeriod.Type.WHB));
                    } catch (NumberFormatException nfe) {
                        Timber.e(nfe, nfe.getMessage());
                        return false;
                    }
                }
            }



            if (chemicalToSave != null) {
                // Example: total 10 and remaining 12 shows a toast and nothing is saved. An empty
                // remaining field passes, because saveCommonFields has already copied a positive
                // total into it.
                if (chemicalToSave.getCurrentVolumn() > chemicalToSave.getTotalVolumn()) {
                Toast.makeText(getActivity(), "The current volume cannot be larger then the total volume", Toast.LENGTH_SHORT).show();
                saved = false;
                } else {
                    // success becomes true only after save returns normally, so the finally block
                    // marks the transaction as failed if save throws. In that case the error toast
                    // is shown and the exception still leaves this method.
                    Transaction t = new Transaction();
                    boolean success = false;
                    try {
                        chemicalToSave.save(t, user);
                        success = true;
                        saved = true;
                    } finally {
                        t.setSuccessful(success);
                        t.finish();
                        if (success) {
                        // Only after a successful save are the ADDED event posted and the picked
                        // image decoded and stored under the item's uuid and its asset type's
                        // picture type.
                        eventBus.post(new ItemChangedEvent(chemicalToSave, ModificationType.ADDED));
                        Toast.makeText(getActivity(), "Saved chemical inventory", Toast.LENGTH_SHORT).show();
                            if (tempSelectedImage != null) {
                                Bitmap bitmap = BitmapFactory.decodeFile(tempSelectedImage.getAbsolutePath());
                                albumService.setExternalStoragePublicPicture(getActivity(), chemicalToSave.getUuid(),
                                        bitmap,
                                        PictureType.getTypeForAsset(chemicalToSave.getAssetType()),
                                        user.getFarmName());
                            }
                        } else {
                            Toast.makeText(getActivity(), "An error occurred while trying to save. Please try again.", Toast.LENGTH_SHORT).show();
                        }
                    }


                }
            }
        }

        // False after a failed title check or volume check, and true after a successful
        // transaction.
        return saved;
    }

    /**
     * Copies the inputs shared by every type. A number that does not parse is logged and the
     * previous value is kept. The created and last-modified times are set to the current time on
     * every call, and the creator fields are set only when a user is present. The title is stored
     * untrimmed, even though the check in save() trimmed it.
     */
    private void saveCommonFields(Chemical chemical) {
        chemical.setTitle(mChemicalTitle.getText().toString());


        if (price.length() > 0) {
            try {
            chemical.setPrice(Double.valueOf(price.getText().toString().trim()));
            } catch (NumberFormatException nfe) {
                Timber.e(nfe, nfe.getMessage());
            }
        }
        chemical.setDescription(mDescriptionText.getText().toString());
        chemical.setCreated(new Date().getTime());
        if (user != null) {
        chemical.setCreator(user.getEmailAddress());
        chemical.setTenantId(user.getFarmName());
        chemical.setLastModifier(user.getEmailAddress());
        chemical.setLastModifiedDate((new Date().getTime()));
        }

        chemical.setManufactureDate(manufactureDatePicker.getMillis());
        chemical.setExpiryDate(expiryDatePicker.getMillis());

        if (batchNumber.length() > 0) {
            chemical.setBatchNumber(batchNumber.getText().toString());
        }

        if (mTotalAmount.length() > 0) {
            try {
            chemical.setTotalVolumn(Double.valueOf(mTotalAmount.getText().toString().trim()));
            } catch (NumberFormatException nfe) {
                Timber.e(nfe, nfe.getMessage());
            }

        }
        if (mRemainingAmount.length() > 0) {
            try {
            chemical.setCurrentVolumn(Double.valueOf(mRemainingAmount.getText().toString().trim()));
            } catch (NumberFormatException nfe) {
                Timber.e(nfe, nfe.getMessage());
            }
        } else if (chemical.getTotalVolumn() > 0){
            chemical.setCurrentVolumn(chemical.getTotalVolumn());
        }


        chemical.setMeasurementTypeEnum(inventoryMeasurementType);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result on to any AssetImageHandlerFragment child so it can handle
        // its own picture requests; getFragments may return null, hence the check.
        List<Fragment> fragments =  getChildFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment: fragments) {
                if (fragment instanceof AssetImageHandlerFragment) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }

    }

    @Override public void onImageSelection(File selectedImage) {
        // Only remembered here; save() writes it to the album once the item has been saved.
        tempSelectedImage = selectedImage;
    }
}
