/*
 * Shows and edits where a harvest record's crop is stored, as one tab of a tabbed dialog.
 * onCreateView injects services, binds views, takes the record from the hosting dialog if none was
 * set, and fills the views from it. updateModel later copies the views back into that same record,
 * and validate checks the record. The on-farm dropdown lists only the farm's storages whose
 * category matches the crop type, and selectedStorage holds the chosen one between these steps.
 * Returning from the add-storage or inventory screens rebuilds that list.
 */
package com.obnetec.app.activity.harvest;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.obnetec.R;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.activity.AddHayOrGrainActivity;
import com.obnetec.app.activity.HayShedGrainSiloPage;
import com.obnetec.app.domain.DomainService;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.inventory.Storage;
import com.obnetec.domain.model.record.HarvestRecord;
import com.obnetec.ui.widget.DropDownField;
import com.obnetec.ui.widget.EditTextField;
import com.obnetec.ui.widget.tabbedactivity.AbstractTabbedDialog;
import com.obnetec.ui.widget.tabbedactivity.DialogTab;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

public class HarvestStorage extends DialogTab<HarvestRecord> {

  /**
   * The request codes let onActivityResult tell which launched screen returned; both lead to the
   * same refresh.
   */
  private static final int ALL_STORAGE_PAGE_REQUEST_CODE = 1722;
  private static final int NEW_STORAGE_REQUEST_CODE = 1723;

  @Inject
  DomainService domainService;

  @Inject
  User user;

  @BindView(R.id.storageLocation)
  RadioGroup storageLocation;

  @BindView(R.id.storageLocationOffFarm)
  RadioButton storageLocationOffFarm;

  @BindView(R.id.storageLocationOnFarm)
  RadioButton storageLocationOnFarm;

  @BindView(R.id.storageDetailsOffFarm)
  ViewGroup storageDetailsOffFarm;

  @BindView(R.id.storageDetailsOnFarm)
  ViewGroup storageDetailsOnFarm;

  @BindView(R.id.storageLocationOffFarmDetails)
  EditTextField storageLocationOffFarmDetails;

  @BindView(R.id.storageLocationOffFarmCost)
  EditTextField storageLocationOffFarmCost;

  @BindView(R.id.onFarmStorageChoiceTitle)
  TextView onFarmStorageChoiceTitle;

  @BindView(R.id.onFarmStorageChoice)
  DropDownField onFarmStorageChoice;

  @BindView(R.id.addStorage)
  TextView addStorage;

  private Unbinder unbinder;

  private HarvestRecord record;

  /**
   * True only between onCreateView and onDestroyView, while the bound view fields are set;
   * updateModel checks it before reading any view.
   */
  private boolean isBound = false;

  /**
   * Filtered storages shown in the dropdown; index i matches the dropdown title at position i.
   */
  private final List<Storage> storages = new ArrayList<Storage>();

  /**
   * Current on-farm choice, written to the record by updateModel; null means none.
   */
  private Storage selectedStorage;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    NestedScrollView root = (NestedScrollView) inflater.inflate(R.layout.paddock__harvest_storage, container, false);
    root.setNestedScrollingEnabled(false);

    // Injection comes before binding, and both come before any use of domainService, user or the
    // view fields below.
    ObnetecApplication.get(getActivity()).inject(HarvestStorage.this);
    unbinder = ButterKnife.bind(HarvestStorage.this, root);

    isBound = true;
    // A record passed in earlier through initModel is kept; otherwise the hosting dialog's item is
    // used.
    if (null == record) {
      initModel((HarvestRecord) ((AbstractTabbedDialog) getActivity()).getItem());
    }

    onFarmStorageChoice.setListener(new DropDownField.ChangeListener() {
      @Override
      public void onItemSelected(int position, CharSequence title) {
        // The position indexes storages directly, which works because setupStorageSpinner fills
        // storages and the titles in the same loop.
        selectedStorage = storages.get(position);
      }
    });

    addStorage.setText(getString(R.string.harvest_storage_on_farm_add_new_storage, record.getCropType()));

    // Any location other than OffFarm, including none, selects on-farm and opens the on-farm
    // details.
    if (HarvestRecord.StorageLocation.OffFarm.equals(record.getStorageLocation())) {
      storageLocationOffFarm.setChecked(true);
      storageLocationOnFarm.setChecked(false);
      storageDetailsOffFarm.setVisibility(View.VISIBLE);
      storageDetailsOnFarm.setVisibility(View.GONE);
    }
    else {
      storageLocationOffFarm.setChecked(false);
      storageLocationOnFarm.setChecked(true);
      storageDetailsOffFarm.setVisibility(View.GONE);
      storageDetailsOnFarm.setVisibility(View.VISIBLE);
    }

    // The listener only swaps which details panel is visible; the checked button is read back in
    // updateModel.
    storageLocation.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.storageLocationOnFarm) {
          //showing on-farm details
          storageDetailsOffFarm.setVisibility(View.GONE);
          HarvestStorage.this.storageDetailsOnFarm.setVisibility(View.VISIBLE);
        }
        else {
          //showing off-farm details
          storageDetailsOffFarm.setVisibility(View.VISIBLE);
          HarvestStorage.this.storageDetailsOnFarm.setVisibility(View.GONE);
        }
      }
    });

    storageLocationOffFarmDetails.setText(record.getOffFarmStorageDetails());
    // The cost is held in hundredths, so 1250 is shown as 12.50; a zero or negative cost leaves
    // the field blank.
    if (record.getOffFarmStorageCost() > 0) {
      storageLocationOffFarmCost.setText(String.format(Locale.ENGLISH, "%.2f", ((float) record.getOffFarmStorageCost()) / 100));
    }

    // Only the record's first storage entry is restored as the selection, looked up by its uuid.
    List<com.obnetec.domain.model.record.facet.HarvestStorage> harvestStorages = record.getHarvestStorage();
    if (!harvestStorages.isEmpty()) {
      String storageUuid = harvestStorages.get(0).getStorageUuid();
      selectedStorage = domainService.getById(Storage.class, storageUuid);
    }

    setupStorageSpinner();

    return root;
  }

  @OnClick(R.id.addStorage)
  void addStorage() {
    if (null != record) {
      Intent intent = new Intent(getContext(), AddHayOrGrainActivity.class);
      intent.putExtra("ARG_CROP_TYPE", record.getCropType());
      startActivityForResult(intent, NEW_STORAGE_REQUEST_CODE);
    }
  }

  @OnClick(R.id.gotoInventory)
  void gotoInventory() {
    Intent intent = new Intent(getContext(), HayShedGrainSiloPage.class);
    startActivityForResult(intent, ALL_STORAGE_PAGE_REQUEST_CODE);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Cleared before unbinding so updateModel stops reading views that unbind is about to null.
    isBound = false;
    unbinder.unbind();
  }

  /**
   * Rebuilds storages and the dropdown from all storages of the user's farm whose category equals
   * the crop type, with both trimmed. For example, with storages Hay A, Grain B and Grain C, a
   * Grain crop and C selected, storages becomes [B, C] and position 1 is preselected. When nothing
   * matches, the selection is cleared and the dropdown is hidden under a not-available title. A
   * selection that is not among the matches is not applied to the dropdown.
   */
  private void setupStorageSpinner() {
    if (null != record) {
      int preSelectedPosition = -1;

      // Clearing first keeps repeated calls from adding duplicates.
      storages.clear();
      List<Storage> allStorages = domainService.get(Storage.class, user.getFarmName());

      ArrayList<CharSequence> storageTitles = new ArrayList<CharSequence>();
      for (Storage storage : allStorages) {
        if (storage.getStorageCategory().trim().equals(record.getCropType().trim())) {
          storages.add(storage);
          storageTitles.add(storage.getTitle());
          if (null != selectedStorage && selectedStorage.equals(storage)) {
            // The index is taken right after the add, so it equals the storage's position in the
            // dropdown.
            preSelectedPosition = storages.size() - 1;
          }
        }
      }

      onFarmStorageChoice.setDropDownValues(storageTitles);
      if (storages.isEmpty()) {
        selectedStorage = null;
        onFarmStorageChoice.setVisibility(View.GONE);
        onFarmStorageChoiceTitle.setText(getString(R.string.harvest_storage_on_farm_choice_not_available, record.getCropType()));
      }
      else {
        onFarmStorageChoice.setVisibility(View.VISIBLE);
        onFarmStorageChoiceTitle.setText(getString(R.string.harvest_storage_on_farm_choice_title, record.getCropType()));

      }

      if (null != selectedStorage && preSelectedPosition >= 0) {
        onFarmStorageChoice.setSelection(preSelectedPosition);
      }
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    // Both codes refresh regardless of resultCode, so a newly added storage appears; any other
    // code goes to the superclass.
    switch (requestCode) {
      case ALL_STORAGE_PAGE_REQUEST_CODE:
      case NEW_STORAGE_REQUEST_CODE:
        setupStorageSpinner();
        break;
      default:
        super.onActivityResult(requestCode, resultCode, intent);
    }
  }

  @Override
  public void initModel(HarvestRecord model) {
    record = model;
  }

  @Override
  public void updateModel() {
    // Skipped when there is no record or the views are unbound, which leaves the record unchanged.
    if (null != record && isBound) {
      if (storageLocation.getCheckedRadioButtonId() == R.id.storageLocationOnFarm) {
        record.setStorageLocation(HarvestRecord.StorageLocation.OnFarm);
      }
      else {
        record.setStorageLocation(HarvestRecord.StorageLocation.OffFarm);
      }

      record.setOffFarmStorageDetails(storageLocationOffFarmDetails.getText());
      // Reverses the display scaling: 12.5 becomes 1250 after rounding.
      record.setOffFarmStorageCost(Math.round(storageLocationOffFarmCost.getValueAsDouble() * 100));
      if (null != selectedStorage) {
        // The record gets one storage entry that pairs the chosen storage's uuid with the record's
        // yield, replacing any earlier entries.
        record.setHarvestStorage(Collections.singletonList(
            new com.obnetec.domain.model.record.facet.HarvestStorage(selectedStorage.getUuid(), record.getYield())
        ));
      }
      else {
        record.setHarvestStorage(Collections.<com.obnetec.domain.model.record.facet.HarvestStorage>emptyList());
      }
    }
  }

  @Override
  public boolean validate() {
    // Fails only when the record says on-farm but has no storage entry; it reads the record, not
    // the views, so updateModel must run first for edits to count.
    return !HarvestRecord.StorageLocation.OnFarm.equals(record.getStorageLocation()) || !record.getHarvestStorage().isEmpty();
  }

  @Override
  public HarvestRecord getModel() {
    return record;
  }
}
