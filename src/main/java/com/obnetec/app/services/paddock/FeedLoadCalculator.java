/*
 * Totals the kilograms of feed in a paddock from startDate to endDate. The total is the starting
 * amount, plus every feed record dated on or after startDate, plus pasture growth worked out as
 * days times rate times hectares for each growth-rate period. Growth periods are walked newest
 * first from endDate, each ending where the next newer one began. The newest kept rate is returned
 * as the current rate.
 */
package com.obnetec.app.services.paddock;

import android.support.annotation.Nullable;

import com.obnetec.domain.model.record.FeedRecord;
import com.obnetec.domain.model.record.PastureGrowthRateRecord;
import com.obnetec.domain.model.record.Record;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Days;

class FeedLoadCalculator {
	private static final Comparator<Record> APP_DATE_COMPARATOR = new Comparator<Record>() {
		@Override
		public int compare(Record lhs, Record rhs) {
			return lhs.getApplicationDate() == rhs.getApplicationDate() ? 0 : lhs.getApplicationDate() > rhs.getApplicationDate() ? 1 : -1;
		}
	};

	static FeedLoadCalculator.FeedLoad calculateFeedLoad(final long startDate, long endDate, double feedOnOfferAtStartDate, List<PastureGrowthRateRecord> pastureGrowthRates, double arablePaddockHectares, List<FeedRecord> feeds) {
		final List<FeedRecord> sortedFeeds = new ArrayList<>(feeds);
		Collections.sort(sortedFeeds, APP_DATE_COMPARATOR);
		final List<FeedRecord> relevantFeeds = new ArrayList<>(Collections2.filter(sortedFeeds, new Predicate<FeedRecord>() {
			@Override
			public boolean apply(@Nullable FeedRecord input) {
				return input != null && input.getApplicationDate() >= startDate;
			}
		}));

		double total = feedOnOfferAtStartDate;
		for(FeedRecord feed : relevantFeeds) {
			total += feed.getFeedAmountInKilograms();
		}

		final List<PastureGrowthRateRecord> sortedPastureGrowthRates = new ArrayList<>(pastureGrowthRates);
		Collections.sort(sortedPastureGrowthRates, Collections.reverseOrder(APP_DATE_COMPARATOR));
		// The stateful predicate keeps records until it meets the first one on or before
		// startDate, keeps that one as the rate in force at the start, and drops all older ones;
		// the view is copied at once, so it runs once per record in newest-first order.
		final List<PastureGrowthRateRecord> relevantPastureGrowthEvents = new ArrayList<>(Collections2.filter(sortedPastureGrowthRates, new Predicate<PastureGrowthRateRecord>() {
			private boolean pastDate = false;
			@Override
			public boolean apply(@Nullable PastureGrowthRateRecord input) {
				boolean keep = true;
				if(input == null || pastDate) {
					keep = false;
				} else {
					if(input.getApplicationDate() <= startDate) {
						pastDate = true;
					}
				}
				return keep;
			}
		}));

		DateTime previousPgrDate = new DateTime(endDate);
		for(PastureGrowthRateRecord growthRate : relevantPastureGrowthEvents) {
			// A period is clipped at startDate; e.g. start day 0, end day 10, rate 20 from day 6
			// and rate 10 from day -3 on 5 ha give 4*20*5 + 6*10*5 = 700 kg.
			DateTime thisPgrDate = new DateTime(Math.max(growthRate.getApplicationDate(), startDate));

			int timeInDays = Days.daysBetween(thisPgrDate, previousPgrDate).getDays();
			total += timeInDays * growthRate.getPastureGrowthRate() * Math.max(0, arablePaddockHectares);
			previousPgrDate = thisPgrDate;
		}

		return new FeedLoadCalculator.FeedLoad(startDate, endDate, total, relevantPastureGrowthEvents.isEmpty() ? 0 : relevantPastureGrowthEvents.get(0).getPastureGrowthRate());
	}

	static class FeedLoad {
		final long startDate;
		final long endDate;
		final double total;
		final double currentRate;

		FeedLoad(long startDate, long endDate, double total, double currentRate) {
			this.startDate = startDate;
			this.endDate = endDate;
			this.total = total;
			this.currentRate = currentRate;
		}
	}
}
