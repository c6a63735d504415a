/*
 * Estimates a paddock's feed on offer and grazing days for one user, shows them in two labels, and
 * saves the three paddock record types it reads. estimatePaddockFeedOnOffer anchors on the latest
 * feed on offer record before the requested time. It runs DseLoadCalculator and FeedLoadCalculator
 * from that record's date to the requested time, and FeedBudgetCalculator merges both into
 * kilograms per hectare. setupFeedBudgetInfoViews calls it for the current time and turns the
 * result into grazing days against the paddock's target.
 */
package com.obnetec.app.services.paddock;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.view.View;
import android.widget.TextView;

import com.obnetec.R;
import com.obnetec.app.domain.DomainService;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.place.Pasture;
import com.obnetec.domain.model.record.FeedOnOfferRecord;
import com.obnetec.domain.model.record.FeedOnOfferTargetRecord;
import com.obnetec.domain.model.record.PastureGrowthRateRecord;
import com.obnetec.domain.model.record.RecordFactory;
import com.obnetec.domain.persistence.Transaction;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.apache.commons.math3.analysis.interpolation.SplineInterpolator;
import org.apache.commons.math3.analysis.polynomials.PolynomialSplineFunction;

import timber.log.Timber;

public class PastureGrowthService {
    /**
     * Kilograms of feed charged per DSE-day: the feed estimate subtracts DSE-days times this from
     * the feed total, and the label setup uses it to turn current DSE into daily demand per
     * hectare.
     */
    public static final double DSE_LOAD_KG_PER_UNIT = 1D;

    /**
     * Rows of height key and feed on offer value; keys must stay strictly increasing and there
     * must be at least three rows, or the spline interpolator throws while the class initialises.
     */
    private static final double[][] MLA_PASTURE_RULER = { {0, 0}, {1, 400}, {2, 700}, {3, 1000},
            {4, 1200}, {5, 1400}, {6, 1600}, {7, 1700}, {8, 1900}, {10, 2200}, {12, 2500}, {14, 3000}};
    private static final PolynomialSplineFunction MLA_FITTER = createFitter(MLA_PASTURE_RULER);

    /**
     * Grazing days from zero up to and including this many are drawn in red.
     */
    private static final int GRAZING_DAYS_WARNING_THRESHOLD = 3;
    public static final double MAX_FEED_ON_OFFER_RECORD_AGE = 21;
    /**
     * Grazing days at or above this, including the infinite value returned when net growth is not
     * negative, show the surplus text instead of a count.
     */
    public static final double MAX_GRAZING_DAYS_DISPLAY = 100;
    /**
     * Target used when the paddock has no target record.
     */
    public static final double FEED_ON_OFFER_TARGET_DEFAULT = 1000;

    private final RecordFactory recordFactory;
    private final DomainService domainService;
    private final User user;

    public PastureGrowthService(DomainService domainService, RecordFactory recordFactory, User user) {
        this.domainService = domainService;
        this.recordFactory = recordFactory;
        this.user = user;
    }

    private static PolynomialSplineFunction createFitter(double[][] data) {
        double[] keys;
        double[] values;
        {
            List<double[]> dataList = Arrays.asList(data);
            keys = new double[dataList.size()];
            values = new double[dataList.size()];
            for (int i = 0; i < data.length; i++) {
                keys[i] = data[i][0];
                values[i] = data[i][1];
            }
        }
        SplineInterpolator splineInterpolator = new SplineInterpolator();
        return splineInterpolator.interpolate(keys, values);
    }

    /**
     * Heights are clamped to the first and last knots because the spline throws outside them; for
     * example 20 becomes 14 and returns 3000, and -1 becomes 0 and returns 0.
     */
    public double calculateFeedOnOfferFromVegetationHeight(double vegetationHeight, String cropType) {
        PolynomialSplineFunction interpolator = MLA_FITTER;
        double[] knots = interpolator.getKnots();
        if(vegetationHeight < knots[0]) {
            vegetationHeight = knots[0];
        }
        double max = knots[knots.length - 1];
        if(vegetationHeight > max) {
            vegetationHeight = max;
        }
        return interpolator.value(vegetationHeight);
    }

    /**
     * Snapshot of one estimate: baseRecordTime is the date of the feed on offer record it started
     * from, feedOnOffer is per hectare, and the rate and DSE are the values in force at
     * timeOfEstimate rather than totals.
     */
    public static class FeedBudgetResult {
        public final long baseRecordTime;
        public final long timeOfEstimate;
        public final double feedOnOffer;
        public final double pastureGrowthRate;
        public final double dseLoad;

        FeedBudgetResult(long baseRecordTime, long timeOfEstimate, double feedOnOffer, double pastureGrowthRate, double dseLoad) {
            this.baseRecordTime = baseRecordTime;
            this.timeOfEstimate = timeOfEstimate;
            this.feedOnOffer = feedOnOffer;
            this.pastureGrowthRate = pastureGrowthRate;
            this.dseLoad = dseLoad;
        }
    }

    public FeedOnOfferRecord getFeedOnOffer(String paddockId) {
        return domainService.getMostRecentPaddockRecord(FeedOnOfferRecord.class, paddockId, user);
    }

    public PastureGrowthRateRecord getPastureGrowthRate(String paddockId) {
        return domainService.getMostRecentPaddockRecord(PastureGrowthRateRecord.class, paddockId, user);
    }

    /**
     * setupFeedBudgetInfoViews treats a null result as no target and uses
     * FEED_ON_OFFER_TARGET_DEFAULT.
     */
    public FeedOnOfferTargetRecord getFeedOnOfferTarget(String paddockId) {
        return domainService.getMostRecentPaddockRecord(FeedOnOfferTargetRecord.class, paddockId, user);
    }

    public double calculateGrazingDaysRemaining(double netGrowth, double feedOnOffer, double targetFeedOnOffer) {
        return FeedBudgetCalculator.calculateGrazingDaysRemaining(netGrowth, feedOnOffer, targetFeedOnOffer);
    }

    public double calculateFeedSurplusOrDeficit(double pastureGrowthRate, double supplementalFeed, double arableHectares, double dseLoad) {
        return FeedBudgetCalculator.calculateDailyFeedSurplusOrDeficit(pastureGrowthRate, supplementalFeed, arableHectares, dseLoad);
    }

    /**
     * Returns null when the paddock has no feed on offer record before timeOfEstimate, so callers
     * must check before using the result.
     */
    public FeedBudgetResult estimatePaddockFeedOnOffer(Pasture paddock, long timeOfEstimate) {
        FeedOnOfferRecord latestFooRecord = domainService.getMostRecentPaddockRecordBefore(FeedOnOfferRecord.class, paddock.getUuid(), user, timeOfEstimate);
        if(latestFooRecord == null) {
            return null;
        }
        long startDate = latestFooRecord.getApplicationDate();
        double arableHa = paddock.getArableLandSize();

        DseLoadCalculator.DseLoad dseLoad = DseLoadCalculator.calculateDseLoad(startDate, timeOfEstimate, paddock.getUuid(), domainService.getPreviousMovementRecordsForPaddock(paddock.getUuid(), timeOfEstimate));
        // The per-hectare starting value is multiplied by hectares so the feed total is in
        // kilograms; growth records are fetched from time zero so the rate already in force at
        // startDate is available, while feed records are limited to the window.
        FeedLoadCalculator.FeedLoad feedLoad = FeedLoadCalculator.calculateFeedLoad(startDate, timeOfEstimate, latestFooRecord.getFeedOnOffer() * (arableHa), domainService.getPastureGrowthRateRecordBetween(paddock.getUuid(), 0, timeOfEstimate), arableHa, domainService.getFeedRecordsBetween(paddock.getUuid(), startDate, timeOfEstimate));

        // Divides the net kilograms back by hectares, giving 0 when the paddock has no arable
        // area.
        double feedOnOffer = FeedBudgetCalculator.calculateCurrentFeedOnOffer(dseLoad, feedLoad, arableHa);

        return new FeedBudgetResult(startDate, timeOfEstimate, feedOnOffer, feedLoad.currentRate, dseLoad.current);
    }

    /**
     * Neither a false save nor an exception escapes: both mark the transaction unsuccessful, and
     * only the exception is logged; the two record-creating methods below follow the same rule.
     */
    public void createFeedOnOfferRecord(String paddockId, double feedOnOffer, long applicationDate,
                                        FeedOnOfferRecord.EventType eventType, FeedOnOfferRecord.Method method, Transaction transaction) {
        try {
            FeedOnOfferRecord record = recordFactory.createFeedOnOfferRecord(paddockId, applicationDate, 0, eventType, method, feedOnOffer);
            boolean success = record.save(transaction, user);
            if(!success) {
                transaction.setSuccessful(false);
            }
        } catch(Exception e) {
            Timber.e(e, "Error saving FeedOnOfferRecord");
            transaction.setSuccessful(false);
        }
    }

    public void createPastureGrowthRateRecord(String paddockId, double pastureGrowthRate, long applicationDate,
                                              Transaction transaction) {
        try {
            PastureGrowthRateRecord record = recordFactory.createPastureGrowthRateRecord(paddockId, applicationDate, 0, PastureGrowthRateRecord.Method.EDIT, pastureGrowthRate);
            boolean success = record.save(transaction, user);
            if(!success) {
                transaction.setSuccessful(false);
            }
        } catch(Exception e) {
            Timber.e(e, "Error saving PastureGrowthRateRecord");
            transaction.setSuccessful(false);
        }
    }

    public void createFeedOnOfferTargetRecord(String paddockId, double feedOnOffer, long applicationDate,
                                              Transaction transaction) {
        try {
            FeedOnOfferTargetRecord record = recordFactory.createFeedOnOfferTargetRecord(paddockId, applicationDate, 0, feedOnOffer);
            boolean success = record.save(transaction, user);
            if(!success) {
                transaction.setSuccessful(false);
            }
        } catch(Exception e) {
            Timber.e(e, "Error saving FeedOnOfferTargetRecord");
            transaction.setSuccessful(false);
        }
    }

    /**
     * Hides both labels when there is no estimate; otherwise fills the feed on offer label and
     * picks the grazing days text and colour from the computed days. Returns the estimate, or
     * null, so the caller can reuse it.
     */
    public FeedBudgetResult setupFeedBudgetInfoViews(Pasture paddock, Context context, TextView feedOnOfferLabel,
                                                     TextView grazingDaysRemainingLabel, @ColorInt int textColour, boolean userLongerString) {

        PastureGrowthService.FeedBudgetResult currentFeedOnOffer = estimatePaddockFeedOnOffer(paddock, System.currentTimeMillis());

        if (currentFeedOnOffer == null) {
            feedOnOfferLabel.setVisibility(View.GONE);
            grazingDaysRemainingLabel.setVisibility(View.GONE);
        } else {
            double grazingDaysRemaining = 0;
            double arableHectares = paddock.getArableLandSize();

            // Grazing days are only computed for a positive arable area, since demand is divided
            // by hectares; otherwise they stay 0, which is at most the warning threshold and so is
            // shown in red.
            if(paddock.getArableLandSize() > 0) {
                FeedOnOfferTargetRecord feedOnOfferTargetRecord = getFeedOnOfferTarget(paddock.getUuid());
                double feedOnOfferTarget = feedOnOfferTargetRecord != null ? feedOnOfferTargetRecord.getFeedOnOffer() : FEED_ON_OFFER_TARGET_DEFAULT;
                // Net growth per hectare per day is the growth rate minus DSE demand per hectare,
                // with no supplement; e.g. rate 10 and 150 DSE on 10 ha give 10 - 15 = -5, and
                // 1200 on offer against a 1000 target then leaves 40 days.
                double netGrowth = calculateFeedSurplusOrDeficit(currentFeedOnOffer.pastureGrowthRate, 0, arableHectares, currentFeedOnOffer.dseLoad * PastureGrowthService.DSE_LOAD_KG_PER_UNIT / arableHectares);
                grazingDaysRemaining = calculateGrazingDaysRemaining(netGrowth, currentFeedOnOffer.feedOnOffer, feedOnOfferTarget);
            }

            // Rounded to whole kilograms per hectare.
            feedOnOfferLabel.setText(String.format(Locale.ENGLISH, "%.0f kg DM/ha", currentFeedOnOffer.feedOnOffer));
            if(grazingDaysRemaining >= MAX_GRAZING_DAYS_DISPLAY) {
                grazingDaysRemainingLabel.setText(userLongerString ? R.string.feed_budget__grazing_days_surplus__long
                        : R.string.feed_budget__grazing_days_surplus);
                grazingDaysRemainingLabel.setTextColor(textColour);
            } else if (grazingDaysRemaining >= 0) {
                // The integer part picks the plural form, while the double itself is passed as the
                // format argument.
                grazingDaysRemainingLabel.setText(context.getResources().getQuantityString(
                        userLongerString ? R.plurals.feed_budget__grazing_days__long : R.plurals.feed_budget__grazing_days,
                        (int) grazingDaysRemaining,
                        grazingDaysRemaining));
                if (grazingDaysRemaining <= GRAZING_DAYS_WARNING_THRESHOLD) {
                    grazingDaysRemainingLabel.setTextColor(Color.RED);
                } else {
                    grazingDaysRemainingLabel.setTextColor(textColour);
                }
            } else {
                double overDays = Math.abs(grazingDaysRemaining);
                grazingDaysRemainingLabel.setText(context.getResources().getQuantityString(
                        R.plurals.feed_budget__over_grazed_days,
                        (int) overDays,
                        overDays));
                grazingDaysRemainingLabel.setTextColor(Color.RED);
            }

            feedOnOfferLabel.setVisibility(View.VISIBLE);
            grazingDaysRemainingLabel.setVisibility(View.VISIBLE);
        }
        return currentFeedOnOffer;
    }
}
