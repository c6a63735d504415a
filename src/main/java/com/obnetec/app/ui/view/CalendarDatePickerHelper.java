/*
 * Binds a text view to a calendar date-picker dialog and keeps the chosen day as a Joda DateTime.
 * Clicking the view, or any extra trigger, opens the dialog preset to the stored date and the
 * optional min and max bounds. The picked day comes back through onDateSet, is stored, and is
 * written into the view as a formatted date or as an age in months. The Builder applies triggers,
 * the initial date and the bounds in an order that lets the bounds clamp the stored date. getDate
 * clamps on read, while the other getters use the stored value as is.
 */
package com.obnetec.app.ui.view;

import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.obnetec.R;
import com.obnetec.app.util.FormatUtils;
import com.obnetec.app.util.UIUtil;
import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.codetroopers.betterpickers.calendardatepicker.MonthAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.joda.time.DateTime;

import timber.log.Timber;

public class CalendarDatePickerHelper {
    DatePickerDialogListener listener;

    /**
     * Starts as the current moment and can be set to null through the Builder; the millis and age
     * getters turn null into 0.
     */
    DateTime date;

    MonthAdapter.CalendarDay minDate = null;

    MonthAdapter.CalendarDay maxDate = null;
    final TextView datePickerAnchor;

    public CalendarDatePickerHelper(TextView triggerView, FragmentManager manager, boolean showDateAsAgeInMonths) {
        datePickerAnchor = triggerView;
        date = new DateTime();
        listener = new DatePickerDialogListener(manager, showDateAsAgeInMonths);
        triggerView.setOnClickListener(listener);
    }

    /**
     * Clamps only the returned value and leaves the stored date unchanged; e.g. a stored date one
     * day before minDate returns minDate's millis, and null stays null.
     */
    public DateTime getDate() {
        if (date != null) {
            if (minDate != null && date.getMillis() < minDate.getDateInMillis()) {
                Timber.d("Picked date value %s before min date, using min date %s", date, minDate);
                return new DateTime(minDate.getDateInMillis());
            }
            if (maxDate != null && date.getMillis() > maxDate.getDateInMillis()) {
                Timber.d("Picked date value %s after max date, using min date %s", date, maxDate);
                return new DateTime(maxDate.getDateInMillis());
            }
        }
        return date;
    }

    /**
     * Unlike getDate, this uses the unclamped stored date.
     */
    public long getMillis() {
        return date != null ? date.getMillis() : 0;
    }

    public int getAgeInMonths() {
        return date != null ? UIUtil.calculateAgeInMonths(date.getMillis()) : 0;
    }

    private void setDate(DateTime date) {
        this.date = date;
    }

    /**
     * Also refreshes the view text. With a null date, age mode shows "0 months", while date mode
     * calls date.toDate() on null and throws.
     */
    public void updateDate(DateTime date) {
        setDate(date);
        getListener().updateTextView();
    }

    private void addAdditionalTrigger(View view) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }


    private DatePickerDialogListener getListener() {
        return listener;
    }


    private class DatePickerDialogListener implements View.OnClickListener, CalendarDatePickerDialogFragment.OnDateSetListener {
        FragmentManager manager;
        boolean showDateAsAgeInMonths;

        DatePickerDialogListener(FragmentManager manager, boolean showDateAsAge) {
            this.manager = manager;
            showDateAsAgeInMonths = showDateAsAge;
        }


        @Override
        public void onClick(View v) {
            // The dialog opens on the stored date, or on today when none is stored.
            DateTime initialDate = date;
            if (initialDate == null) {
                initialDate = DateTime.now();
            }
            // Inverted bounds are cleared on the helper itself, so this dialog and every later one
            // opens unbounded.
            if (maxDate != null && minDate != null && maxDate.getDateInMillis() < minDate.getDateInMillis()) {
                minDate = null;
                maxDate = null;
                Timber.e("CalendarDatePicker set max date is before min date. Will not set bound.", datePickerAnchor.getContext().toString());
            }

            // Joda months run 1 to 12 while the picker's run 0 to 11, hence the minus one here and
            // the plus one in onDateSet.
            CalendarDatePickerDialogFragment calendarDatePickerDialog = new CalendarDatePickerDialogFragment()
                    .setOnDateSetListener(this)
                    .setFirstDayOfWeek(Calendar.SUNDAY)
                    .setPreselectedDate(initialDate.getYear(), initialDate.getMonthOfYear() - 1, initialDate.getDayOfMonth())
                    .setDateRange(minDate, maxDate);

            calendarDatePickerDialog.setThemeCustom(R.style.AWBetterPickerDialog);

            calendarDatePickerDialog.show(manager.beginTransaction(), "fragment_date_picker_name");
        }

        @Override
        public void onDateSet(CalendarDatePickerDialogFragment dialog, int year, int monthOfYear, int dayOfMonth) {
            // Built from now, so the time of day is the moment of picking. The month is set before
            // the day because Joda rounds the day down on a month change, while setting day 31
            // directly on a February date would throw.
            date = new DateTime().withYear(year).withMonthOfYear(monthOfYear + 1).withDayOfMonth(dayOfMonth);
            updateTextView();
        }

        /**
         * Only this method writes the view text: either "<n> months" from the stored date or the
         * date formatted by FormatUtils.
         */
        private void updateTextView() {
            if (showDateAsAgeInMonths) {
                datePickerAnchor.setText((getAgeInMonths()) + " months");
            } else {
                datePickerAnchor.setText(FormatUtils.getInstance().formatDate(date.toDate()));
            }
        }
    }

    /**
     * Collects settings for build. Without an initial date or canBeNull, the helper keeps the
     * current moment and the view text is left unchanged.
     */
    public static class Builder {
        final TextView targetTextView;
        DateTime initialDate;

        boolean canBeNull = false;

        List<View> additionalOnclickTargets = new ArrayList<>();

        boolean showDateAsAgeInMonths = false;
        DateTime minDate = null;
        DateTime maxDate = null;

        FragmentManager manager = null;

        public Builder(FragmentManager manager, TextView targetTextView) {
            this.targetTextView = targetTextView;
            this.manager = manager;
        }

        public Builder initialDate(DateTime initialDate) {
            this.initialDate = initialDate;
            return this;
        }

        public Builder initialDate(long initialDateVal) {
            // Non-positive millis are ignored, which leaves any earlier initial date in place.
            return (initialDateVal > 0) ? initialDate(new DateTime(initialDateVal)) : this;
        }

        public Builder setMinDate(DateTime date) {
            minDate = date;
            return this;
        }

        public Builder setMaxDate(DateTime date) {
            maxDate = date;
            return this;
        }

        public Builder setMaxDateToToday() {
            // Last millisecond of today: the start of tomorrow minus one millisecond, i.e.
            // 23:59:59.999 local time.
            return this.setMaxDate(new DateTime().plusDays(1).withTimeAtStartOfDay().minusMillis(1));
        }

        public Builder additionalUpdateTargets(View... views) {
            if (views != null) {
                for (View view : views) {
                    additionalOnclickTargets.add(view);
                }
            }
            return this;
        }

        public Builder canBeNull(boolean canBe) {
            canBeNull = canBe;
            return this;
        }

        public Builder displayDateAsAgeInMonths(boolean showAge) {
            showDateAsAgeInMonths = showAge;
            return this;
        }

        public CalendarDatePickerHelper build() {
            CalendarDatePickerHelper picker = new CalendarDatePickerHelper(targetTextView, manager, showDateAsAgeInMonths);

            for (View v : additionalOnclickTargets) {
                picker.addAdditionalTrigger(v);
            }
            if (initialDate != null) {
                picker.setDate(initialDate);
                picker.getListener().updateTextView();
            } else if (canBeNull) {
                picker.setDate(null);
            }

            // Bounds are applied after the date so the setters can clamp it and refresh the text.
            // Max is applied before min, so with inverted bounds the stored date ends on min.
            if (maxDate != null) {
                picker.setMaxDate(new MonthAdapter.CalendarDay(maxDate.getMillis()));
            }

            if (minDate != null) {
                picker.setMinDate(new MonthAdapter.CalendarDay(minDate.getMillis()));
            }

            return picker;
        }

    }

    public void setMinDate(DateTime minDate) {
        setMinDate(new MonthAdapter.CalendarDay(minDate.getMillis()));
    }

    /**
     * Moves a stored date that falls before the new minimum up to it and refreshes the text; a
     * null date is left null.
     */
    public void setMinDate(MonthAdapter.CalendarDay minDate) {
        this.minDate = minDate;
        if (date != null && minDate.getDateInMillis() > date.getMillis()) {
            this.date = new DateTime(minDate.getDateInMillis());
            listener.updateTextView();
        }
    }

    public void setMaxDate(DateTime maxDate) {
        setMaxDate(new MonthAdapter.CalendarDay(maxDate.getMillis()));
    }

    /**
     * Moves a stored date that falls after the new maximum down to it and refreshes the text; a
     * null date is left null.
     */
    public void setMaxDate(MonthAdapter.CalendarDay maxDate) {
        this.maxDate = maxDate;
        if (date != null && maxDate.getDateInMillis() < date.getMillis()) {
            this.date = new DateTime(maxDate.getDateInMillis());
            listener.updateTextView();
        }
    }

}
