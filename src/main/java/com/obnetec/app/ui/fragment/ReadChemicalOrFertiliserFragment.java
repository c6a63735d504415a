/*
 * Shows and edits one stored inventory chemical or fertilizer, loaded by the UUID in the fragment
 * arguments. onCreateView injects the dependencies and loads the model through domainService.
 * onViewCreated binds the views, fills them from the model, and wires up the unit selector, the
 * date pickers, the dose-scale radio buttons and the image and creator child fragments. save()
 * copies the fields back into the model, checks them, persists the model, stores any picked image
 * and posts an ItemChangedEvent. The `bound` flag keeps save() from touching views outside the
 * window between onViewCreated and onDestroyView.
 */
package com.obnetec.app.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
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
import com.obnetec.app.domain.DomainAsync;
import com.obnetec.app.domain.DomainService;
import com.obnetec.app.event.data.ItemChangedEvent;
import com.obnetec.app.eventbus.Bus;
import com.obnetec.app.ui.MeasurementScaleSelectionHandler;
import com.obnetec.app.ui.factory.ViewFactory;
import com.obnetec.app.ui.fragment.image.AssetImageHandlerFragment;
import com.obnetec.app.ui.fragment.segments.CommentsSegment;
import com.obnetec.app.ui.view.CalendarDatePickerHelper;
import com.obnetec.app.util.FormatUtils;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.inventory.Chemical;
import com.obnetec.domain.model.inventory.Fertilizer;
import com.obnetec.domain.model.inventory.ScaleType;
import com.obnetec.domain.model.inventory.WithholdingPeriod;
import com.obnetec.domain.model.metric.DurationMetric;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import timber.log.Timber;

public class ReadChemicalOrFertiliserFragment extends Fragment implements Savable, AssetImageHandlerFragment.ImageSelectedListener {

  //@formatter:off
  @Inject DomainService domainService;
  /**
   * These fields are package-visible so the generated inject adapter can assign them; they are
   * filled in onCreateView.
   */
  @Inject DomainAsync domainAsync;
  @Inject ViewFactory viewfactory;
  @Inject User user;
  @Inject Bus eventBus;
  @Inject AlbumService albumService;
  /**
   * The bound views are valid only from ButterKnife.bind in onViewCreated until unbind in
   * onDestroyView.
   */
  @BindView(R.id.creator)                         FrameLayout mCreator;
  @BindView(R.id.createdDate)                     TextView mCreatedDate;
  @BindView(R.id.chemicalTitle)                   EditText mChemicalTitle;
  @BindView(R.id.descriptionText)                 EditText mDescriptionText;
  @BindView(R.id.priceText)                       EditText price;
  @BindView(R.id.totalAmount)                     EditText mTotalAmount;
  @BindView(R.id.totalAmountLabel)                TextView totalLabel;
  @BindView(R.id.remainingAmount)                 EditText mRemainingAmount;
  @BindView(R.id.remainingAmountLabel)            TextView remainingAmountLabel;
  @BindView(R.id.rateEditText)                    EditText mRatePerHa;
  @BindView(R.id.rateLabel)                       TextView mRatePerHaLabel;
  @BindView(R.id.dosageEditText)                  EditText dosage;
  @BindView(R.id.dosageLabel)                     TextView dosageLabel;
  @BindView(R.id.dosagePerWeight)                 EditText dosagePerWeight;
  @BindView(R.id.dosagePerWeightLabel)            TextView dosagePerWeightLabel;
  @BindView(R.id.perWeightRadioBtn)               RadioButton perWeight;
  @BindView(R.id.perMobRadioButton)               RadioButton perMob;
  @BindView(R.id.esi)                             EditText esiEditText;
  @BindView(R.id.esiDaysLabel)                    TextView esiDaysLabel;
  @BindView(R.id.esiLabel)                        TextView esiLabel;
  @BindView(R.id.whpEditText)                     EditText whpEditText;
  @BindView(R.id.whpLabel)                        TextView whpLabel;
  @BindView(R.id.whpDaysLabel)                    TextView whpDaysLabel;
  @BindView(R.id.batchNumber)                     EditText batchNumber;
  @BindView(R.id.expiryDate)                      TextView expiryDate;
  @BindView(R.id.manufactureDate)                 TextView manufactureDate;
  @BindView(R.id.withholdingContainer)            View witholdingContainer;
  @BindView(R.id.rateContainer)                   LinearLayout mRateContainer;
  @BindView(R.id.inventoryType)                   TextView inventoryType;
  @BindView(R.id.imageContainer)                  FrameLayout inventoryImageContainer;
  @BindView(R.id.title)                           TextView title;
  @BindView(R.id.commentsHistoryContainer)        View commentContainer;
  @BindView(R.id.volumnContainer)                 View volumnContainer;
  @BindView(R.id.dosageClass)                     View dosageClass;

  MeasurementScaleSelectionHandler metricSelectorHandler;
  CalendarDatePickerHelper manufactureDatePicker;
  CalendarDatePickerHelper expiryDatePicker;
  /**
   * Holds the unit currently chosen in the selector. The selector callback updates it, and save()
   * writes it to the model.
   */
  InventoryMeasurementType inventoryMeasurementType;
  CommentsSegment commentsSegment;
  //@formatter:on
  Chemical selectedChemical;
  /**
   * Set through onImageSelection by the image child fragment; null means no new image was picked,
   * so save() stores nothing.
   */
  File tempSelectedImage = null;
  private Unbinder unbinder;
  /**
   * Locale.US symbols keep '.' as the decimal separator, which Double.valueOf in save() can parse
   * back. The dosage format keeps up to four decimals (1.23456 becomes "1.2346"). The inventory
   * format keeps two and drops trailing zeros (12.3456 becomes "12.35", 10.0 becomes "10").
   */
  DecimalFormat dosageFormat = new DecimalFormat("#.####", DecimalFormatSymbols.getInstance(Locale.US));
  DecimalFormat inventoryFormat = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
  private boolean bound = false;

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
    final View root =
        inflater.inflate(R.layout.read_chemical_fertilizer_item, container, false);
    // Injection has to come before domainService is used below.
    ObnetecApplication.get(getActivity()).inject(this);

    final Bundle args = getArguments();
    if (args != null) {
      final String uuid = args.getString("ASSET_ID");
      final String assetType = args.getString("ASSET_TYPE");
      if (uuid != null) {
        // A missing type, FERTILISER or SPRAY loads the asset as Fertilizer; any other asset type
        // name, such as TREATMENT, loads it as Chemical.
        Class<? extends Chemical> type = Chemical.class;
        if (assetType == null || assetType.equals(AssetType.FERTILISER.name()) ||
            assetType.equals(AssetType.SPRAY.name())) {
          type = Fertilizer.class;
        }
        // If there are no arguments or no ASSET_ID, selectedChemical stays null.
        selectedChemical = domainService.getById(type, uuid);
      }
    }


    return root;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Cleared before unbinding, so a save() call after this point returns early instead of reading
    // released views.
    bound = false;
    unbinder.unbind();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Binding has to happen before any view field is read or written below.
    unbinder = ButterKnife.bind(this, view);
    bound = true;

    // From here on the code dereferences selectedChemical without a check, so it relies on
    // onCreateView having loaded an asset.
    mChemicalTitle.setText(selectedChemical.getTitle());
    commentsSegment =
        new CommentsSegment(commentContainer, getActivity(), selectedChemical.getUuid(), selectedChemical
            .getAssetType());

    mDescriptionText.setText(selectedChemical.getDescription());
    price.setText(String.valueOf(selectedChemical.getPrice()));
    inventoryMeasurementType = selectedChemical.getMeasurementTypeEnum();
    // Fallback unit when none is stored: litres for TREATMENT or SPRAY, kilograms for FERTILISER,
    // millilitres for any other type.
    if (inventoryMeasurementType == null) {
      if (selectedChemical.getAssetType() == AssetType.TREATMENT || selectedChemical.getAssetType() == AssetType.SPRAY) {
        inventoryMeasurementType = InventoryMeasurementType.LITRES;
      } else if (selectedChemical.getAssetType() == AssetType.FERTILISER) {
        inventoryMeasurementType = InventoryMeasurementType.KILOGRAMS;
      } else {
        inventoryMeasurementType = InventoryMeasurementType.MILLILITRES;
      }
    }

    // On each unit change, the callback relabels the total and remaining fields with the new unit.
    // The rate label uses the unit one step smaller from toSmallerUnit, and the dosage label uses
    // the unit two steps smaller.
    metricSelectorHandler = new MeasurementScaleSelectionHandler(view, inventoryMeasurementType, null, new MeasurementScaleSelectionHandler.SelectionCallback() {
      @Override
      public void onMetricSelection(final InventoryMeasurementType newMetric) {
        inventoryMeasurementType = newMetric;
        totalLabel.setText(getString(R.string.total_weight, newMetric.getMetric()));
        remainingAmountLabel.setText(getString(R.string.total_remaining, newMetric.getMetric()));

        final InventoryMeasurementType rateMeasurement = newMetric.toSmallerUnit();
        mRatePerHaLabel.setText(getString(R.string.rate_per_hectare, rateMeasurement.getMetric()));
        dosageLabel.setText(getString(R.string.inventory__dosage_unit_1, rateMeasurement.toSmallerUnit().getMetric()));
        // Choosing UNITS while the dosage field is empty pre-fills a dose of 1.
        if (newMetric == InventoryMeasurementType.UNITS && dosage.getText().length() == 0) {
          dosage.setText("1");
        }
      }
    });

    // The TONNES option is hidden for anything that is not a Fertilizer.
    if (!(selectedChemical instanceof Fertilizer)) {
      metricSelectorHandler.setUnitVisibility(InventoryMeasurementType.TONNES, View.GONE);
    }

    inventoryType.setText(selectedChemical.getAssetType().name());

    // A stored date of zero or less counts as unset and shows the "not provided" text.
    final long manufactureDateValue = selectedChemical.getManufactureDate();
    if (manufactureDateValue > 0) {
      manufactureDate.setText(FormatUtils.getInstance().formatDateMedium(manufactureDateValue));
    }
    else {
      manufactureDate.setText(R.string.app__common__not_provided);
    }
    final long expiryDateValue = selectedChemical.getExpiryDate();
    if (expiryDateValue > 0) {
      expiryDate.setText(FormatUtils.getInstance().formatDateMedium(expiryDateValue));
    }
    else {
      expiryDate.setText(R.string.app__common__not_provided);
    }

    // Both pickers are attached to their text views and allow no date; save() reads their
    // getMillis() back into the model.
    manufactureDatePicker = new CalendarDatePickerHelper.Builder(getActivity().getSupportFragmentManager(), manufactureDate)
        .displayDateAsAgeInMonths(false)
        .canBeNull(true)
        .initialDate(selectedChemical.getManufactureDate())
        .build();

    expiryDatePicker = new CalendarDatePickerHelper.Builder(getActivity().getSupportFragmentManager(), expiryDate)
        .displayDateAsAgeInMonths(false)
        .canBeNull(true)
        .initialDate(selectedChemical.getExpiryDate())
        .build();

    // The two radio buttons act as a pair by unchecking each other. Per-weight shows the
    // per-weight dosage field and hides the UNITS option, and if UNITS was selected it moves the
    // selector to LITRES.
    perWeight.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
          perMob.setChecked(false);
          dosagePerWeight.setVisibility(View.VISIBLE);
          dosagePerWeightLabel.setVisibility(View.VISIBLE);
          metricSelectorHandler.setUnitVisibility(InventoryMeasurementType.UNITS, View.GONE);
          if (metricSelectorHandler.getMetric() == InventoryMeasurementType.UNITS) {
            metricSelectorHandler.setMetric(InventoryMeasurementType.LITRES);
          }
        }
      }
    });

    // Per-head hides the per-weight dosage field and shows UNITS again, but leaves the current
    // unit as it is.
    perMob.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
          perWeight.setChecked(false);
          dosagePerWeight.setVisibility(View.GONE);
          dosagePerWeightLabel.setVisibility(View.GONE);


          metricSelectorHandler.setUnitVisibility(InventoryMeasurementType.UNITS, View.VISIBLE);

        }
      }
    });


    // Fertilizers hide the ESI and volume areas and show the rate-per-hectare row; other chemicals
    // get the opposite layout.
    if (selectedChemical instanceof Fertilizer) {
      esiLabel.setText("Paddock");
      mTotalAmount.setText(inventoryFormat.format(selectedChemical.getTotalVolumn()));
      mRemainingAmount.setText(inventoryFormat.format(selectedChemical.getCurrentVolumn()));

      final WithholdingPeriod period = selectedChemical.getWitholdingPeriod(WithholdingPeriod.Type.WHB);
      // This is an identity comparison with the shared no-pasture period, which is shown as 0
      // days.
      if (WithholdingPeriod.NO_PASTURE_WITHOLDING == period) {
        whpEditText.setText(String.valueOf(0));
      }
      else {
        whpEditText.setText(String.valueOf(period.getLength()));
      }
      esiEditText.setVisibility(View.GONE);
      esiLabel.setVisibility(View.GONE);
      esiDaysLabel.setVisibility(View.GONE);
      volumnContainer.setVisibility(View.GONE);


      batchNumber.setText(selectedChemical.getBatchNumber());
      esiEditText.setText(String.valueOf(selectedChemical.getWitholdingPeriod(WithholdingPeriod.Type.ESI).getLength()));
      whpEditText.setText(String.valueOf(selectedChemical.getWitholdingPeriod(WithholdingPeriod.Type.WHB).getLength()));
      witholdingContainer.requestLayout();
      volumnContainer.setVisibility(View.GONE);
      mRateContainer.setVisibility(View.VISIBLE);


      final Double ratePerHa = selectedChemical.getRatePerHectare();
      // When the model has no rate, the rate field is left empty.
      if (ratePerHa != null) {
        mRatePerHa.setText(FormatUtils.getInstance().formatShort(ratePerHa));
      }

    }
    else{
      esiEditText.setVisibility(View.VISIBLE);
      esiDaysLabel.setVisibility(View.VISIBLE);
      esiDaysLabel.setVisibility(View.VISIBLE);
      volumnContainer.setVisibility(View.VISIBLE);
      mRateContainer.setVisibility(View.GONE);

      double dose = selectedChemical.getDosage();
      double remaining = selectedChemical.getCurrentVolumn();
      double total = selectedChemical.getTotalVolumn();
      mRemainingAmount.setText(inventoryFormat.format(remaining));
      mTotalAmount.setText(inventoryFormat.format(total));
      batchNumber.setText(selectedChemical.getBatchNumber());
      String scaleType = selectedChemical.getScaleType();
      // A missing scale type falls back to PER_WEIGHT. A stored name that matches no ScaleType
      // makes valueOf throw IllegalArgumentException.
      ScaleType type = ScaleType.PER_WEIGHT;
      if(scaleType != null){
        type = ScaleType.valueOf(scaleType);
      }
      // The listeners are already attached, so checking a radio here also runs their unit and
      // visibility changes; for example, a per-weight product stored in UNITS is switched to
      // LITRES.
      if(type == ScaleType.PER_WEIGHT){
        perMob.setChecked(false);
        perWeight.setChecked(true);
      }
      else if(type == ScaleType.PER_HEAD){
        perMob.setChecked(true);
        perWeight.setChecked(false);
      }
      dosage.setText(dosageFormat.format(dose));
      double dosageVolumn = selectedChemical.getDosageVolumn();
      // A dosage volume of zero or less shows as empty, which matches save() storing -1 when the
      // field is empty.
      if(dosageVolumn > 0){
        dosagePerWeight.setText(dosageFormat.format(dosageVolumn));
      }
      else {
        dosagePerWeight.setText("");
     }
      esiLabel.setText("ESI");
      esiEditText.setText(String.valueOf(selectedChemical.getWitholdingPeriod(WithholdingPeriod.Type.ESI).getLength()));
      whpEditText.setText(String.valueOf(selectedChemical.getWitholdingPeriod(WithholdingPeriod.Type.WHB).getLength()));
      whpEditText.setAlpha(1f);
      esiDaysLabel.setAlpha(1f);
      whpDaysLabel.setAlpha(1f);
      witholdingContainer.requestLayout();
      volumnContainer.requestLayout();
    }

    commentsSegment = new CommentsSegment(commentContainer, getActivity(), selectedChemical.getUuid(), selectedChemical
        .getAssetType());


    // The image handler shows a 118x118 image. A picked file comes back through onImageSelection
    // and is written to the album only by save().
    AssetImageHandlerFragment imgHandler = new AssetImageHandlerFragment.Builder(this.user, selectedChemical).withDimension(118, 118)
        .writeOnSelection(false).build();
    FragmentTransaction ft = getChildFragmentManager().beginTransaction();
    ft.replace(inventoryImageContainer.getId(), imgHandler);
    // commitAllowingStateLoss lets the replace go through even after the activity has saved its
    // state, at the cost of the transaction being lost if that state is restored.
    ft.commitAllowingStateLoss();

    final String creator = selectedChemical.getCreator();
    // The creator picture goes through the child fragment manager, like the image.
    ft = getChildFragmentManager().beginTransaction();
    // The creator's picture fragment goes into the R.id.creator frame.
    Fragment fragment = UserProfilePictureFragment.newInstance(creator, true);
    ft.replace(R.id.creator, fragment);
    ft.commitAllowingStateLoss();
    mCreatedDate.setText(FormatUtils.getInstance().formatDate(selectedChemical.getCreated()));
  }




  /**
   * Returns the loaded model, or null when no asset was loaded.
   */
  public Chemical getChemical() {
    return selectedChemical;
  }

  /**
   * Returns false without saving when views are unbound, no asset is loaded, a numeric field cannot
   * be read, or remaining exceeds total; fields already copied into the model stay changed in those
   * last two cases.
   */
  @Override
  public boolean save() {
    if (!bound) return false;
    if (selectedChemical == null) return false;
    selectedChemical.setTitle(mChemicalTitle.getText().toString().trim());
    selectedChemical.setDescription(mDescriptionText.getText().toString().trim());
    selectedChemical.setBatchNumber(batchNumber.getText().toString().trim());


    // The picker values overwrite both dates, including a cleared date if the picker allows one.
    if (manufactureDatePicker != null) {
      selectedChemical.setManufactureDate(manufactureDatePicker.getMillis());
    }
    if (expiryDatePicker != null) {
      selectedChemical.setExpiryDate(expiryDatePicker.getMillis());
    }

    if (price.length() > 0) {
      // Unreadable text such as "." rejects the save, unlike the dosage volume and rate.
      try {
        selectedChemical.setPrice(Double.valueOf(price.getText().toString()));
      }
      catch (NumberFormatException e) {
        Timber.e(e, e.getMessage());
        return false;
      }
    }

    // The scale type follows the per-weight radio button; any other state counts as per-head. In
    // per-weight mode, an empty or unreadable per-weight dosage stores -1, which onViewCreated
    // later shows as empty. In per-head mode, the stored dosage volume is left unchanged.
    if(perWeight.isChecked()){
      selectedChemical.setScaleType(ScaleType.PER_WEIGHT.name());
      if(dosagePerWeight.length() > 0){
        try {
          selectedChemical.setDosageVolumn(Double.valueOf(dosagePerWeight.getText().toString()));
        }
        catch (NumberFormatException e){
          Timber.e(e, e.getMessage());
          selectedChemical.setDosageVolumn(-1);
        }
      }
      else{
        selectedChemical.setDosageVolumn(-1);
      }
    }
    else{
      selectedChemical.setScaleType(ScaleType.PER_HEAD.name());
    }

    // An empty total or remaining field keeps the model's previous value, and unreadable text
    // rejects the save.
    if (mTotalAmount.length() > 0) {
      try {
        selectedChemical.setTotalVolumn(Double.valueOf(mTotalAmount.getText().toString()));
      }
      catch (NumberFormatException e) {
        Timber.e(e, e.getMessage());
        return false;
      }
    }

    if (mRemainingAmount.length() > 0) {
      try {
        selectedChemical.setCurrentVolumn(Double.valueOf(mRemainingAmount.getText().toString()));
      }
      catch (NumberFormatException e) {
        Timber.e(e, e.getMessage());
        return false;
      }
    }

    // The unit is stored even if the numeric fields parsed earlier were left empty.
    selectedChemical.setMeasurementTypeEnum(inventoryMeasurementType);
    if (price.length() > 0) {
      try {
        selectedChemical.setPrice(Double.valueOf(price.getText().toString()));
      }
      catch (NumberFormatException e) {
        Timber.e(e, e.getMessage());
        return false;
      }
    }

    if (dosage.length() > 0) {
      try {
        selectedChemical.setDosage(Double.valueOf(dosage.getText().toString()));
      }
      catch (NumberFormatException e) {
        Timber.e(e, e.getMessage());
        return false;
      }
    }

    // The modifier's email and the current time are recorded only when a user was injected.
    if (user != null) {
      selectedChemical.setLastModifier(user.getEmailAddress());
      selectedChemical.setLastModifiedDate(new Date().getTime());
    }

    // For fertilizers only the WHB period and the rate are taken from the form. The rate unit is
    // one step smaller than the inventory unit, matching the rate label. Unlike the other numbers,
    // an unreadable rate clears the stored rate to null instead of rejecting the save.
    if (selectedChemical instanceof Fertilizer) {
      if (whpEditText.length() > 0) {
        try {
          WithholdingPeriod paddockWitholding =
              new WithholdingPeriod(Integer.valueOf(whpEditText.getText().toString()), DurationMetric.DAY, WithholdingPeriod.Type.WHB);
          selectedChemical.replaceWitholdingPeriod(paddockWitholding);
        }
        catch (NumberFormatException e) {
          Timber.e(e, e.getMessage());
          return false;
        }
      }
      if (mRatePerHa.length() > 0) {
        selectedChemical.setRatePerHectareUnit(inventoryMeasurementType.toSmallerUnit());
        try {
          selectedChemical.setRatePerHectare(Double.valueOf(mRatePerHa.getText().toString().trim()));
        }
        catch (NumberFormatException nfe){
          selectedChemical.setRatePerHectare(null);
          Timber.e(nfe, nfe.getMessage());
        }
      }
    }

    else {
      // For other chemicals both the WHB and ESI periods are replaced. Integer.valueOf means a
      // value such as "2.5" rejects the save.
      if (whpEditText.length() > 0) {
        try {
          WithholdingPeriod whp = new WithholdingPeriod(Integer.valueOf(whpEditText.getText().toString()), DurationMetric.DAY, WithholdingPeriod.Type.WHB);
          selectedChemical.replaceWitholdingPeriod(whp);
        }
        catch (NumberFormatException e) {
          Timber.e(e, e.getMessage());
          return false;
        }
      }
      if (esiEditText.length() > 0) {
        try {
          WithholdingPeriod esi = new WithholdingPeriod(Integer.valueOf(esiEditText.getText().toString()), DurationMetric.DAY, WithholdingPeriod.Type.ESI);
          selectedChemical.replaceWitholdingPeriod(esi);
        }
        catch (NumberFormatException e) {
          Timber.e(e, e.getMessage());
          return false;
        }
      }
    }
    // The check uses the values just copied in. For example, total 10 and remaining 12 shows the
    // toast and returns false, leaving the changed model unsaved.
    if(selectedChemical.getCurrentVolumn() > selectedChemical.getTotalVolumn()){
      Toast.makeText(getActivity(), "The remaining amount cannot be larger then the total original amount.", Toast.LENGTH_SHORT).show();
      return false;
    }
    else{
      // The model is persisted here, and only when the volume check passes.
      selectedChemical.save(user);
    }

    if (tempSelectedImage != null) {
      // The picked file is decoded and stored under the asset's UUID, with the picture type
      // derived from the asset type and the user's farm name.
      final Bitmap bitmap = BitmapFactory.decodeFile(tempSelectedImage.getAbsolutePath());
      albumService.setExternalStoragePublicPicture(getActivity(), selectedChemical.getUuid(), bitmap, com.obnetec.app.album.PictureType.getTypeForAsset(selectedChemical.getAssetType()), user.getFarmName());
    }
    // The event is posted after persisting, so listeners see the saved state.
    eventBus.post(new ItemChangedEvent(selectedChemical, ModificationType.UPDATED));

    Toast.makeText(getActivity(), "Successfully saved changes", Toast.LENGTH_SHORT).show();
    return true;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Activity results are passed on only to child image-handler fragments; getFragments() may
    // return null, and that case is checked.
    final List<Fragment> fragments = getChildFragmentManager().getFragments();
    if (fragments != null) {
      for (Fragment fragment : fragments) {
        if (fragment instanceof AssetImageHandlerFragment) {
          fragment.onActivityResult(requestCode, resultCode, data);
        }
      }
    }
  }

  @Override
  public void onImageSelection(File selectedImage) {
    // Only the file reference is kept here; save() decodes and stores it.
    tempSelectedImage = selectedImage;
  }
}
