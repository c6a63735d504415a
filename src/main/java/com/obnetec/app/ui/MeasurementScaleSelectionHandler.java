/*
 * Drives a group of radio buttons that pick the measurement scale for an amount typed into an
 * EditText. Either constructor binds the buttons from a view or an activity. initHandler then
 * stores the target and callback, applies the initial scale, wires each button to setMetric and
 * hides the units button. setMetric marks the chosen button, converts the typed amount from the
 * previous scale and notifies the callback. setUnitVisibility and setUnitLabel let the host show,
 * hide or relabel single buttons.
 */
package com.obnetec.app.ui;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obnetec.R;
import com.obnetec.api.model.InventoryMeasurementType;
import com.obnetec.app.util.UIUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class MeasurementScaleSelectionHandler {

    public static final String TAG = MeasurementScaleSelectionHandler.class.getName();
    /**
     * The pattern gives at most two decimals and no grouping, and Locale.ROOT keeps the dot
     * separator on every device, so Double.valueOf can parse the text back; for example, 1234.5678
     * is shown as "1234.57" and 2.0 as "2".
     */
    DecimalFormat decimalFormat = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ROOT));
    @BindView(R.id.metricTypeRadioGroup)
    RadioGroup metricTypeRadiogroup;

    @BindView(R.id.metricTypeMil)
    RadioButton metricTypeMil;

    @BindView(R.id.metricTypeLitres)
    RadioButton metricTypeLitres;

    @BindView(R.id.metricTypeKilo)
    RadioButton metricTypeKilo;

    @BindView(R.id.metricTypeGram)
    RadioButton metricTypeGram;

    @BindView(R.id.metricTypeTonnes)
    RadioButton metricTypeTonnes;

    @BindView(R.id.metricTypeUnits)
    RadioButton metricTypeUnits;

    @BindView(R.id.metric2ndRowLayout)
    ViewGroup metricsRowTwoLayout;

    @BindView(R.id.metric3rdRowLayout)
    ViewGroup metricsRowThreeLayout;

    SelectionCallback callback;
    private EditText editTextTarget;

    private InventoryMeasurementType selectedMetric;

    public MeasurementScaleSelectionHandler(View view, InventoryMeasurementType initialSelection, EditText editTextTarget, SelectionCallback callback) {
        // Binding has to come before initHandler, because initHandler sets listeners on the bound
        // buttons.
        if (view != null) {
            ButterKnife.bind(this, view);
        }
        initHandler(callback, initialSelection, editTextTarget);
    }

    public MeasurementScaleSelectionHandler(Activity activity, InventoryMeasurementType initialSelection, EditText editTextTarget, SelectionCallback callback) {
        if (activity != null) {
            ButterKnife.bind(this, activity);
        }
        initHandler(callback, initialSelection, editTextTarget);
    }

    private void initHandler(SelectionCallback callback, InventoryMeasurementType initialSelection, EditText editTextTarget) {
        this.callback = callback;
        this.editTextTarget = editTextTarget;
        // On this first call selectedMetric is still null, so the selection is always applied and
        // no conversion happens, but the callback already fires with the initial scale during
        // construction.
        setMetric(initialSelection);
        metricTypeMil.setOnClickListener(new MetricSelectionListener(InventoryMeasurementType.MILLILITRES));
        metricTypeLitres.setOnClickListener(new MetricSelectionListener(InventoryMeasurementType.LITRES));
        metricTypeKilo.setOnClickListener(new MetricSelectionListener(InventoryMeasurementType.KILOGRAMS));
        metricTypeGram.setOnClickListener(new MetricSelectionListener(InventoryMeasurementType.GRAMS));
        metricTypeTonnes.setOnClickListener(new MetricSelectionListener(InventoryMeasurementType.TONNES));
        metricTypeUnits.setOnClickListener(new MetricSelectionListener(InventoryMeasurementType.UNITS));
        // The units button starts hidden; setUnitVisibility can show it again.
        metricTypeUnits.setVisibility(View.GONE);
    }

    public void setMetric(InventoryMeasurementType metricToSet) {
        // This runs on the first call or when the scale changes, so tapping the button that is
        // already selected does nothing and fires no callback.
        if (selectedMetric == null || metricToSet != selectedMetric) {
            InventoryMeasurementType oldMetric = selectedMetric;
            selectedMetric = metricToSet;
            // All children are unselected first so that only the button chosen below stays marked;
            // this uses the selected state, not the checked state.
            UIUtil.setChildrenSelected(metricTypeRadiogroup, false);
            switch (metricToSet) {
                case MILLILITRES:
                    metricTypeMil.setSelected(true);
                    break;
                case LITRES:
                    metricTypeLitres.setSelected(true);
                    break;
                case KILOGRAMS:
                    metricTypeKilo.setSelected(true);
                    break;
                case GRAMS:
                    metricTypeGram.setSelected(true);
                    break;
                case TONNES:
                    metricTypeTonnes.setSelected(true);
                    break;
                case UNITS:
                    metricTypeUnits.setSelected(true);
                    break;
            }

            // Convert the entered amount from the previous scale to the new one
            if (editTextTarget != null && oldMetric != null && metricToSet != InventoryMeasurementType.UNITS) {
                String amountBeingAppliedStr = editTextTarget.getText().toString().trim();
                // An empty field is left as it is; text that fails to parse is logged and also
                // left unchanged.
                if (amountBeingAppliedStr.length() > 0) {
                    try {
                        double amount = Double.valueOf(editTextTarget.getText().toString().trim());
                        amount = oldMetric.convertTo(metricToSet, amount);
                        editTextTarget.setText(decimalFormat.format(amount));
                    } catch (NumberFormatException nfe) {
                        Log.e(TAG, nfe.getMessage());
                    }
                }
            }

            // The callback runs after the text has been rewritten, so a listener reading the field
            // sees the converted amount.
            if (callback != null) {
                callback.onMetricSelection(metricToSet);
            }
        }
    }

    public InventoryMeasurementType getMetric() {
        return selectedMetric;
    }

    public void setUnitVisibility(InventoryMeasurementType type, int visibility) {
        RadioButton radioButton = getRadioButton(type);
        if (radioButton != null) {
            radioButton.setVisibility(visibility);
        }
    }

    /**
     * Maps each scale to its button, and both callers skip a null result.
     */
    private RadioButton getRadioButton(InventoryMeasurementType typeToHide) {
        RadioButton radioButton = null;
        switch (typeToHide) {
            case MILLILITRES:
                radioButton = metricTypeMil;
                break;
            case LITRES:
                radioButton = metricTypeLitres;
                break;
            case KILOGRAMS:
                radioButton = metricTypeKilo;
                break;
            case GRAMS:
                radioButton = metricTypeGram;
                break;
            case TONNES:
                radioButton = metricTypeTonnes;
                break;
            case UNITS:
                radioButton = metricTypeUnits;
                break;
        }
        return radioButton;
    }

    public void setUnitLabel(InventoryMeasurementType typeToHide, String label) {
        RadioButton radioButton = getRadioButton(typeToHide);
        if (radioButton != null) {
            radioButton.setText(label);
        }
    }

    /**
     * Each button gets its own listener carrying its scale, so a click goes through setMetric and
     * follows the same rules as a call made in code.
     */
    private class MetricSelectionListener implements View.OnClickListener{
        InventoryMeasurementType metricToSet;

        public MetricSelectionListener(InventoryMeasurementType metricToSet) {
            this.metricToSet = metricToSet;
        }

        @Override
        public void onClick(View v) {
            setMetric(metricToSet);
        }
    }

    public interface SelectionCallback {
        public void onMetricSelection(InventoryMeasurementType metric);
    }

}
