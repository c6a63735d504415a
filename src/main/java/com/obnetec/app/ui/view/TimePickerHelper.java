/*
 * Ties a TextView to a radial 12-hour time picker dialog. Clicking the view, or any extra view
 * registered through the Builder, opens the dialog, and the chosen time is stored and written back
 * into the view as formatted text. The helper and its inner listener share one date field: the
 * listener reads it to seed the dialog's start time and overwrites it when a time is set.
 * Construct it through Builder, which registers the extra click targets, applies an initial date
 * or null, and passes the theme choice to the listener before returning the helper.
 */
package com.obnetec.app.ui.view;

import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.obnetec.app.util.FormatUtils;
import com.obnetec.app.util.UIUtil;
import com.codetroopers.betterpickers.radialtimepicker.RadialTimePickerDialogFragment;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class TimePickerHelper {

    final TextView datePickerAnchor;
    DateTime date;
    TimePickerDialogListener listener;

    /**
     * Use the builder to construct a TimePickerHelper
     */
    public TimePickerHelper(TextView anchor, FragmentManager manager) {
        this.datePickerAnchor = anchor;
        // Defaults to the current moment, but the anchor's text is only set later, by updateDate,
        // the Builder or a picked time.
        this.date = new DateTime();
        this.listener = new TimePickerDialogListener(manager);
        anchor.setOnClickListener(listener);
    }

    public DateTime getDate() {
        return date;
    }

    /**
     * Returns 0 when no date is set, as with a Builder that used canBeNull and no initial date;
     * otherwise UIUtil does the calculation.
     */
    public int getAgeInMonths() {
        int ageInMonths = 0;
        if(date != null){
            ageInMonths = UIUtil.calculateAgeInMonths(date.getMillis());
        }
        return ageInMonths;
    }

    private void setDate(DateTime enteredDate) {
        this.date = enteredDate;
    }


    /**
     * Replaces the stored date and refreshes the anchor text at once; updateTextView formats date,
     * so it expects a non-null value.
     */
    public void updateDate(DateTime date) {
        setDate(date);
        getListener().updateTextView();
    }

    private void addAdditionalTrigger(View view){
        if(view != null){
            view.setOnClickListener(listener);
        }
    }

    private TimePickerDialogListener getListener(){
        return this.listener;
    }

    public static class Builder {

        DateTime initialDate;
        TextView targetTextView;
        boolean canBeNull = false;
        List<View> additionalOnclickTargets = new ArrayList<>();
        boolean userLightTheme = true;
        FragmentManager manager = null;

        public Builder(FragmentManager manager, TextView targetTextView){
            this.targetTextView = targetTextView;
            this.manager = manager;
        }


        public Builder initialDate(DateTime initialDate){
            this.initialDate = initialDate;

            return this;
        }

        public Builder initialDate(long initialDateVal){
            // Non-positive millis, such as 0 for an unset value, are ignored and leave initialDate
            // as it was.
            if(initialDateVal > 0) {
                return initialDate(new DateTime(initialDateVal));
            }
            return this;
        }

        public Builder useDarkTheme() {
            userLightTheme = false;
            return this;
        }

        public Builder useLightTheme() {
            userLightTheme = true;
            return this;
        }

        public Builder additionalUpdateTargets(View... targetViews){
            if(targetViews != null) {
                for(View view : targetViews){
                    additionalOnclickTargets.add(view);
                }
            }
            return this;
        }

        public Builder canBeNull(boolean canBeNull){
            this.canBeNull = canBeNull;

            return this;
        }

        public TimePickerHelper build() {
            TimePickerHelper picker = new TimePickerHelper(this.targetTextView, manager);
            for(View view : this.additionalOnclickTargets){
                picker.addAdditionalTrigger(view);
            }
            // An initial date wins over canBeNull. With neither, the constructor's current time
            // stays stored and the anchor text is left untouched.
            if(initialDate != null ) {
               picker.setDate(initialDate);
               picker.getListener().updateTextView();

            } else if(canBeNull) {
               picker.setDate(null);
            }
            picker.getListener().useLightTheme(userLightTheme);
            return picker;
        }
    }

    /**
     * Non-static so it can read and write the outer date and set the outer anchor's text; one
     * instance serves every click target.
     */
    private class TimePickerDialogListener implements View.OnClickListener, RadialTimePickerDialogFragment.OnTimeSetListener {

        FragmentManager manager;
        boolean useLightTheme = true;

        public TimePickerDialogListener(FragmentManager manager){
            this.manager = manager;
        }

            @Override
            public void onClick(View view) {
                // A null date, possible with canBeNull, falls back to now, so the dialog always
                // gets a start hour and minute.
                DateTime initialDate = date;
                if(initialDate == null){
                    initialDate = DateTime.now();
                }

                RadialTimePickerDialogFragment picker = new RadialTimePickerDialogFragment()
                        .setOnTimeSetListener(this)
                        .setForced12hFormat()
                        .setStartTime(initialDate.getHourOfDay(), initialDate.getMinuteOfHour());
                if (this.useLightTheme) {
                    picker.setThemeLight();
                } else {
                    picker.setThemeDark();
                }

                picker.show(manager.beginTransaction(), "fragment_time_picker_name");
            }


        private void updateTextView(){
            datePickerAnchor.setText(FormatUtils.getInstance().formatTime(date.toDate().getTime()));
        }

        public void useLightTheme(boolean useLightTheme) {
            this.useLightTheme = useLightTheme;
        }

        @Override
        public void onTimeSet(RadialTimePickerDialogFragment radialTimePickerDialogFragment, int hourOfDay, int minute) {
            // Only hour and minute come from the dialog. The day, seconds and millis are those of
            // the moment the time is set, so picking 14:05 at 09:30:12 stores today at 14:05:12.
            date = new DateTime().withHourOfDay(hourOfDay).withMinuteOfHour(minute);
            updateTextView();
        }
    }
}
