package com.obnetec.app.ui.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnetec.R;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.domain.DomainService;
import com.obnetec.app.eventbus.Bus;
import com.obnetec.app.services.paddock.PastureGrowthService;
import com.obnetec.domain.model.place.Pasture;
import com.obnetec.domain.model.record.FeedOnOfferRecord;
import com.obnetec.domain.model.record.FeedOnOfferTargetRecord;
import com.obnetec.domain.model.record.PastureGrowthRateRecord;
import com.obnetec.domain.persistence.Transaction;

import java.util.Locale;

import javax.inject.Inject;

/**
 * The feed budget of the paddock a mob moves into, in the move screen's bottom sheet. It estimates
 * the paddock's feed on offer at the move date and its growth rate from the paddock's records, and
 * takes its feed on offer target; each of the three can be typed over. With the paddock's DSE load
 * after the move it works out the grazing days left. Tapping the header posts HeaderClickEvent;
 * every change to the grazing days posts GrazingDaysChangedEvent. When the move is saved,
 * saveUpdatedRecords writes the entry feed on offer and any typed growth rate or target.
 */
public class MobMoveFeedBudgetCalculatorFragment extends Fragment {

    /** The header was tapped: the host opens or closes the sheet. */
    public static class HeaderClickEvent {
    }

    /** getCalculatedGrazingDays has a new value. */
    public static class GrazingDaysChangedEvent {
    }

    private static final String ARG_TARGET_PADDOCK_ID = "TARGET_PADDOCK_ID";

    @Inject
    PastureGrowthService pastureGrowthService;
    @Inject
    DomainService domainService;
    @Inject
    Bus eventBus;

    private String targetPaddockId;
    private long estimateTimestamp = System.currentTimeMillis();
    /** DSE per arable hectare once the move is done. */
    private double paddockDseLoad = 0;
    private boolean expanded = false;

    /** kg DM/ha; NaN while the paddock has no feed on offer record to estimate from. */
    private double feedOnOffer = Double.NaN;
    /** kg DM/ha/day. */
    private double pastureGrowthRate = 0;
    /** kg DM/ha. */
    private double feedOnOfferTarget = PastureGrowthService.FEED_ON_OFFER_TARGET_DEFAULT;
    private boolean feedOnOfferTyped = false;
    private boolean pastureGrowthRateTyped = false;
    private boolean feedOnOfferTargetTyped = false;

    private TextView headerIndicator;
    private TextView grazingDaysText;
    private EditText feedOnOfferField;
    private EditText pastureGrowthRateField;
    private EditText feedOnOfferTargetField;
    private TextView dseLoadText;
    /** True while the fields are filled in from code, so that does not count as typing. */
    private boolean filling = false;

    public static MobMoveFeedBudgetCalculatorFragment newInstance(String targetPaddockId) {
        final MobMoveFeedBudgetCalculatorFragment fragment = new MobMoveFeedBudgetCalculatorFragment();
        final Bundle args = new Bundle();
        args.putString(ARG_TARGET_PADDOCK_ID, targetPaddockId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ObnetecApplication.get(context).inject(this);
        targetPaddockId = getArguments().getString(ARG_TARGET_PADDOCK_ID);
        estimate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Context context = inflater.getContext();
        final int padding = dp(context, 12);

        final LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, 0, padding, padding);

        final LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setMinimumHeight(dp(context, 56));
        header.setGravity(android.view.Gravity.CENTER_VERTICAL);
        final TextView title = new TextView(context);
        title.setText("Feed budget");
        title.setTypeface(Typeface.DEFAULT_BOLD);
        header.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        grazingDaysText = new TextView(context);
        header.addView(grazingDaysText);
        headerIndicator = new TextView(context);
        headerIndicator.setPadding(padding, 0, 0, 0);
        header.addView(headerIndicator);
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventBus.post(new HeaderClickEvent());
            }
        });
        root.addView(header);

        feedOnOfferField = addField(root, "Feed on offer (kg DM/ha)");
        pastureGrowthRateField = addField(root, "Pasture growth rate (kg DM/ha/day)");
        feedOnOfferTargetField = addField(root, "Feed on offer target (kg DM/ha)");
        dseLoadText = new TextView(context);
        dseLoadText.setPadding(0, padding, 0, 0);
        root.addView(dseLoadText);

        feedOnOfferField.addTextChangedListener(new Typed() {
            @Override
            void onTyped(double value) {
                feedOnOffer = value;
                feedOnOfferTyped = true;
            }
        });
        pastureGrowthRateField.addTextChangedListener(new Typed() {
            @Override
            void onTyped(double value) {
                pastureGrowthRate = value;
                pastureGrowthRateTyped = true;
            }
        });
        feedOnOfferTargetField.addTextChangedListener(new Typed() {
            @Override
            void onTyped(double value) {
                feedOnOfferTarget = value;
                feedOnOfferTargetTyped = true;
            }
        });

        fillFields();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        headerIndicator = null;
        grazingDaysText = null;
        feedOnOfferField = null;
        pastureGrowthRateField = null;
        feedOnOfferTargetField = null;
        dseLoadText = null;
    }

    /** The sheet was opened (true) or closed. */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        showSummary();
    }

    /**
     * Days until the feed on offer falls to the target, with the growth rate and the DSE load after
     * the move; 0 while there is no feed on offer to start from.
     */
    public double getCalculatedGrazingDays() {
        if (pastureGrowthService == null || Double.isNaN(feedOnOffer)) {
            return 0;
        }
        final double netGrowth = pastureGrowthService.calculateFeedSurplusOrDeficit(pastureGrowthRate, 0.0, 0.01, paddockDseLoad);
        return pastureGrowthService.calculateGrazingDaysRemaining(netGrowth, feedOnOffer, feedOnOfferTarget);
    }

    /** Estimates the paddock again for the move date given, in milliseconds. */
    public void updateEstimateTimestamp(long millis) {
        this.estimateTimestamp = millis;
        estimate();
    }

    /** The paddock's DSE per arable hectare after the move. */
    public void updatePaddockDseLoad(double dsePerHa) {
        this.paddockDseLoad = dsePerHa;
        showSummary();
        postGrazingDaysChanged();
    }

    /**
     * Writes, in the move's transaction, the paddock's feed on offer at entry (typed, or else
     * estimated when there is an estimate) and the growth rate and target if they were typed.
     */
    public void saveUpdatedRecords(long applicationDate, Transaction tx) {
        if (pastureGrowthService == null) {
            return;
        }
        if (!Double.isNaN(feedOnOffer)) {
            pastureGrowthService.createFeedOnOfferRecord(targetPaddockId, feedOnOffer, applicationDate,
                    FeedOnOfferRecord.EventType.MOB_ENTRY,
                    feedOnOfferTyped ? FeedOnOfferRecord.Method.EDIT : FeedOnOfferRecord.Method.CALCULATE, tx);
        }
        if (pastureGrowthRateTyped) {
            pastureGrowthService.createPastureGrowthRateRecord(targetPaddockId, pastureGrowthRate, applicationDate, tx);
        }
        if (feedOnOfferTargetTyped) {
            pastureGrowthService.createFeedOnOfferTargetRecord(targetPaddockId, feedOnOfferTarget, applicationDate, tx);
        }
    }

    /** Reads the paddock's records again; typed values are kept. */
    private void estimate() {
        if (pastureGrowthService == null || targetPaddockId == null) {
            return;
        }
        final Pasture paddock = domainService.getPasture(targetPaddockId);
        final PastureGrowthService.FeedBudgetResult result = paddock != null
                ? pastureGrowthService.estimatePaddockFeedOnOffer(paddock, estimateTimestamp) : null;
        if (!feedOnOfferTyped) {
            feedOnOffer = result != null ? result.feedOnOffer : Double.NaN;
        }
        if (!pastureGrowthRateTyped) {
            if (result != null) {
                pastureGrowthRate = result.pastureGrowthRate;
            } else {
                final PastureGrowthRateRecord pgr = pastureGrowthService.getPastureGrowthRate(targetPaddockId);
                pastureGrowthRate = pgr != null ? pgr.getPastureGrowthRate() : 0;
            }
        }
        if (!feedOnOfferTargetTyped) {
            final FeedOnOfferTargetRecord target = pastureGrowthService.getFeedOnOfferTarget(targetPaddockId);
            feedOnOfferTarget = target != null ? target.getFeedOnOffer() : PastureGrowthService.FEED_ON_OFFER_TARGET_DEFAULT;
        }
        fillFields();
        postGrazingDaysChanged();
    }

    private void fillFields() {
        if (feedOnOfferField == null) {
            return;
        }
        filling = true;
        feedOnOfferField.setText(Double.isNaN(feedOnOffer) ? "" : format(feedOnOffer));
        pastureGrowthRateField.setText(format(pastureGrowthRate));
        feedOnOfferTargetField.setText(format(feedOnOfferTarget));
        filling = false;
        showSummary();
    }

    private void showSummary() {
        if (grazingDaysText == null) {
            return;
        }
        headerIndicator.setText(expanded ? "\u25BC" : "\u25B2");
        dseLoadText.setText(String.format(Locale.ENGLISH, "DSE load after the move: %.1f per ha", paddockDseLoad));
        if (Double.isNaN(feedOnOffer)) {
            grazingDaysText.setText(R.string.feed_budget__records_missing);
            return;
        }
        final double days = getCalculatedGrazingDays();
        if (days >= PastureGrowthService.MAX_GRAZING_DAYS_DISPLAY) {
            grazingDaysText.setText(R.string.feed_budget__grazing_days_surplus);
        } else {
            grazingDaysText.setText(getResources().getQuantityString(R.plurals.feed_budget__grazing_days, (int) days, days));
        }
    }

    private void postGrazingDaysChanged() {
        if (eventBus != null) {
            eventBus.post(new GrazingDaysChangedEvent());
        }
    }

    private EditText addField(LinearLayout root, String label) {
        final Context context = root.getContext();
        final TextView labelView = new TextView(context);
        labelView.setText(label);
        labelView.setPadding(0, dp(context, 8), 0, 0);
        root.addView(labelView);
        final EditText field = new EditText(context);
        field.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        root.addView(field);
        return field;
    }

    private static String format(double value) {
        return String.format(Locale.ENGLISH, "%.0f", value);
    }

    private static int dp(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /** Takes a number the user typed; text that is not a number is ignored. */
    private abstract class Typed implements TextWatcher {
        abstract void onTyped(double value);

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (filling) {
                return;
            }
            try {
                onTyped(Double.parseDouble(s.toString()));
            } catch (NumberFormatException e) {
                return;
            }
            showSummary();
            postGrazingDaysChanged();
        }
    }
}
