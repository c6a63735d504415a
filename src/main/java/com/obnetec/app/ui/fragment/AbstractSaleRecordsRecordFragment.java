/*
 * Shared logic for sale-record form fragments in this package: onCreate fills the injected
 * services, setupViews makes the fragment listen to its bound fields, and
 * updateSaleRecordMetadataFromFields copies the form into a SaleRecordMetaData. The checked sale
 * type decides the labels, the unit suffix and whether the skin price shows, and
 * calculateTotalSaleValue derives whichever of total and unit price is missing from the other.
 * Views must be bound before any method here runs, and isSheep must be set before setupViews.
 * Subclasses supply validate and the onFocusChange callback that is registered here.
 */
package com.obnetec.app.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.obnetec.R;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.domain.DomainService;
import com.obnetec.app.eventbus.Bus;
import com.obnetec.app.module.UserAnalytics;
import com.obnetec.app.services.mob.MobLifeCycleService;
import com.obnetec.app.services.mob.MobStateService;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.record.SaleRecordMetaData;
import com.obnetec.domain.model.record.SaleType;
import com.obnetec.ui.widget.EditTextField;

import java.text.DecimalFormat;

import javax.inject.Inject;

abstract class AbstractSaleRecordsRecordFragment extends Fragment implements View.OnFocusChangeListener, RadioGroup.OnCheckedChangeListener
{
	// OBJECTS
	@Inject
	User user;
	@Inject
	Bus eventBus;
	@Inject
	DomainService domainService;
	@Inject
	MobStateService mobStateService;
	@Inject
	MobLifeCycleService mobLifeCycleService;
	@Inject
	UserAnalytics userAnalytics;

	/**
	 * Set by the view binding; null before it runs and after unbind, and read here without null
	 * checks.
	 */
	@BindView(R.id.headCondemned)
	EditTextField headCondemned;
	@BindView(R.id.saleTypeRadioGroup)
	RadioGroup saleTypeRadioGroup;
	@BindView(R.id.typePerHead)
	RadioButton typePerHead;
	@BindView(R.id.typePerKgLive)
	RadioButton typePerKgLive;
	@BindView(R.id.typePerKgDressed)
	RadioButton typePerKgDressed;
	@BindView(R.id.salePricePerUnit)
	EditTextField salePricePerUnit;
	@BindView(R.id.saleAmountAvgWeight)
	EditTextField saleAmountAvgWeight;
	@BindView(R.id.skinPricePerHead)
	EditTextField skinPricePerHead;
	@BindView(R.id.saleTotalAmount)
	EditTextField saleTotalAmount;
	@BindView(R.id.saleNvd)
	EditTextField saleNvd;
	@BindView(R.id.saleNvdHealthReportProvided)
	CheckBox saleNvdHealthReportProvided;
	@BindView(R.id.saleBuyer)
	EditTextField saleBuyer;
	@BindView(R.id.transporter)
	EditTextField transportEntity;
	@BindView(R.id.transportCost)
	EditTextField transportCost;

	// MEMBERS
	boolean isSheep = false;

	// FIELDS
	DecimalFormat decimalFormat = new DecimalFormat("#.##");
	/**
	 * Re-entry guard: a call to calculateTotalSaleValue made while it is writing fields returns at
	 * once.
	 */
	private boolean updatingFields = false;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Fills the @Inject fields through the injection adapter; they are null before this call.
		ObnetecApplication.get(getActivity()).inject(this);
	}

	void setupViews()
	{
		// Sale type changes and focus changes on these four fields all go to this fragment.
		saleTypeRadioGroup.setOnCheckedChangeListener(this);
		headCondemned.setOnFocusChangeListener(this);
		transportCost.setOnFocusChangeListener(this);
		salePricePerUnit.setOnFocusChangeListener(this);
		saleAmountAvgWeight.setOnFocusChangeListener(this);

		saleNvd.setHint(getString(isSheep ? R.string.sale_dialog_nvd_sheep_hint : R.string.sale_dialog_nvd_cattle_hint));
	}

	void updateSaleRecordMetadataFromFields(SaleRecordMetaData saleRecordMetaData)
	{
		saleRecordMetaData.setHeadCondemned(headCondemned.getValueAsInt());
		SaleType saleType;
		// Nothing checked (-1) or an unknown id falls to the default, so the type becomes
		// PER_HEAD.
		switch (saleTypeRadioGroup.getCheckedRadioButtonId())
		{
			case R.id.typePerKgLive:
				saleType = SaleType.PER_LIVE_KG;
				break;
			case R.id.typePerKgDressed:
				saleType = SaleType.PER_DRESSED_KG;
				break;
			case R.id.typePerHead:
			default:
				saleType = SaleType.PER_HEAD;
				break;
		}
		saleRecordMetaData.setSaleType(saleType);
		saleRecordMetaData.setAvgWeight(saleAmountAvgWeight.getValueAsDouble());
		saleRecordMetaData.setSalePricePerUnit(salePricePerUnit.getValueAsDouble());
		saleRecordMetaData.setNvd(saleNvd.getTrimmedTextValue());
		saleRecordMetaData.setHealthStatementProvided(saleNvdHealthReportProvided.isChecked());
		saleRecordMetaData.setBuyer(saleBuyer.getTrimmedTextValue());
		saleRecordMetaData.setTransporter(transportEntity.getTrimmedTextValue());
		saleRecordMetaData.setTransportCost(transportCost.getValueAsDouble());
		// setTypeSelectionFields shows this field only for sheep sold per dressed kg; when it is
		// hidden the setter is skipped and the metadata keeps its old skin price.
		if (skinPricePerHead.getVisibility() == View.VISIBLE)
		{
			saleRecordMetaData.setSkinPricePerHead(skinPricePerHead.getValueAsDouble());
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId)
	{
		setTypeSelectionFields(checkedId);
	}

	void setTypeSelectionFields(int checkedId)
	{
		// An id outside the three buttons changes nothing.
		switch (checkedId)
		{
			case R.id.typePerHead:
				saleAmountAvgWeight.setLabelText(getResources().getString(R.string.sale_dialog_avg_weight));
				skinPricePerHead.setVisibility(View.GONE);
				salePricePerUnit.setAfterText(getResources().getString(R.string.sale_dialog_price_per_head_unit));
				break;
			case R.id.typePerKgLive:
				skinPricePerHead.setVisibility(View.GONE);
				saleAmountAvgWeight.setLabelText(getResources().getString(R.string.sale_dialog_avg_weight));
				salePricePerUnit.setAfterText(getResources().getString(R.string.sale_dialog_price_per_kg_unit));
				break;
			case R.id.typePerKgDressed:
				saleAmountAvgWeight.setLabelText(getResources().getString(R.string.sale_dialog_avg_carcass_weight));
				salePricePerUnit.setAfterText(getResources().getString(R.string.sale_dialog_price_per_kg_unit));
				skinPricePerHead.setVisibility(isSheep ? View.VISIBLE : View.GONE);
				// Clears the average weight so a value typed under the live-weight label is not
				// taken as a carcass weight.
				saleAmountAvgWeight.setText("");
				break;
		}
	}

	/**
	 * Fills a side only when it is zero and the other is positive; when both are set or both are
	 * zero, nothing changes. Example per head: price 50, 12 transported and 2 condemned give 10
	 * sold and a total of 500; a total of 500 with no price gives 50.
	 */
	void calculateTotalSaleValue(int headTransported)
	{
		if (!updatingFields)
		{
			updatingFields = true;
			int headSold = headTransported - headCondemned.getValueAsInt();
			headCondemned.setAfterText(getString(R.string.sale_record_head_sold_after_condemned, headSold));
			double salePrice = salePricePerUnit.getValueAsDouble();

			double totalAmount = saleTotalAmount.getValueAsDouble();
			boolean totalUpdated = false;
			boolean salePriceUpdated = false;

			switch (saleTypeRadioGroup.getCheckedRadioButtonId())
			{
				case R.id.typePerHead:
				{
					if (salePrice > 0 && totalAmount == 0)
					{
						totalAmount = salePrice * headSold;
						totalUpdated = true;
					}
					else if (totalAmount > 0 && salePrice == 0)
					{
						salePrice = totalAmount / headSold;
						salePriceUpdated = true;
					}
					break;
				}
				case R.id.typePerKgLive:
				case R.id.typePerKgDressed:
				{
					double avgWeight = saleAmountAvgWeight.getValueAsDouble();
					if (salePrice > 0 && totalAmount == 0)
					{
						// Example: 10 head at 3 per kg with a 20 kg average give 600; a visible
						// sheep skin price of 5 adds 50, for 650.
						totalAmount = headSold * salePrice * avgWeight;
						if (isSheep && skinPricePerHead.getVisibility() == View.VISIBLE)
						{
							double skinPrice = skinPricePerHead.getValueAsDouble();
							if (skinPrice > 0)
							{
								totalAmount += headSold * skinPrice;
							}
						}
						totalUpdated = true;
					}
					else if (totalAmount > 0 && salePrice == 0 && avgWeight > 0)
					{
						// The average weight must be above zero to divide by it here.
						double netAmount = totalAmount;
						if (isSheep && skinPricePerHead.getVisibility() == View.VISIBLE)
						{
							double skinPrice = skinPricePerHead.getValueAsDouble();
							if (skinPrice > 0)
							{
								netAmount -= headSold * skinPrice;
							}
						}
						// Reverse: 650 less 50 of skins is 600, and 600 over 10 head and 20 kg
						// gives 3.
						salePrice = netAmount / headSold / avgWeight;
						salePriceUpdated = true;
					}
					break;
				}
			}

			if (totalUpdated)
			{
				// Zero shows as an empty field; otherwise '#.##' keeps at most two decimals, e.g.
				// 33.333 becomes 33.33.
				if (totalAmount == 0)
				{
					saleTotalAmount.setText("");
				}
				else
				{
					saleTotalAmount.setText(decimalFormat.format(totalAmount));
				}
			}

			if (salePriceUpdated)
			{
				if (salePrice == 0)
				{
					salePricePerUnit.setText("");
				}
				else
				{
					salePricePerUnit.setText(decimalFormat.format(salePrice));
				}
			}

			double transport = transportCost.getValueAsDouble();
			// Per-head transport, e.g. 120 over 10 sold shows 12; with no head sold the note is
			// cleared.
			if (transport >= 0 && headSold > 0)
			{
				transportCost.setAfterText(getString(R.string.sale_record_per_head_transport_cost, decimalFormat.format(transport / headSold)));
			}
			else
			{
				transportCost.setAfterText("");
			}
			// Lifted before validate, so the guard spans only the writes above.
			updatingFields = false;
			validate(false);
		}
	}

	/**
	 * Called with false after each recalculation that runs.
	 */
	protected abstract boolean validate(boolean saveValidationErrors);
}
