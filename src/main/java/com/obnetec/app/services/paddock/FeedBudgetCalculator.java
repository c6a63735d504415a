/*
 * Feed budget arithmetic: net daily growth per hectare, feed on offer per hectare after grazing,
 * and how many whole days that feed lasts before it falls to a target.
 */
package com.obnetec.app.services.paddock;

class FeedBudgetCalculator {

    static double calculateGrazingDaysRemaining(double netGrowth, double feedOnOffer, double targetFeedOnOffer) {
        double grazingDaysRemaining;
        double remainingFeed = feedOnOffer - targetFeedOnOffer;

        if (remainingFeed < 0) {
            grazingDaysRemaining = 0;
        } else {
            if (netGrowth < 0) {
                // Whole days only: 500 kg above target at a net growth of -50 per day gives 10.
                grazingDaysRemaining = Math.floor(Math.abs(remainingFeed / netGrowth));
            } else {
                // Feed never runs down to the target when growth is not negative
                grazingDaysRemaining = Double.POSITIVE_INFINITY;
            }
        }
        return grazingDaysRemaining;
    }

    static double calculateDailyFeedSurplusOrDeficit(double pastureGrowthRate, double supplementalFeed, double arableHectares, double stockingRate) {
        return (supplementalFeed / arableHectares) + pastureGrowthRate - stockingRate;
    }

    static double calculateCurrentFeedOnOffer(DseLoadCalculator.DseLoad dseLoad, FeedLoadCalculator.FeedLoad feedLoad, double arableHectares) {
        // One kilogram is taken from the feed per DSE-day, so 12000 kg less 2000 DSE-days over 10
        // ha gives 1000.
        return arableHectares > 0 ? Math.max(0D, (feedLoad.total - (dseLoad.total * PastureGrowthService.DSE_LOAD_KG_PER_UNIT)) / arableHectares) : 0;
    }
}
