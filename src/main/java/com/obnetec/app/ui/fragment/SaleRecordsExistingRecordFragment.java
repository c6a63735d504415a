/*
 * Shows one stored sale record in a read-only form and lets the user edit and save it, cancel an
 * edit, or open the linked movement record to undo it. onResume loads the record and its first
 * linked movement record by the uuid in the arguments, fills the form through
 * setMobLivestockGroupId, and locks the inputs. goReadOnly and goEditable flip editMode, enable or
 * disable every input and invalidate the menu, so onPrepareOptionsMenu shows the items that fit
 * the mode. Saving validates the input, rebuilds the sale metadata from the fields, persists it
 * and tells the hosting activity and the event bus.
 */
package com.obnetec.app.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obnetec.R;
import com.obnetec.api.event.ModificationType;
import com.obnetec.api.model.AssetType;
import com.obnetec.app.event.data.ItemChangedEvent;
import com.obnetec.app.ui.adapter.ItemUpdateListener;
import com.obnetec.app.ui.dialog.EditMobMoveDialog;
import com.obnetec.domain.model.animals.MobLivestockGroup;
import com.obnetec.domain.model.record.MovementRecord;
import com.obnetec.domain.model.record.SaleRecord;
import com.obnetec.domain.model.record.SaleRecordMetaData;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;

import java.util.List;

import org.joda.time.DateTime;

public class SaleRecordsExistingRecordFragment extends AbstractSaleRecordsRecordFragment {

	/**
	 * Argument key for the uuid of the record to show. onResume reads it.
	 */
	public static final String SALE_RECORD_UUID = "SALE_RECORD_UUID";
	/**
	 * Request code that routes the result of the movement dialog back to onActivityResult.
	 */
	private static final int REQUEST_UNDO = 9991;
	/**
	 * True from the edit action until a save or cancel. It chooses the visible menu items and
	 * decides whether cancelEdit does anything.
	 */
	private boolean editMode = false;
	/**
	 * True only between onCreateView and onDestroyView. onFocusChange checks it so totals are not
	 * computed after unbind has cleared the views.
	 */
	private boolean isBound = false;

	@BindView(R.id.sale_record_existing_record_header) TextView existingRecordHeader;
	@BindView(R.id.sale_record_existing_record_sub_header) TextView existingRecordSubHeader;

	private SaleRecord saleRecord;
	private MobLivestockGroup mobLivestockGroup;
	private Unbinder unbinder;

	/**
	 * Uuid of the first movement record linked to this sale. When it is null or empty the undo
	 * item stays hidden.
	 */
	private String saleMovementRecordUuid;

	/**
	 * A hosting activity that implements this receives the updated record and the changes into and
	 * out of edit mode.
	 */
	public interface SaleRecordUpdateListener extends ItemUpdateListener<SaleRecord> {}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.sale_records_existing_record, container, false);
		// The Unbinder is kept so onDestroyView can release the views.
		unbinder = ButterKnife.bind(this, view);
		isBound = true;
		return view;
	}

	@Override
	public void onResume() {

		super.onResume();

		// The record is read again on every resume, so changes made in the undo dialog show on
		// return. A null lookup keeps the earlier saleRecord. An empty link list keeps the earlier
		// movement uuid.
		Bundle args = getArguments();
		if (args != null) {
			String uuid = args.getString(SALE_RECORD_UUID);
			if (uuid != null) {
				SaleRecord record = domainService.getById(SaleRecord.class, uuid);
				if (record != null)
					saleRecord = record;

				List<MovementRecord> linkingRecords = domainService.getLinkedMovementRecords(uuid);
				if (!linkingRecords.isEmpty())
					saleMovementRecordUuid = linkingRecords.get(0).getUuid();
			}
		}

		// Without a record the form keeps whatever setupViews leaves, and the menu is not enabled.
		if (saleRecord != null) {
			setMobLivestockGroupId(saleRecord.getLivestockGroupId());
			// This runs after the form is filled, so each resume drops unsaved edits and leaves
			// edit mode.
			goReadOnly();
			setHasOptionsMenu(true);
		}

		setupViews();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only a successful result from the undo dialog is handled here. It hands a freshly loaded
		// copy of the record to the activity, and the fragment's own copy is refreshed on the next
		// onResume.
		if ((requestCode == REQUEST_UNDO) && (resultCode == Activity.RESULT_OK)) {
			Activity activity = getActivity();

			if ((activity instanceof SaleRecordUpdateListener) && (saleRecord != null)) {
				SaleRecord record = domainService.getById(SaleRecord.class, saleRecord.getUuid());
				if (record != null)
					((SaleRecordUpdateListener) activity).onItemUpdated(record);
			}

		} else
			super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		isBound = false;
		// isBound is cleared first, so a focus callback fired during unbinding skips the total
		// calculation.
		unbinder.unbind();
	}

	private void setMobLivestockGroupId(String mobLivestockGroupId) {
		// The mob lookup may return null. In that case the sub-header shows "unknown mob group".
		mobLivestockGroup = mobStateService.getMob(user.getFarmName(), mobLivestockGroupId);

		if (saleRecord != null) {
			// This method only sets isSheep to true, never back to false.
			if (AssetType.SHEEP.name().equals(saleRecord.getMobType())) {
				isSheep = true;
			}
			populateFormFromSaleRecord();
		}
	}

	private void populateFormFromSaleRecord() {
		if (saleRecord != null) {
			// The pattern gives the day without a leading zero, a short month name and a
			// four-digit year.
			String date = new DateTime(saleRecord.getApplicationDate()).toLocalDate().toString("d MMM yyyy");
			String mobName;
			if (mobLivestockGroup != null) {
				mobName = mobLivestockGroup.getTitle();
			} else {
				mobName = "unknown mob group";
			}

			existingRecordHeader.setText(getString(R.string.sale_record_existing_record_header,
					saleRecord.getTotalHeadsSold(), date));
			existingRecordSubHeader.setText(getString(R.string.sale_record_existing_record_sub_header, mobName));

			headCondemned.setText(String.valueOf(saleRecord.getSaleMetaData().getHeadCondemned()));

			// Live-kg and dressed-kg sales select their own button. Every other sale type falls
			// back to per-head.
			switch (saleRecord.getSaleMetaData().getSaleType()) {
				case PER_LIVE_KG:
					typePerKgLive.setChecked(true);
					setTypeSelectionFields(R.id.typePerKgLive);
					break;
				case PER_DRESSED_KG:
					typePerKgDressed.setChecked(true);
					setTypeSelectionFields(R.id.typePerKgDressed);
					break;
				default:
					typePerHead.setChecked(true);
					setTypeSelectionFields(R.id.typePerHead);
			}
			salePricePerUnit.setText(decimalFormat.format(saleRecord.getSaleMetaData().getSalePricePerUnit()));
			saleAmountAvgWeight.setText(decimalFormat.format(saleRecord.getSaleMetaData().getAvgWeight()));
			// A negative skin price or transport cost stands for "no value" and shows as an empty
			// field. Zero still shows in formatted form.
			double sp = saleRecord.getSaleMetaData().getSkinPricePerHead();
			if (sp >= 0) {
				skinPricePerHead.setText(decimalFormat.format(sp));
			} else {
				skinPricePerHead.setText("");
			}
			transportEntity.setText(saleRecord.getSaleMetaData().getTransporter());
			double tc = saleRecord.getSaleMetaData().getTransportCost();
			if (tc >= 0) {
				transportCost.setText(decimalFormat.format(tc));
			} else {
				transportCost.setText("");
			}
			saleTotalAmount.setText(decimalFormat.format(saleRecord.getTotalSalePrice()));
			saleNvd.setText(saleRecord.getSaleMetaData().getNvd());
			saleNvdHealthReportProvided.setChecked(saleRecord.getSaleMetaData().isHealthStatementProvided());
			saleBuyer.setText(saleRecord.getSaleMetaData().getBuyer());
			// The total is recomputed from the heads sold only after every input has been filled.
			calculateTotalSaleValue(saleRecord.getTotalHeadsSold());
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		inflater.inflate(R.menu.sale_record_fragment_menu, menu);

		MenuItem edit = menu.findItem(R.id.sale_record_menu_edit);
		MenuItem cancel = menu.findItem(R.id.sale_record_menu_cancel);
		MenuItem save = menu.findItem(R.id.sale_record_menu_save);

		edit.setIcon(new IconicsDrawable(getContext(), FontAwesome.Icon.faw_pencil_square_o).color(getResources().getColor(R.color.white)).actionBar().paddingDp(3));
		cancel.setIcon(new IconicsDrawable(getContext(), FontAwesome.Icon.faw_times_circle).color(getResources().getColor(R.color.white)).actionBar().paddingDp(3));
		save.setIcon(new IconicsDrawable(getContext(), FontAwesome.Icon.faw_plus_square).color(getResources().getColor(R.color.white)).actionBar().paddingDp(3));
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		MenuItem edit = menu.findItem(R.id.sale_record_menu_edit);
		MenuItem cancel = menu.findItem(R.id.sale_record_menu_cancel);
		MenuItem save = menu.findItem(R.id.sale_record_menu_save);
		MenuItem undo = menu.findItem(R.id.sale_record_menu_undo);

		if (editMode) {
			edit.setVisible(false);
			cancel.setVisible(true);
			save.setVisible(true);
			undo.setVisible(false);
		} else {
			edit.setVisible(true);
			cancel.setVisible(false);
			save.setVisible(false);
			// Undo appears only in read-only mode and only when a movement record is linked to
			// this sale.
			undo.setVisible(!((saleMovementRecordUuid == null) || saleMovementRecordUuid.isEmpty()));
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		// Home and cancel report whether an edit was really cancelled. Outside edit mode, home
		// returns false and leaves the event to other handlers.
		boolean handled = true;

		switch (menuItem.getItemId()) {

			case android.R.id.home:
				handled = cancelEdit();
				break;

			case R.id.sale_record_menu_undo: {
				if (!((saleMovementRecordUuid == null) || saleMovementRecordUuid.isEmpty())) {
					// The dialog gets the movement record id, and its result comes back under
					// REQUEST_UNDO.
					Intent intent = new Intent(getContext(), EditMobMoveDialog.class);
					intent.putExtra("RECORD_ID", saleMovementRecordUuid);

					startActivityForResult(intent, REQUEST_UNDO);

					userAnalytics.action("SaleRecord", "OpenEditMove");
				}
				break;
			}

			case R.id.sale_record_menu_edit: {
				goEditable();

				Activity activity = getActivity();
				if (activity instanceof SaleRecordUpdateListener)
					((SaleRecordUpdateListener) activity).onEnterEditMode(saleRecord);

				break;
			}

			case R.id.sale_record_menu_cancel:
				handled = cancelEdit();
				break;

			case R.id.sale_record_menu_save: {
				// If validation fails, the fragment stays in edit mode with the error shown. After
				// updateSale the form turns read-only whether or not the save succeeded.
				if (validate(true)) {
					updateSale();
					goReadOnly();

					Activity activity = getActivity();
					if (activity instanceof SaleRecordUpdateListener)
						((SaleRecordUpdateListener) activity).onExitEditMode(saleRecord);
				}
				break;
			}

			default:
				handled = false;
		}
		return handled;
	}

	/**
	 * Returns true only when edit mode was actually left. The form is refilled from saleRecord, so
	 * field changes that were not saved are discarded.
	 */
	public boolean cancelEdit() {
		boolean cancelled = false;
		if (editMode) {
			goReadOnly();
			populateFormFromSaleRecord();
			cancelled = true;

			Activity activity = getActivity();

			if (activity instanceof SaleRecordUpdateListener)
				((SaleRecordUpdateListener) activity).onExitEditMode(saleRecord);
		}

		return cancelled;
	}

	@Override
	protected boolean validate(boolean toast) {
		// The only rule is that heads condemned may not exceed heads sold. With 10 sold, 12
		// condemned shows an error and returns false, while 10 condemned clears the error and
		// returns true. Without a record, validation passes.
		boolean valid = false;
		if (saleRecord != null) {
			int transported = saleRecord.getTotalHeadsSold();
			int condemned = headCondemned.getValueAsInt();
			if (condemned > transported) {
				headCondemned.showError();
				if (toast) {
					Toast.makeText(getContext(), R.string.sale_dialog_error_condemned_greater_than_transported, Toast.LENGTH_SHORT).show();
				}
				return valid;
			} else {
				headCondemned.clearError();
			}
		}
		return true;
	}

	private void goReadOnly() {
		editMode = false;
		// With every input disabled, invalidating the menu lets onPrepareOptionsMenu show edit and
		// hide save and cancel.
		headCondemned.setEnabled(false);
		saleTypeRadioGroup.setEnabled(false);
		typePerHead.setEnabled(false);
		typePerKgLive.setEnabled(false);
		typePerKgDressed.setEnabled(false);
		salePricePerUnit.setEnabled(false);
		saleAmountAvgWeight.setEnabled(false);
		skinPricePerHead.setEnabled(false);
		saleTotalAmount.setEnabled(false);
		saleNvd.setEnabled(false);
		saleNvdHealthReportProvided.setEnabled(false);
		saleBuyer.setEnabled(false);
		transportEntity.setEnabled(false);
		transportCost.setEnabled(false);

		Activity activity = getActivity();
		if (activity != null) {
			activity.invalidateOptionsMenu();
		}
	}

	private void goEditable() {
		editMode = true;
		headCondemned.setEnabled(true);
		saleTypeRadioGroup.setEnabled(true);
		typePerHead.setEnabled(true);
		typePerKgLive.setEnabled(true);
		typePerKgDressed.setEnabled(true);
		salePricePerUnit.setEnabled(true);
		saleAmountAvgWeight.setEnabled(true);
		skinPricePerHead.setEnabled(true);
		saleTotalAmount.setEnabled(true);
		saleNvd.setEnabled(true);
		saleNvdHealthReportProvided.setEnabled(true);
		saleBuyer.setEnabled(true);
		transportEntity.setEnabled(true);
		transportCost.setEnabled(true);

		Activity activity = getActivity();
		if (activity != null) {
			activity.invalidateOptionsMenu();
		}
	}

	@Override
	void setupViews() {
		// The parent sets up the views first. The total is then recomputed for the loaded record.
		super.setupViews();

		if (saleRecord != null) {
			calculateTotalSaleValue(saleRecord.getTotalHeadsSold());
		}
	}

	private void updateSale() {
		if (saleRecord != null) {
			boolean success = false;

			try {
				// The total sale price comes from the total field, and a new metadata object built
				// from the form replaces the old metadata entirely.
				saleRecord.setTotalSalePrice(saleTotalAmount.getValueAsFloat());
				SaleRecordMetaData saleRecordMetaData = new SaleRecordMetaData();
				updateSaleRecordMetadataFromFields(saleRecordMetaData);
				saleRecord.setSaleMetaData(saleRecordMetaData);
				success = saleRecord.save(user);
				if (success) {
					Toast.makeText(getContext(), R.string.sale_record_update_success_msg, Toast.LENGTH_SHORT).show();
				}
			} finally {
				// Listeners and the event bus are told only after a successful save. If save
				// throws, success stays false, nothing is notified and the exception propagates.
				if (success) {
					Activity activity = getActivity();

					if (activity instanceof SaleRecordUpdateListener)
						((SaleRecordUpdateListener) activity).onItemUpdated(saleRecord);

					if (mobLivestockGroup != null) {
						// The mob is fetched again so the posted event carries its current state
						// rather than the copy held here.
						MobLivestockGroup updatedMobLivestockGroup = mobStateService.getMob(user.getFarmName(), mobLivestockGroup.getUuid());
						eventBus.post(new ItemChangedEvent(updatedMobLivestockGroup, ModificationType.UPDATED));
					}
				}
			}
		}
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Any focus change recomputes the total while the views are bound and a record is loaded.
		if (saleRecord != null && isBound) {
			calculateTotalSaleValue(saleRecord.getTotalHeadsSold());
		}
	}
}
