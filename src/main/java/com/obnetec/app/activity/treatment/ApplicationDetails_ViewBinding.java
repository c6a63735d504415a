/*
 * Binds views found in a source object to fields of an ApplicationDetails target, and connects the
 * start and end date and time fields to change handlers on that target. The constructor looks up
 * each required view by id through the Finder, casts it to the field's type and stores it on the
 * target. For the four date and time views it also attaches a TextWatcher that forwards each text
 * change to the matching target method, and keeps both the view and the watcher. unbind later
 * nulls every target field, detaches those four watchers and drops the target, so it can run only
 * once per instance.
 */
package com.obnetec.app.activity.treatment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.obnetec.R;
import com.obnetec.ui.widget.DropDownField;
import com.obnetec.ui.widget.EditTextField;
import com.obnetec.ui.widget.EditTextWithRadioGroupField;

/**
 * The generic parameter lets the same binding fill the fields of ApplicationDetails or any
 * subclass of it.
 */
public class ApplicationDetails_ViewBinding<T extends ApplicationDetails> implements Unbinder {
    /**
     * Stays non-null from construction until unbind; a null value marks the bindings as already
     * cleared.
     */
    protected T target;
    /**
     * Each watched view is kept beside its watcher because unbind must remove that exact watcher
     * instance from that exact view, and by then the target's field for the view has already been
     * nulled.
     */
    private View startDateBoundView;
    private TextWatcher startDateWatcher;
    private View startTimeBoundView;
    private TextWatcher startTimeWatcher;
    private View endDateBoundView;
    private TextWatcher endDateWatcher;
    private View endTimeBoundView;
    private TextWatcher endTimeWatcher;

    /**
     * Each lookup is required, so a layout missing any of these ids fails here instead of leaving
     * a null field; the description string names the field and handler for that error.
     */
    public ApplicationDetails_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        // The single view variable is reused for all four watched views, which is why each one is
        // copied into its own bound-view field before the next lookup.
        view = finder.findRequiredView(source, R.id.startDate, "field 'startDate' and method 'onStartDateChange'");
        target.startDate = finder.castView(view, R.id.startDate, "field 'startDate'", TextView.class);
        startDateBoundView = view;
        // Only onTextChanged does work, so onStartDateChange runs on every edit, including text
        // set from code; the before and after callbacks are empty.
        startDateWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.onStartDateChange();
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {

            }

            @Override
            public void afterTextChanged(Editable p0) {

            }
        };
        ((TextView) view).addTextChangedListener(startDateWatcher);
        view = finder.findRequiredView(source, R.id.startTime, "field 'startTime' and method 'onStartTimeChange'");
        target.startTime = finder.castView(view, R.id.startTime, "field 'startTime'", TextView.class);
        startTimeBoundView = view;
        // Same pattern as the start date, calling onStartTimeChange.
        startTimeWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.onStartTimeChange();
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {

            }

            @Override
            public void afterTextChanged(Editable p0) {

            }
        };
        ((TextView) view).addTextChangedListener(startTimeWatcher);
        view = finder.findRequiredView(source, R.id.endDate, "field 'endDate' and method 'onEndDateChange'");
        target.endDate = finder.castView(view, R.id.endDate, "field 'endDate'", TextView.class);
        endDateBoundView = view;
        // Same pattern, calling onEndDateChange.
        endDateWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.onEndDateChange();
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {

            }

            @Override
            public void afterTextChanged(Editable p0) {

            }
        };
        ((TextView) view).addTextChangedListener(endDateWatcher);
        view = finder.findRequiredView(source, R.id.endTime, "field 'endTime' and method 'onEndTimeChange'");
        target.endTime = finder.castView(view, R.id.endTime, "field 'endTime'", TextView.class);
        endTimeBoundView = view;
        // Same pattern, calling onEndTimeChange.
        endTimeWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.onEndTimeChange();
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {

            }

            @Override
            public void afterTextChanged(Editable p0) {

            }
        };
        ((TextView) view).addTextChangedListener(endTimeWatcher);
        // The remaining views get no listeners, so unbind only has to null their fields.
        target.dateErrorMessage = finder.findRequiredViewAsType(source, R.id.appDateErrorMessage, "field 'dateErrorMessage'", TextView.class);
        target.applicator = finder.findRequiredViewAsType(source, R.id.applicator, "field 'applicator'", EditTextField.class);
        target.applicatorCost = finder.findRequiredViewAsType(source, R.id.applicatorCost, "field 'applicatorCost'", EditTextField.class);
        target.applicatorCostPerHa = finder.findRequiredViewAsType(source, R.id.applicatorCostPerHa, "field 'applicatorCostPerHa'", EditTextField.class);
        target.pestWeed = finder.findRequiredViewAsType(source, R.id.pestWeed, "field 'pestWeed'", EditTextField.class);
        target.pestDensity = finder.findRequiredViewAsType(source, R.id.pestDensity, "field 'pestDensity'", DropDownField.class);
        target.applicationNotes = finder.findRequiredViewAsType(source, R.id.applicationNotes, "field 'applicationNotes'", EditTextField.class);
        target.boomSetupTitle = finder.findRequiredViewAsType(source, R.id.boomSetupTitle, "field 'boomSetupTitle'", TextView.class);
        target.nozzleType = finder.findRequiredViewAsType(source, R.id.nozzleType, "field 'nozzleType'", DropDownField.class);
        target.nozzleTypeOther = finder.findRequiredViewAsType(source, R.id.nozzleTypeOther, "field 'nozzleTypeOther'", EditTextField.class);
        target.nozzleSize = finder.findRequiredViewAsType(source, R.id.nozzleSize, "field 'nozzleSize'", DropDownField.class);
        target.sprayQuality = finder.findRequiredViewAsType(source, R.id.sprayQuality, "field 'sprayQuality'", DropDownField.class);
        target.nozzleAngle = finder.findRequiredViewAsType(source, R.id.nozzleAngle, "field 'nozzleAngle'", EditTextField.class);
        target.nozzleHeight = finder.findRequiredViewAsType(source, R.id.nozzleHeight, "field 'nozzleHeight'", EditTextField.class);
        target.pressure = finder.findRequiredViewAsType(source, R.id.pressure, "field 'pressure'", EditTextWithRadioGroupField.class);
        target.nozzleCapacity = finder.findRequiredViewAsType(source, R.id.nozzleCapacity, "field 'nozzleCapacity'", EditTextField.class);
        target.waterQuality = finder.findRequiredViewAsType(source, R.id.waterQuality, "field 'waterQuality'", EditTextField.class);
        target.waterRate = finder.findRequiredViewAsType(source, R.id.waterRate, "field 'waterRate'", EditTextField.class);
        // The boom setup container is bound as a LinearLayout, so the view with this id must be a
        // LinearLayout for the cast to succeed.
        target.boomSetupContainer = finder.findRequiredViewAsType(source, R.id.boomSetupContainer, "field 'boomSetupContainer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // A local copy is read once and checked before any field is touched.
        T target = this.target;
        // A second unbind call throws here because the last step of the first call nulls
        // this.target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields stops the target from holding views after unbinding; after this point
        // the target must not use any of them.
        target.startDate = null;
        target.startTime = null;
        target.endDate = null;
        target.endTime = null;
        target.dateErrorMessage = null;
        target.applicator = null;
        target.applicatorCost = null;
        target.applicatorCostPerHa = null;
        target.pestWeed = null;
        target.pestDensity = null;
        target.applicationNotes = null;
        target.boomSetupTitle = null;
        target.nozzleType = null;
        target.nozzleTypeOther = null;
        target.nozzleSize = null;
        target.sprayQuality = null;
        target.nozzleAngle = null;
        target.nozzleHeight = null;
        target.pressure = null;
        target.nozzleCapacity = null;
        target.waterQuality = null;
        target.waterRate = null;
        target.boomSetupContainer = null;

        ((TextView) startDateBoundView).removeTextChangedListener(startDateWatcher);
        // The watcher is removed first and only then nulled, because the removal needs the
        // original instance; swapping these steps would leave the listener attached and calling
        // the target.
        startDateWatcher = null;
        startDateBoundView = null;
        ((TextView) startTimeBoundView).removeTextChangedListener(startTimeWatcher);
        startTimeWatcher = null;
        startTimeBoundView = null;
        ((TextView) endDateBoundView).removeTextChangedListener(endDateWatcher);
        endDateWatcher = null;
        endDateBoundView = null;
        ((TextView) endTimeBoundView).removeTextChangedListener(endTimeWatcher);
        endTimeWatcher = null;
        endTimeBoundView = null;

        // Clearing the target last makes any later unbind hit the guard above.
        this.target = null;
    }
}
