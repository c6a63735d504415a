package com.obnetec.app.activity.treatment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obnetec.R;
import com.obnetec.domain.model.record.ImprovementRecord;
import com.obnetec.domain.model.record.facet.Rainfall;
import com.obnetec.domain.model.record.facet.Weather;
import com.obnetec.ui.widget.EditTextField;
import com.obnetec.ui.widget.tabbedactivity.DialogTab;

import java.text.DecimalFormat;

/**
 * Tab for the weather of a treatment: rainfall before, during and after, the conditions before
 * and after the application, and comments. Empty rainfall fields are stored as -1.
 */
public class WeatherDetails extends DialogTab<ImprovementRecord> {

    @BindView(R.id.rainfallBefore)
    EditTextField rainfallBefore;

    @BindView(R.id.rainfallDuring)
    EditTextField rainfallDuring;

    @BindView(R.id.rainfallAfter)
    EditTextField rainfallAfter;

    @BindView(R.id.conditionsBefore)
    WeatherConditionViewGroup conditionsBefore;

    @BindView(R.id.conditionsAfter)
    WeatherConditionViewGroup conditionsAfter;

    @BindView(R.id.weatherComments)
    EditTextField comments;

    private ImprovementRecord record;
    private Weather weather;
    private final DecimalFormat decimalFormat = new DecimalFormat("#.##");
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.paddock_treatment__weather, container, false);
        unbinder = ButterKnife.bind(this, view);

        if (record == null) {
            initModel(((PaddockTreatment) getActivity()).getItem());
        }

        Rainfall rainfall = weather.getRainfall();
        showRainfall(rainfallBefore, rainfall.getBefore());
        showRainfall(rainfallDuring, rainfall.getDuring());
        showRainfall(rainfallAfter, rainfall.getAfter());

        conditionsBefore.setHeader(getString(R.string.paddock_treatment__weather__conditions_before));
        conditionsBefore.showConditions(weather.getConditionsBefore());
        conditionsAfter.setHeader(getString(R.string.paddock_treatment__weather__conditions_after));
        conditionsAfter.showConditions(weather.getConditionsAfter());

        comments.setText(weather.getComments());
        return view;
    }

    private void showRainfall(EditTextField field, double value) {
        field.setText(value == -1d ? "" : decimalFormat.format(value));
    }

    private static double readRainfall(EditTextField field) {
        return field.isEmpty() ? -1d : field.getValueAsDouble();
    }

    @Override
    public void onDestroyView() {
        // The entered values are kept before the views go.
        finaliseTab();
        super.onDestroyView();
        unbinder.unbind();
        unbinder = null;
    }

    @Override
    public void initModel(ImprovementRecord model) {
        record = model;
        weather = model.getWeather();
    }

    @Override
    public ImprovementRecord getModel() {
        return record;
    }

    @Override
    public void finaliseTab() {
        if (unbinder != null) {
            Rainfall rainfall = weather.getRainfall();
            rainfall.setBefore(readRainfall(rainfallBefore));
            rainfall.setDuring(readRainfall(rainfallDuring));
            rainfall.setAfter(readRainfall(rainfallAfter));
            weather.setRainfall(rainfall);

            conditionsBefore.readConditions(weather.getConditionsBefore());
            conditionsAfter.readConditions(weather.getConditionsAfter());

            String commentText = comments.getTrimmedTextValue();
            weather.setComments(commentText.isEmpty() ? null : commentText);
        }
    }

    @Override
    public void updateModel() {
        if (record != null) {
            record.setWeather(weather);
        }
    }

    @Override
    public boolean validate() {
        return true;
    }
}
