/*
 * Edit form for one hay or grain Storage record. onAttach injects the services; onCreateView binds
 * views, resolves the storage and adds the image-handler child fragment; onViewCreated fills the
 * fields, converting stored kilogram values to the scale being shown. save validates the input,
 * converts back to kilograms, writes the storage in a Transaction and posts ItemChangedEvent on
 * success; delete marks the record deleted. The bound flag is true from onCreateView to
 * onDestroyView and keeps save from touching views that are not bound. A picked image is only held
 * in tempSelectedImage until save writes it.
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obnetec.R;
import com.obnetec.api.event.ModificationType;
import com.obnetec.api.model.Deletable;
import com.obnetec.api.model.InventoryMeasurementType;
import com.obnetec.api.model.Item;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.album.AlbumService;
import com.obnetec.app.album.PictureType;
import com.obnetec.app.domain.DomainAsync;
import com.obnetec.app.domain.DomainService;
import com.obnetec.app.event.data.ItemChangedEvent;
import com.obnetec.app.eventbus.Bus;
import com.obnetec.app.ui.MeasurementScaleSelectionHandler;
import com.obnetec.app.ui.fragment.image.AssetImageHandlerFragment;
import com.obnetec.app.ui.fragment.segments.FeedHistorySegment;
import com.obnetec.app.ui.fragment.segments.HarvestHistorySegment;
import com.obnetec.app.util.FormatUtils;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.inventory.Storage;
import com.obnetec.domain.model.inventory.StorageType;
import com.obnetec.domain.persistence.Transaction;
import com.obnetec.ui.widget.EditTextField;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.joda.time.DateTime;

import timber.log.Timber;

public class ReadHayOrGrainFragment extends Fragment implements Deletable<Storage>, AssetImageHandlerFragment.ImageSelectedListener {

	public static final String TAG = ReadHayOrGrainFragment.class.getName();

	@Inject
	ObnetecApplication application;
	@Inject
	AlbumService albumService;

	@BindView(R.id.formHeaderLabel)
	TextView formHeaderLabel;

	@BindView(R.id.itemName)
	EditText mItemName;

	@BindView(R.id.descriptionText)
	EditText descriptionText;

	@BindView(R.id.inventoryTypeLabel)
	TextView inventoryTypeLabel;

	@BindView(R.id.createdText)
	TextView createdText;

	@BindView(R.id.inventoryType)
	TextView inventoryTypeSelector;

	@BindView(R.id.inventoryTypeReadOnly)
	TextView inventoryTypeReadOnly;

	@BindView(R.id.imageContainer)
	FrameLayout inventoryImageContainer;

	@BindView(R.id.creationContainer)
	LinearLayout creationContainer;

	@BindView(R.id.metric1stRowLayout)
	ViewGroup metric1stRowLayout;

	@BindView(R.id.frame_container)
	FrameLayout mFrameContainer;

	@BindView(R.id.typeFeed)
	EditText typeFeed;

	@BindView(R.id.currentAmount)
	EditTextField currentAmount;

	@BindView(R.id.totalAmount)
	EditTextField totalAmount;

	@BindView(R.id.costPer)
	EditTextField costPer;

	@BindView(R.id.avgBaleWeight)
	EditTextField avgBaleWeight;

	@Inject
	User user;

	/**
	 * Starts as KILOGRAMS until onViewCreated copies the storage's own type. The scale callback
	 * then changes it, and save uses it to choose the unit conversion and which amount fields to
	 * store.
	 */
	private InventoryMeasurementType feedMeasurementType = InventoryMeasurementType.KILOGRAMS;
	private Unbinder unbinder;
	private Storage storage;
	private StorageType selectedStorageType;
	private MeasurementScaleSelectionHandler scaleSelectorHandler;
	/**
	 * The US symbols make the decimal separator always '.', which Double.valueOf in save can parse
	 * back. "#.##" keeps at most two decimals, e.g. 1.234 shows as "1.23" and 2.5 as "2.5".
	 */
	private DecimalFormat decimalFormat = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
	/**
	 * Set by onImageSelection and written to the album only inside a save that gets past
	 * validation.
	 */
	private File tempSelectedImage = null;

	private boolean bound = false;

	@Inject
	Bus eventbus;
	@Inject
	DomainAsync domainAsync;
	@Inject
	DomainService domainService;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setHasOptionsMenu(true);
	}

	public Storage getStorage() {
		return storage;
	}

	/**
	 * Either this call or an "ASSET_ID" argument must supply the storage before onViewCreated,
	 * which dereferences storage with no null check.
	 */
	public void setStorage(Storage storage) {
		this.storage = storage;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.form_feed_item, container, false);
		// The Unbinder is kept so onDestroyView can clear the view fields this call fills in.
		unbinder = ButterKnife.bind(this, root);
		//note bound, not thread safe
		bound = true;

		// A storage passed in through setStorage takes precedence, and the argument lookup runs
		// only when none was set.
		if (storage == null) {
			Bundle b = getArguments();
			if (b != null) {
				String uuid = b.getString("ASSET_ID");
				if (uuid != null) {
					storage = domainService.getById(Storage.class, uuid);
				}
			}
		}

		View feedHistoryContainer = root.findViewById(R.id.feedHistoryContainer);
		// Both history segments get the storage resolved just above, which may still be null if
		// neither source supplied one.
		FeedHistorySegment feedHistory = new FeedHistorySegment(feedHistoryContainer, this.storage, getActivity());
		View harvestHistoryContainer = root.findViewById(R.id.harvestHistoryContainer);
		HarvestHistorySegment harvestHistory = new HarvestHistorySegment(harvestHistoryContainer, this.storage, getActivity());

		// With writeOnSelection(false) the picked file comes back through onImageSelection, and
		// save writes it later.
		AssetImageHandlerFragment imgHandler = new AssetImageHandlerFragment.Builder(user, storage).withDimension(108, 108).writeOnSelection(false).build();
		//add the image handler through the child fragment manager
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		ft.replace(inventoryImageContainer.getId(), imgHandler);
		// commitAllowingStateLoss lets the commit go ahead even if the activity has already saved
		// its state.
		ft.commitAllowingStateLoss();
		return root;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// bound is cleared before unbind, so a later save returns false instead of reading view
		// fields that unbind sets to null.
		bound = false;
		unbinder.unbind();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Sets all four margins of the shared frame container to zero in this form.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mFrameContainer.getLayoutParams();
		params.setMargins(0, 0, 0, 0);
		mFrameContainer.setLayoutParams(params);

		// The storage type is shown read-only, and selectedStorageType is copied from the storage,
		// so this form never changes the type.
		inventoryTypeLabel.setVisibility(View.GONE);
		metric1stRowLayout.setVisibility(View.GONE);
		inventoryTypeSelector.setVisibility(View.GONE);
		formHeaderLabel.setText("Edit " + storage.getStorageType());

		inventoryTypeReadOnly.setText(storage.getStorageType());
		feedMeasurementType = storage.getMeasurementTypeEnum();

		// Passing null as the third argument adds no extra handler. The callback resets both
		// amount suffixes and hides avgBaleWeight, then re-shows it only for UNITS, where the bale
		// label overrides the current amount's suffix.
		scaleSelectorHandler = new MeasurementScaleSelectionHandler(view, feedMeasurementType, null, new MeasurementScaleSelectionHandler.SelectionCallback() {

			@Override
			public void onMetricSelection(InventoryMeasurementType newMetric) {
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

		// For a hayshed the total field is hidden, and save then finds it empty and falls back to
		// the current amount as the total.
		if (storage.getStorageType().equalsIgnoreCase(StorageType.Hayshed.name())) {
			totalAmount.setVisibility(View.GONE);
		}

		// Grams are never offered, and UNITS is labelled as bales.
		scaleSelectorHandler.setUnitVisibility(InventoryMeasurementType.GRAMS, View.GONE);
		scaleSelectorHandler.setUnitLabel(InventoryMeasurementType.UNITS, getString(R.string.scale_bales_label));

		selectedStorageType = storage.getStorageTypeEnum();

		// Both values are read in their stored units, and costPerValue is rescaled below only for
		// tonnes.
		double costPerValue = storage.getCostPerKilogram();
		double avgBaleWeightValue = storage.getAvgBaleWeight();

		// Stored amounts are kilograms, so tonnes divide by 1000 and the per-kilogram cost
		// multiplies by 1000, e.g. 2500 kg is shown as 2.5 and 0.2 per kg as 200 per tonne.
		if (storage.getMeasurementTypeEnum() == InventoryMeasurementType.TONNES) {
			double currentValDouble = (storage.getCurrent() / 1000d);
			double totalValDouble = (storage.getTotal() / 1000d);

			costPerValue *= 1000d;

			currentAmount.setText(decimalFormat.format(currentValDouble));
			totalAmount.setText(decimalFormat.format(totalValDouble));
		} else if (storage.getMeasurementTypeEnum() == InventoryMeasurementType.UNITS) {
			// Bale storage shows its bale count and leaves the total field empty. Only the bales
			// option stays visible, so the scale cannot be switched away from UNITS.
			currentAmount.setText(decimalFormat.format(storage.getCurrentBales()));

			scaleSelectorHandler.setUnitVisibility(InventoryMeasurementType.UNITS, View.VISIBLE);
			scaleSelectorHandler.setUnitVisibility(InventoryMeasurementType.TONNES, View.GONE);
			scaleSelectorHandler.setUnitVisibility(InventoryMeasurementType.KILOGRAMS, View.GONE);
		} else {
			// Kilograms are shown as whole numbers, just as they are stored.
			currentAmount.setText(Integer.toString(storage.getCurrent()));
			totalAmount.setText(Integer.toString(storage.getTotal()));
		}

		// A zero cost leaves the field empty, and save reads an empty field back as 0.
		if (costPerValue != 0) {
			costPer.setText(decimalFormat.format(costPerValue));
		}

		if (avgBaleWeightValue != 0) {
			avgBaleWeight.setText(decimalFormat.format(avgBaleWeightValue));
		}

		typeFeed.setText(storage.getStorageCategory());
		mItemName.setText(storage.getTitle());
		descriptionText.setText(storage.getDescription());

		/* creator */
		String creator = storage.getCreator();

		{
			Fragment fragment = UserProfilePictureFragment.newInstance(creator, true);
			FragmentTransaction ft = getChildFragmentManager().beginTransaction();
			ft.replace(R.id.creator, fragment);
			ft.commitAllowingStateLoss();
		}

		/* created */
		createdText.setText(FormatUtils.getInstance().formatDate(storage.getCreated()));
	}

	@Override
	public void onAttach(Context context) {
		// Injection runs first, so domainService, user and the other injected fields are set
		// before onCreateView uses them.
		ObnetecApplication.get(context).inject(this);
		super.onAttach(context);
	}


	@Override
	public boolean save() {
		// Returns false with no side effects before onCreateView or after onDestroyView.
		if (!bound) {
			return false;
		}
		boolean validationSuccess = true;

		// An empty name gets the failure icon and fails validation, while a non-empty name has any
		// earlier icon removed.
		if (mItemName.length() == 0) {
			mItemName.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_form_validation_failed), null);
			validationSuccess = false;
		} else {
			mItemName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}

		//feed
		double currentAmountValue = -1d;
		// -1 marks an empty or unparsable entry, since Double.valueOf("") throws. A typed value of
		// exactly -1 is rejected the same way.
		try {
			currentAmountValue = Double.valueOf(currentAmount.getText().toString().trim());
		} catch (NumberFormatException nfe) {
			Timber.e(nfe, nfe.getMessage());
		}
		if (currentAmountValue == -1) {
			validationSuccess = false;
			Toast.makeText(getActivity(), "You must specify the current amount of available feed.", Toast.LENGTH_SHORT).show();
			currentAmount.setErrorMessage("You must specify the current amount of available feed.");
			currentAmount.showError();
		} else {
			currentAmount.clearError();
		}

		// An unparsable total is not reported as an error here; the -1 it leaves falls back to the
		// current amount below.
		double totalAmountValue = -1d;
		try {
			totalAmountValue = Double.valueOf(totalAmount.getText().toString().trim());
		} catch (NumberFormatException nfe) {
			Timber.e(nfe, nfe.getMessage());
		}

		// An empty cost is 0; a cost that is not a number fails validation.
		double costPerKilogram = 0;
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

		// A total of 0 or missing takes the current value, e.g. current 40 with an empty total
		// saves a total of 40. A total of 30 with a current of 40 fails validation.
		if (totalAmountValue == 0 || totalAmountValue == -1) {
			totalAmountValue = currentAmountValue;
		} else if (totalAmountValue < currentAmountValue) {
			validationSuccess = false;
			Toast.makeText(getActivity(), "Current amount cannot exceed total amount", Toast.LENGTH_SHORT).show();
			totalAmount.setErrorMessage("Current amount cannot exceed total amount");
			totalAmount.showError();
		} else {
			totalAmount.clearError();
		}

		// The average bale weight is read every time but checked only under UNITS, where it must
		// be above zero.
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

		// Every check above runs before this point, so all failing fields show their errors
		// together.
		if (validationSuccess) {
			// success turns true only after the storage and any image are written. The finally
			// block then marks the transaction successful or not and finishes it even if an
			// exception is thrown, and that exception still propagates to the caller.
			Transaction t = new Transaction();
			boolean success = false;
			try {
				storage.setTitle(mItemName.getText().toString());
				storage.setDescription(descriptionText.getText().toString());
				storage.setLastModifiedDate(new DateTime().getMillis());
				if (user != null) {
					storage.setLastModifier(user.getEmailAddress());
				}
				storage.setStorageTypeEnum(selectedStorageType);
				storage.setStorageCategory(typeFeed.getText().toString());

				// Tonnes go back to kilograms, e.g. 2.5 becomes 2500 and a cost of 200 per tonne
				// becomes 0.2 per kg.
				if (feedMeasurementType == InventoryMeasurementType.TONNES) {
					currentAmountValue *= 1000d;
					totalAmountValue *= 1000d;
					costPerKilogram /= 1000d;
				} else if (feedMeasurementType == InventoryMeasurementType.UNITS) {
					storage.setAvgBaleWeight(avgWeightPerBale);
				}

				storage.setCostPerKilogram(costPerKilogram);
				storage.setMeasurementTypeEnum(feedMeasurementType);
				// Bale counts are stored as a double and the kilogram amounts are left untouched.
				// Other scales are rounded to whole kilograms, e.g. 12.6 becomes 13.
				if (feedMeasurementType == InventoryMeasurementType.UNITS) {
					storage.setCurrentBales(currentAmountValue);
				} else {
					storage.setCurrent((int) Math.round(currentAmountValue));
					storage.setTotal((int) Math.round(totalAmountValue));
				}

				storage.save(t, user);

				if (tempSelectedImage != null) {
					Bitmap bitmap = BitmapFactory.decodeFile(tempSelectedImage.getAbsolutePath());
					// The picture is stored under the storage's uuid, with a picture type taken
					// from its asset type.
					albumService.setExternalStoragePublicPicture(getActivity(), storage.getUuid(), bitmap, PictureType.getTypeForAsset(storage.getAssetType()), user.getFarmName());
				}

				success = true;
			} finally {
				t.setSuccessful(success);
				t.finish();

				if (success) {
					// The change event is posted only for a successful save.
					eventbus.post(new ItemChangedEvent(storage, ModificationType.UPDATED));
					Toast.makeText(getActivity(), "Saved " + storage.getTitle(), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getActivity(), "An Error occurred while trying to save. Please try again.", Toast.LENGTH_SHORT).show();
				}
			}

		} else {
			return false;
		}
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//Pass the result on to the child image handler fragments
		List<Fragment> fragments = getChildFragmentManager().getFragments();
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
		tempSelectedImage = selectedImage;
	}

	@Override
	public Storage delete(Context context) {
		// A null storage is returned unchanged with nothing written. Otherwise the record is
		// soft-deleted through its DELETED state and saved without a Transaction, and its STORAGE
		// picture is removed.
		if (storage != null) {
			storage.setItemState(Item.State.DELETED);
			storage.setLastModifiedDate(new DateTime().getMillis());
			storage.save(user);
			albumService.deleteExternalStoragePicture(storage.getUuid(), PictureType.STORAGE, user.getFarmName());
		}
		return storage;
	}
}
