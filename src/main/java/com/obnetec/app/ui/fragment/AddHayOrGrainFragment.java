/*
 * A form for creating one new hay or grain storage item. Dependencies arrive in onAttach through
 * the application's injector, views are bound in onCreateView, and onViewCreated wires the
 * storage-type popup and the measurement-unit selector, which keep selectedStorageType and
 * feedMeasurementType current. save() validates the fields, converts tonnes to kilograms, writes
 * the Storage inside a Transaction, stores any picked picture and posts an ItemChangedEvent. If
 * the item was never persisted, onDestroy asks the album service to delete the picture kept under
 * its uuid.
 */
package com.obnetec.app.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obnetec.R;
import com.obnetec.api.event.ModificationType;
import com.obnetec.api.model.InventoryMeasurementType;
import com.obnetec.api.model.Savable;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.album.AlbumService;
import com.obnetec.app.album.PictureType;
import com.obnetec.app.event.data.ItemChangedEvent;
import com.obnetec.app.eventbus.Bus;
import com.obnetec.app.ui.MeasurementScaleSelectionHandler;
import com.obnetec.app.ui.fragment.image.AssetImageHandlerFragment;
import com.obnetec.domain.model.AssetFactory;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.inventory.Storage;
import com.obnetec.domain.model.inventory.StorageType;
import com.obnetec.domain.persistence.Transaction;
import com.obnetec.ui.widget.EditTextField;

import java.io.File;
import java.util.List;

import javax.inject.Inject;

import org.joda.time.DateTime;

import timber.log.Timber;

/**
 * Creation of GRAIN & HAY item
 */
public class AddHayOrGrainFragment extends Fragment implements Savable, AssetImageHandlerFragment.ImageSelectedListener {

    /**
     * Argument key for a crop name; a non-empty value is shown in the crop field, which is then
     * locked against editing.
     */
    public static final String ARG_CROP_TYPE = "ARG_CROP_TYPE";

    /**
     * Filled by the injection adapter from onAttach, so these are set before any view is created,
     * saved or destroyed.
     */
    @Inject Bus eventbus;
    @Inject User user;
    @Inject AlbumService albumService;

    /**
     * Bound views are non-null only between onCreateView and onDestroyView, because unbind sets
     * every one of them back to null.
     */
    @BindView(R.id.itemName) EditText mItemName;
    @BindView(R.id.descriptionText) EditText descriptionText;

    @BindView(R.id.inventoryType) TextView inventoryTypeSelector;
    @BindView(R.id.inventoryTypeReadOnly) TextView inventoryTypeReadOnly;

    @BindView(R.id.imageContainer) FrameLayout inventoryImageContainer;
    @BindView(R.id.creationContainer) LinearLayout creationContainer;
    @BindView(R.id.metric1stRowLayout) ViewGroup metric1stRowLayout;

    @BindView(R.id.frame_container) FrameLayout mFrameContainer;

    @BindView(R.id.harvestHistoryContainer) LinearLayout harvestHistoryContainer;
    @BindView(R.id.feedHistoryContainer) LinearLayout feedHistoryContainer;

    @BindView(R.id.typeFeed) EditText typeFeed;
    @BindView(R.id.currentAmount) EditTextField currentAmount;
    @BindView(R.id.totalAmount) EditTextField totalAmount;
    @BindView(R.id.avgBaleWeight) EditTextField avgBaleWeight;
    @BindView(R.id.costPer) EditTextField costPer;

    /**
     * Unit in which the amount fields are read; starts as kilograms, changes only in the scale
     * selector callback, and decides the conversion and which setters save() uses.
     */
    InventoryMeasurementType feedMeasurementType = InventoryMeasurementType.KILOGRAMS;

    ListPopupWindow itemTypePopupWindow;
    /**
     * Set to Hayshed in onViewCreated to match the popup's initial text, then changed only by a
     * popup click.
     */
    StorageType selectedStorageType;
    /**
     * A fresh instance is created in each onCreateView and passed to the image handler, so the
     * handler and save() work on the same object.
     */
    Storage newStorageItem;

    /**
     * Picked picture file; it is decoded and stored only when save() succeeds.
     */
    File tempSelectedImage = null;

    MeasurementScaleSelectionHandler scaleSelectorHandler;

    private Unbinder unbinder;
    /**
     * True only while views are bound; the popup listener and save() check it so they never touch
     * views that unbind has nulled.
     */
    private boolean bound = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.form_feed_item, container, false);
        unbinder = ButterKnife.bind(this, root);
        bound = true;

        // Because a new item is made each time the view is created, a recreated view starts from
        // an empty item.
        newStorageItem = AssetFactory.create(Storage.class);

        if (getArguments() != null) {
            // When NO_TOP_MARGIN is true, all four margins of the outer frame are zeroed; the cast
            // expects that frame's layout params to be FrameLayout.LayoutParams.
            boolean topMargin = getArguments().getBoolean("NO_TOP_MARGIN", false);

            if (topMargin) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mFrameContainer.getLayoutParams();
                params.setMargins(0, 0, 0, 0);
                mFrameContainer.setLayoutParams(params);
            }

            // Set crop name.
            String cropType = getArguments().getString(ARG_CROP_TYPE);
            // A null or empty crop name leaves the field empty and editable.
            if (cropType != null && !cropType.isEmpty()) {
                typeFeed.setText(cropType);
                typeFeed.setEnabled(false);
            }
        }

        // The handler gets the same user and Storage instance, shows a 108 by 108 image and does
        // not write on selection; the picked file is kept through onImageSelection and written
        // only in save().
        AssetImageHandlerFragment imgHandler = new AssetImageHandlerFragment.Builder(user, newStorageItem)
                .withDimension(108, 108)
                .writeOnSelection(false)
                .build();

        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(inventoryImageContainer.getId(), imgHandler);
        // commitAllowingStateLoss lets the commit run even after the activity's state was saved,
        // at the cost of the transaction possibly being absent after a restore.
        ft.commitAllowingStateLoss();

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared before unbinding, so any later popup click or save() returns early instead of
        // reaching a nulled view.
        bound = false;
        unbinder.unbind();
    }

    /**
     * save() never reads these labels, but the popup listener compares them by exact text, so
     * renaming one needs the matching comparison changed too.
     */
    public String[] ASSET_TYPES = new String[] { "Hay shed", "Grain Silo" };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        itemTypePopupWindow = new ListPopupWindow(getActivity());
        // Sections the creation form does not use are hidden on every view creation.
        creationContainer.setVisibility(View.GONE);
        inventoryTypeReadOnly.setVisibility(View.GONE);

        metric1stRowLayout.setVisibility(View.GONE);

        harvestHistoryContainer.setVisibility(View.GONE);
        feedHistoryContainer.setVisibility(View.GONE);

        // The total is hidden because the initial type is hay shed; only choosing Grain Silo shows
        // it.
        totalAmount.setVisibility(View.GONE);

        itemTypePopupWindow.setAnchorView(inventoryTypeSelector);
        // On each unit change the callback stores the unit, sets it as the suffix of both amount
        // fields, and picks the cost label; only UNITS shows the bale weight field and then
        // overrides the current amount suffix with the bale label.
        scaleSelectorHandler = new MeasurementScaleSelectionHandler(view, feedMeasurementType, null, new MeasurementScaleSelectionHandler.SelectionCallback() {
            @Override public void onMetricSelection(InventoryMeasurementType newMetric) {
                feedMeasurementType = newMetric;
                currentAmount.setAfterText(newMetric.getMetric());
                totalAmount.setAfterText(newMetric.getMetric());
                avgBaleWeight.setVisibility(View.GONE);
                if (newMetric == InventoryMeasurementType.TONNES) {
                    costPer.setLabelText(getString(R.string.feed_cost_per_tonne));
                } else if (newMetric == InventoryMeasurementType.UNITS) {
                    avgBaleWeight.setVisibility(View.VISIBLE);
                    costPer.setLabelText(getString(R.string.feed_cost_per_bale));
                    currentAmount.setAfterText(getString(R.string.inventory__feed__unit_bale));
                } else {
                    costPer.setLabelText(getString(R.string.feed_cost_per_kg));
                }
            }
        });
        // Grams are never offered, and UNITS is shown under the bales label for the initial hay
        // shed type.
        scaleSelectorHandler.setUnitVisibility(InventoryMeasurementType.GRAMS, View.GONE);
        scaleSelectorHandler.setUnitVisibility(InventoryMeasurementType.UNITS, View.VISIBLE);
        scaleSelectorHandler.setUnitLabel(InventoryMeasurementType.UNITS, getString(R.string.scale_bales_label));

        selectedStorageType = StorageType.Hayshed;

        itemTypePopupWindow.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.list_popup, ASSET_TYPES));
        itemTypePopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!bound) {
                    return;
                }

                if (ASSET_TYPES[position].equals("Hay shed")) {
                    selectedStorageType = StorageType.Hayshed;
                    scaleSelectorHandler.setUnitVisibility(InventoryMeasurementType.UNITS, View.VISIBLE);
                    // Hiding the total does not clear its text, so save() still reads any value
                    // typed while Grain Silo was selected.
                    totalAmount.setVisibility(View.GONE);
                } else if (ASSET_TYPES[position].equals("Grain Silo")) {
                    totalAmount.setVisibility(View.VISIBLE);
                    selectedStorageType = StorageType.Silo;
                    // Bales are hidden for silos, and a selector left on bales is moved to
                    // kilograms.
                    scaleSelectorHandler.setUnitVisibility(InventoryMeasurementType.UNITS, View.GONE);
                    if (scaleSelectorHandler.getMetric() == InventoryMeasurementType.UNITS) {
                        scaleSelectorHandler.setMetric(InventoryMeasurementType.KILOGRAMS);
                    }
                }

                if (inventoryTypeSelector != null) {
                    inventoryTypeSelector.setText(ASSET_TYPES[position]);
                } else {
                    Timber.w("inventoryTypeSelector was null.");
                }

                itemTypePopupWindow.dismiss();
            }
        });
        // initial selection
        inventoryTypeSelector.setText("Hay shed");
        inventoryTypeSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemTypePopupWindow.show();
            }
        });
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Injection happens here so the injected fields are ready before onCreateView builds the
        // image handler with user.
        ObnetecApplication.get(activity).inject(this);
    }

    /**
     * Returns false without validating when views are unbound. Otherwise it returns whether
     * validation passed; if writing throws, the error toast is shown and the exception propagates,
     * so a normal return after passing validation means the item was saved.
     */
    @Override
    public boolean save() {
        if (!bound) {
            return false;
        }

        boolean success = false;
        boolean validationSuccess = true;
        // An empty name shows the failure icon at the field's end; a filled one clears it.
        if (mItemName.length()==0) {
            mItemName.setCompoundDrawablesWithIntrinsicBounds( null, null, getResources().getDrawable( R.drawable.ic_form_validation_failed), null);
            validationSuccess = false;
        } else {
            mItemName.setCompoundDrawablesWithIntrinsicBounds( null, null, null, null);
        }

        // -1 marks a missing value, so empty or non-numeric text fails validation, and so does a
        // literal entry of -1.
        double currentAmountValue = -1d;
        try {
            currentAmountValue = Double.valueOf(currentAmount.getText().toString().trim());
        } catch (NumberFormatException nfe) {
            Timber.e(nfe, nfe.getMessage());
        }

        if (currentAmountValue == -1d) {
            validationSuccess = false;
            Toast.makeText(getActivity(), "You must specify the current amount of available feed.", Toast.LENGTH_SHORT).show();
            currentAmount.setErrorMessage("You must specify the current amount of available feed.");
            currentAmount.showError();
        } else {
            currentAmount.clearError();
        }

        // Parse failures for the total are only logged; -1 is then handled below as no total.
        double totalAmountValue = -1d;
        try {
            totalAmountValue = Double.valueOf(totalAmount.getText().toString().trim());
        } catch (NumberFormatException nfe) {
            Timber.e(nfe, nfe.getMessage());
        }

        // An empty cost is stored as 0; a cost that is not a number fails validation.
        double costPerKilogram = 0d;
        try {
            costPerKilogram = Double.valueOf(costPer.getText().toString().trim());
        } catch (NumberFormatException nfe) {
            Timber.e(nfe, nfe.getMessage());
            if (costPer.isNotEmpty()) {
                validationSuccess = false;
                Toast.makeText(getActivity(), "The cost must be a number.", Toast.LENGTH_SHORT).show();
                costPer.setErrorMessage("The cost must be a number.");
                costPer.showError();
            }
        }

        // A total of 0 or none means the total equals the current amount: current 5 with a blank
        // total saves 5 and 5, while current 5 with total 3 fails. Both values are still in the
        // entered unit here, so the comparison matches the later conversion.
        if (totalAmountValue == 0d || totalAmountValue == -1d) {
            totalAmountValue = currentAmountValue;
        } else {
            if (totalAmountValue < currentAmountValue) {
                validationSuccess = false;
                Toast.makeText(getActivity(), "Current amount cannot exceed total amount", Toast.LENGTH_SHORT).show();
                totalAmount.setErrorMessage("Current amount cannot exceed total amount");
                totalAmount.showError();
            } else {
                totalAmount.clearError();
            }
        }

        // Read for every unit but checked only for bales, where it must be above zero.
        double avgWeightPerBale = avgBaleWeight.getValueAsDouble();
        if (feedMeasurementType == InventoryMeasurementType.UNITS) {
            if (avgWeightPerBale <= 0d) {
                validationSuccess = false;
                Toast.makeText(getActivity(), R.string.inventory__feed__avg_bale_weight__error, Toast.LENGTH_SHORT).show();
                avgBaleWeight.setErrorMessage(getString(R.string.inventory__feed__avg_bale_weight__error));
                avgBaleWeight.showError();
            } else {
                avgBaleWeight.clearError();
            }

        }

        // Finish always runs in finally; success turns true only after every write, including the
        // picture, so an exception anywhere marks the transaction unsuccessful and shows the error
        // toast.
        if (validationSuccess) {
            Transaction t = new Transaction();
            try {
                newStorageItem.setTitle(mItemName.getText().toString());
                newStorageItem.setDescription(descriptionText.getText().toString());

                // Creation and modification times come from two separate clock reads and can
                // differ by a millisecond.
                newStorageItem.setCreated(new DateTime().getMillis());
                newStorageItem.setLastModifiedDate(new DateTime().getMillis());

                // Without a user the creator, modifier and tenant fields are left unset.
                if (user != null) {
                    newStorageItem.setCreator(user.getEmailAddress());
                    newStorageItem.setLastModifier(user.getEmailAddress());
                    newStorageItem.setTenantId(user.getFarmName());
                }

                newStorageItem.setStorageTypeEnum(selectedStorageType);
                newStorageItem.setStorageCategory(typeFeed.getText().toString());

                // Tonnes are stored as kilograms: 2.5 t at 300 per tonne becomes 2500 kg at 0.3
                // per kg.
                if (feedMeasurementType == InventoryMeasurementType.TONNES) {
                    currentAmountValue *= 1000;
                    totalAmountValue *= 1000;
                    costPerKilogram /= 1000;
                } else if (feedMeasurementType == InventoryMeasurementType.UNITS) {
                    // For bales the amounts stay bale counts, and the average weight is stored
                    // alongside them.
                    newStorageItem.setAvgBaleWeight(avgWeightPerBale);
                }
                
                newStorageItem.setMeasurementTypeEnum(feedMeasurementType);
                newStorageItem.setCostPerKilogram(costPerKilogram);
                // Bales are stored as a double without a total; other units are rounded to whole
                // numbers, so 12.6 kg is saved as 13.
                if (feedMeasurementType == InventoryMeasurementType.UNITS) {
                    newStorageItem.setCurrentBales(currentAmountValue);
                } else {
                    newStorageItem.setCurrent((int) Math.round(currentAmountValue));
                    newStorageItem.setTotal((int) Math.round(totalAmountValue));
                }

                newStorageItem.save(t, user);

                // The picture is saved under the new item's uuid, the picture type for its asset
                // type and the user's farm name.
                if (tempSelectedImage != null) {
                    Bitmap bitmap = BitmapFactory.decodeFile(tempSelectedImage.getAbsolutePath());
                    albumService.setExternalStoragePublicPicture(getActivity(), newStorageItem.getUuid(), bitmap, PictureType.getTypeForAsset(newStorageItem.getAssetType()), user.getFarmName());
                }

                success = true;
            } finally {
                t.setSuccessful(success);
                t.finish();
                if (success) {
                    eventbus.post(new ItemChangedEvent(newStorageItem, ModificationType.ADDED));
                    Toast.makeText(getActivity(), "Saved", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "An Error occurred while trying to save. Please try again.", Toast.LENGTH_SHORT).show();
                }
            }
        }

        return validationSuccess;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Delete picture if not saved to object
        if (newStorageItem.exists() == false) {
            // Uses the same uuid, picture type and farm name as save() so it targets the file
            // stored for this item.
            albumService.deleteExternalStoragePicture(newStorageItem.getUuid(), PictureType.getTypeForAsset(newStorageItem.getAssetType()), user.getFarmName());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode, data);
        // Activity results reach this fragment, so they are forwarded to each child image handler;
        // the null check covers a manager that has no fragments list.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof AssetImageHandlerFragment) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }


    //---------------------------------------------------------------------------------------------------------------------------
    //---------------------------------------------------------------------------------------------------------------------------
    // Interfaces
    //---------------------------------------------------------------------------------------------------------------------------
    //---------------------------------------------------------------------------------------------------------------------------

    @Override public void onImageSelection(File selectedImage) {
        // Only the reference is kept; nothing is read from the file until save().
        tempSelectedImage = selectedImage;
    }
}
