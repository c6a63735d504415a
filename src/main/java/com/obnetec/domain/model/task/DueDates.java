/*
 * Fixed set of due-date ranges from TODAY through NEXT_DECADE, plus NONE.
 */
package com.obnetec.domain.model.task;

public enum DueDates {
	TODAY, TOMORROW, THIS_WEEK, THIS_MONTH, THIS_YEAR, NEXT_YEAR, NEXT_DECADE, NONE
}
