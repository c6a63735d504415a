/*
 * Form for selling head from a single mob. setMobLivestockGroupId loads the mob, prefills the
 * weight and the per-head type, and limits the sale date to the span from the mob's last
 * conflicting move to today. recordSale checks the head counts and asks for confirmation when more
 * head are sold than the mob held. It then calls mobLifeCycleService.sell and, on success, posts
 * an ItemChangedEvent and notifies the caller. headCondemned, saleTotalAmount, mobStateService and
 * eventBus come from AbstractSaleRecordsRecordFragment.
 */
package com.obnetec.app.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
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
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.event.data.ItemChangedEvent;
import com.obnetec.app.services.mob.MobMovementService;
import com.obnetec.app.ui.view.CalendarDatePickerHelper;
import com.obnetec.app.util.FormatUtils;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.animals.MobLivestockGroup;
import com.obnetec.domain.model.record.SaleRecordMetaData;
import com.obnetec.ui.widget.EditTextField;

import java.util.Collections;

import javax.inject.Inject;

import org.joda.time.DateTime;

public class SaleRecordsNewRecordFragment extends AbstractSaleRecordsRecordFragment {
    @BindView(R.id.date)
    TextView soldDate;
    @BindView(R.id.headSold)
    EditTextField numberOfHeadTransported;

    @Inject
    MobMovementService mobMovementService;

    @Inject
    User user;

    private CalendarDatePickerHelper picker;

    /**
     * Mob head count captured when the mob is set; the sale is checked against it, and it decides
     * whether the mob counts as fully sold.
     */
    private int originalMobSize;
    /**
     * Null until setMobLivestockGroupId finds the mob; recordSale does nothing while it is null.
     */
    private MobLivestockGroup mobLivestockGroup;

    private Unbinder unbinder;

    private boolean isBound = false;


    /**
     * Called only after sell reports success.
     */
    public interface OnSaleListener {
        void onSale();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ObnetecApplication.get(getActivity()).inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sale_records_new_record, container, false);
        unbinder = ButterKnife.bind(this, view);

        isBound = true;

        setupViews();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isBound = false;
        unbinder.unbind();
    }

    /**
     * Uses the bound views, so it must be called after onCreateView. An unknown id leaves
     * mobLivestockGroup null, and then neither the picker nor the head-count text is set.
     */
    public void setMobLivestockGroupId(String mobLivestockGroupId) {
        this.mobLivestockGroup = mobStateService.getMob(user.getFarmName(), mobLivestockGroupId);

        if (mobLivestockGroup != null) {

            if (mobLivestockGroup.getAssetType() == AssetType.SHEEP) {
                this.isSheep = true;
            }

            // A zero or negative weight leaves the average weight field untouched.
            if (mobLivestockGroup.getWeight() > 0) {
                this.saleAmountAvgWeight.setText(FormatUtils.getInstance().formatWeight(mobLivestockGroup.getWeight()));
            }

            setTypeSelectionFields(R.id.typePerHead);

            originalMobSize = mobLivestockGroup.getMobSize();

            numberOfHeadTransported.setAfterText(getString(R.string.sale_dialog_head_sold_of, this.originalMobSize));

            // The earliest allowed sale date comes from the mob's last conflicting movement, and
            // the picker caps the latest at today.
            DateTime minDate = mobMovementService.lastMoveConflictEvent(Collections.singletonList(mobLivestockGroup));

            picker = new CalendarDatePickerHelper.Builder(getFragmentManager(), soldDate).displayDateAsAgeInMonths(false).setMinDate(minDate).setMaxDateToToday().build();
        }
    }

    @Override
    void setupViews() {
        super.setupViews();
        // The condemned count starts at zero and the total is worked out once from the initial
        // head count; the focus listener recomputes it afterwards.
        headCondemned.setText(String.valueOf(0));
        calculateTotalSaleValue(this.numberOfHeadTransported.getValueAsInt());

        this.numberOfHeadTransported.setOnFocusChangeListener(this);
    }

    @Override
    protected boolean validate(boolean indicateErrorViews) {
        int transportedHeadCount = numberOfHeadTransported.getValueAsInt();
        int condemnedHeadCount = headCondemned.getValueAsInt();
        boolean isValid = true;

        // Only rule: condemned may not exceed transported. For example, 3 transported with 5
        // condemned flags the condemned field, while equal counts pass.
        if(condemnedHeadCount > transportedHeadCount) {
            headCondemned.showError();
            isValid = false;
        } else {
            headCondemned.clearError();
        }
        return isValid;
    }

    public void recordSale(final OnSaleListener callback) {
        if(this.mobLivestockGroup != null) {
            final int numHeadTransported = this.numberOfHeadTransported.getValueAsInt();
            final int numHeadCondemned = this.headCondemned.getValueAsInt();

            // The cases run in order. Zero or fewer head shows the missing-amount toast, and more
            // condemned than transported shows an error toast. More head than the mob held asks
            // first, and otherwise the sale is recorded at once.
            if(numHeadTransported > 0) {
                if(numHeadCondemned > numHeadTransported) {
                    Toast.makeText(getContext(), R.string.sale_dialog_error_condemned_greater_than_transported, Toast.LENGTH_SHORT).show();

                } else if(numHeadTransported > originalMobSize) {
                    // Example: selling 45 from a 40-head mob fills line1 with 45 and 40 and line2
                    // with the excess of 5.
                    String line1 = getString(R.string.sale_dialog_insufficient_livestock_line1_2, String.valueOf(numHeadTransported), String.valueOf(originalMobSize));
                    String line2 = getString(R.string.sale_dialog_insufficient_livestock_line2_1, String.valueOf(numHeadTransported - originalMobSize));
                    String question = getString(R.string.sale_dialog_insufficient_livestock_question);

                    // The three strings are joined with <p> and rendered through Html.fromHtml as
                    // separate paragraphs.
                    new AlertDialog.Builder(getContext())
                            .setTitle(getString(R.string.sale_dialog_insufficient_livestock_title))
                            .setMessage(Html.fromHtml(line1 + "<p>" + line2 + "<p>" + question))
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Confirming records the full requested count even though it
                                    // exceeds originalMobSize; the callback fires only if sell
                                    // succeeded.
                                    if(recordSale(numHeadTransported, mobLivestockGroup.getUuid(), originalMobSize)) {
                                        callback.onSale();
                                    }
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();

                } else {
                    if(recordSale(numHeadTransported, mobLivestockGroup.getUuid(), originalMobSize)) {
                        callback.onSale();
                    }
                }
            } else {
                Toast.makeText(getContext(), R.string.sale_dialog_error_total_sale_amount_missing, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds SaleRecordMetaData from the form fields plus the mob's breeds and subtype, then
     * passes count, amount and date to mobLifeCycleService.sell and returns its result. An
     * exception propagates after the finally block, which posts nothing because success is still
     * false.
     */
    private boolean recordSale(int numHeadTransported, String fromMobUuid, int originalMobSize) {

        boolean success = false;

        try {
            float saleAmount = saleTotalAmount.getValueAsFloat();

            // picker is set in the same branch that sets mobLivestockGroup, and the public
            // recordSale checks the mob first.
            DateTime dateSold = this.picker.getDate();

            SaleRecordMetaData saleRecordMetaData = new SaleRecordMetaData();
            updateSaleRecordMetadataFromFields(saleRecordMetaData);

            saleRecordMetaData.setBreed(mobLivestockGroup.getBreeds());
            saleRecordMetaData.setSubType(mobLivestockGroup.getSubtype());

            success = mobLifeCycleService.sell(user, fromMobUuid, numHeadTransported, saleAmount, dateSold, saleRecordMetaData);

            if (success) {
                Toast.makeText(getContext(), R.string.sale_dialog_success_msg, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getContext(), R.string.sale_dialog_error_msg, Toast.LENGTH_SHORT).show();
            }

        } finally {
            if(success) {
                // Selling 40 from a 40-head mob posts REMOVED with the old mob object; selling 10
                // re-reads the mob from mobStateService, so the UPDATED event carries its stored
                // state.
                if(numHeadTransported >= originalMobSize) {
                    eventBus.post(new ItemChangedEvent(mobLivestockGroup, ModificationType.REMOVED));
                } else {
                    MobLivestockGroup updatedMobLivestockGroup = mobStateService.getMob(user.getFarmName(), fromMobUuid);
                    eventBus.post(new ItemChangedEvent(updatedMobLivestockGroup, ModificationType.UPDATED));
                }
            }
        }

        return success;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Recomputes the total on both gaining and losing focus, but not after the view is
        // destroyed.
        if(isBound) {
            calculateTotalSaleValue(this.numberOfHeadTransported.getValueAsInt());
        }
    }
}
