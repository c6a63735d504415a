package com.obnetec.app.services.paddock;

import android.support.annotation.Nullable;
import android.support.v4.util.Pair;

import com.obnetec.domain.model.record.MovementRecord;
import com.obnetec.domain.model.record.MovementRecord.MovementType;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.joda.time.DateTime;
import org.joda.time.Days;

/**
 * Works out a paddock's stock load over a date range by replaying mob movement records, and
 * returns both the day-weighted total and the load at the end date.
 */
class DseLoadCalculator {
	static final double DSE_LOAD_KG_PER_UNIT = 1D;

	private static final Comparator<MovementRecord> RECORD_COMPARATOR;
	/**
	 * Map key is the movement type name and value is its order within one timestamp. Only types
	 * listed here take part in the calculation.
	 */
	private static final Map<String, Integer> DSE_EVENTS = new HashMap<>();
	/**
	 * Edit fields that change a mob's load. Edits touching neither are ignored.
	 */
	private static final Set<String> DSE_EDIT_EVENTS = new HashSet<>();
	static {
		DSE_EVENTS.put(MovementType.MOVE.name(), 1);
		DSE_EVENTS.put(MovementType.SPLIT.name(), 2);
		DSE_EVENTS.put(MovementType.REDUCE.name(), 3);
		DSE_EVENTS.put(MovementType.DEATH.name(), 4);
		DSE_EVENTS.put(MovementType.SOLD.name(), 5);
		DSE_EVENTS.put(MovementType.DSE.name(), 6);
		DSE_EVENTS.put(MovementType.CREATED.name(), 7);
		DSE_EVENTS.put(MovementType.EDIT.name(), 8);
		DSE_EVENTS.put(MovementType.REDUCEEDIT.name(), 9);

		DSE_EDIT_EVENTS.add("dse");
		DSE_EDIT_EVENTS.add("size");

		// Newest records come first. Records with the same application date run in DSE_EVENTS
		// order, with unknown types last (99).
		RECORD_COMPARATOR = new Comparator<MovementRecord>() {
			@Override
			public int compare(MovementRecord lhs, MovementRecord rhs) {
				int compare;
				// Group the records based on time of movement
				if(lhs.getApplicationDate() == rhs.getApplicationDate()) {
					// If the movement date is the same, sort by movement type
					Integer lEditOrder = DSE_EVENTS.get(lhs.getType());
					if(lEditOrder == null) {
						lEditOrder = 99;
					}
					Integer rEditOrder = DSE_EVENTS.get(rhs.getType());
					if(rEditOrder == null) {
						rEditOrder = 99;
					}
					compare = lEditOrder - rEditOrder;
				} else {
					// Otherwise, sort newest first
					compare = lhs.getApplicationDate() < rhs.getApplicationDate() ? 1 : -1;
				}
				return compare;
			}
		};
	}

	/**
	 * startDate and endDate are epoch milliseconds. Counting is in whole days, with each day
	 * pinned to noon.
	 */
	static DseLoad calculateDseLoad(long startDate, long endDate, String paddockId, List<MovementRecord> paddockMovements) {
		final Map<String, Double> dseLoadLookup = new HashMap<>();
		final Set<String> processedMobs = new HashSet<>();

		final List<MovementRecord> sortedPaddockMovements = new ArrayList<>(paddockMovements);
		Collections.sort(sortedPaddockMovements, RECORD_COMPARATOR);

		// The predicate has side effects: it fills dseLoadLookup and processedMobs as it runs. It
		// therefore has to run once, over the newest-first list, and it is copied into a list
		// straight away.
		List<MovementRecord> relevantPaddockMovements = new ArrayList<>(Collections2.filter(sortedPaddockMovements, new Predicate<MovementRecord>() {
			@Override
			public boolean apply(@Nullable MovementRecord input) {
				boolean matches = false;
				if(input != null && DSE_EVENTS.containsKey(input.getType())) {
					if(MovementType.EDIT.equals(input.getTypeEnum())) {
						// Edit records list their edits in a map. We only care if their edits include a DSE load or size change
						Map<String,Pair<Object,Object>> edits = input.getEdits();
						Set<String> editedFields = edits.keySet();
						boolean anyDseLoadEdits = false;
						for(String dseEditEvent : DSE_EDIT_EVENTS) {
							//noinspection SuspiciousMethodCalls
							if(editedFields.contains(dseEditEvent)) {
								anyDseLoadEdits = true;
								break;
							}
						}
						if(!anyDseLoadEdits) {
							return matches;
						}
					}
					// Once a mob's baseline has been recorded, older records for that mob are
					// skipped. Records after endDate never count.
					if(!processedMobs.contains(input.getMobId()) && input.getApplicationDate() <= endDate) {
						// Records on or before the start date only set the mob's starting load; later ones are replayed
						if(input.getApplicationDate() <= startDate) {
							// A split out of this paddock leaves no baseline for the source mob
							// here. The mob is still marked as processed.
							if(!paddockId.equals(input.getFromPaddock()) || !MovementType.SPLIT.equals(input.getTypeEnum())) {
								// Negative sizes are clamped to 0 so a baseline load is never
								// negative.
								dseLoadLookup.put(input.getMobId(), (double) Math.max(0, input.getSize()) * input.getDse());
							}
							processedMobs.add(input.getMobId());
						} else {
							matches = true;
						}
					}
				}
				return matches;
			}
		}));
		// Turns the newest-first order into oldest-first so the replay moves forward in time.
		Collections.reverse(relevantPaddockMovements);

		double calculatedDseLoad = 0;
		for(Double dseLoad : dseLoadLookup.values()) {
			calculatedDseLoad += dseLoad;
		}

		double total = 0;
		// Noon is used so that daysBetween counts calendar days. For example, 23:00 on one day to
		// 01:00 on the next counts as 1 day.
		DateTime startCalculationDate = new DateTime(startDate).withTimeAtStartOfDay().plusHours(12);
		for(MovementRecord record : relevantPaddockMovements) {
			MovementType type = record.getTypeEnum();
			// Moves, and splits out of this paddock, that increase the size are not counted
			if(!(paddockId.equals(record.getFromPaddock()) && MovementType.SPLIT.equals(type)) && !MovementType.MOVE.equals(type) || record.getSizeChange() <= 0) {
				// The actual end date of the record could be around any time of day, but we want to ensure we only count
				// full days. So set the time to noon so that it's almost guaranteed to match what we'd get from a DateTime
				// object with a start time of midnight.
				DateTime endCalculationDate = new DateTime(record.getApplicationDate()).withTimeAtStartOfDay().plusHours(12);
				int timeInDays = Days.daysBetween(startCalculationDate, endCalculationDate).getDays();
				// Adds the load held since the last event multiplied by the elapsed days. For
				// example, a load of 50 for 3 days adds 150.
				total += timeInDays * calculatedDseLoad;
				startCalculationDate = endCalculationDate;

				Double previousDseLoad = dseLoadLookup.get(record.getMobId());
				if(previousDseLoad == null) { previousDseLoad = 0D; }
				double newDseLoad = record.getSize() * record.getDse();
				if(!paddockId.equals(record.getToPaddock()) || !(MovementType.CREATED.equals(type) || MovementType.SPLIT.equals(type))) {
					if(paddockId.equals(record.getFromPaddock())) {
						if(MovementType.SPLIT.equals(type)) {
							if (record.getSizeChange() == 0) {
								// This indicates no actual movement occurred, so the source paddock should track 0 size
								newDseLoad = 0;
							}
						}
					}
				}
				dseLoadLookup.put(record.getMobId(), newDseLoad);
				// Replaces the mob's old contribution with its new one, so the running load stays
				// equal to the sum of dseLoadLookup.
				calculatedDseLoad -= previousDseLoad;
				calculatedDseLoad += newDseLoad;
			}
		}

		int daysSinceLastEvent = Days.daysBetween(startCalculationDate, new DateTime(endDate).withTimeAtStartOfDay().plusHours(12)).getDays();
		// Events on the same calendar day as endDate add nothing more.
		if(daysSinceLastEvent > 0) {
			total += daysSinceLastEvent * calculatedDseLoad;
		}

		return new DseLoad(startDate, endDate, total, calculatedDseLoad);
	}

	static class DseLoad {
		final long startDate;
		final long endDate;
		final double total;
		final double current;

		DseLoad(long startDate, long endDate, double total, double current) {
			this.startDate = startDate;
			this.endDate = endDate;
			this.total = total;
			this.current = current;
		}
	}
}
