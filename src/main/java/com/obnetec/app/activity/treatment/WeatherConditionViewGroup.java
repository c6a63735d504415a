package com.obnetec.app.activity.treatment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obnetec.R;
import com.obnetec.domain.model.record.facet.WeatherConditions;
import com.obnetec.ui.widget.DropDownField;
import com.obnetec.ui.widget.EditTextField;

import java.text.DecimalFormat;

/**
 * The weather readings taken at one time: temperature, humidity, wind direction and wind speed. A
 * reading left empty is stored as -1, a wind direction left on the first entry as null.
 */
public class WeatherConditionViewGroup extends LinearLayout {

    @BindView(R.id.weatherConditionHeader)
    TextView conditionHeader;

    @BindView(R.id.temperature)
    EditTextField temperature;

    @BindView(R.id.humidity)
    EditTextField humidity;

    @BindView(R.id.windDirection)
    DropDownField windDirection;

    @BindView(R.id.windSpeed)
    EditTextField windSpeed;

    private final DecimalFormat decimalFormat = new DecimalFormat("#.##");

    public WeatherConditionViewGroup(Context context) {
        this(context, null);
    }

    public WeatherConditionViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.paddock_treatment__weather_conditions, this, true);
        ButterKnife.bind(this, this);
    }

    public void setHeader(String header) {
        conditionHeader.setText(header);
    }

    public void showConditions(WeatherConditions conditions) {
        showReading(temperature, conditions.getTemperature());
        showReading(humidity, conditions.getHumidity());
        showReading(windSpeed, conditions.getWindSpeed());
        windDirection.setSelection(conditions.getWindDirection());
    }

    public void readConditions(WeatherConditions conditions) {
        conditions.setTemperature(readReading(temperature));
        conditions.setHumidity(readReading(humidity));
        conditions.setWindSpeed(readReading(windSpeed));
        conditions.setWindDirection(windDirection.getSelectedItemPosition() > 0 ? windDirection.getValue() : null);
    }

    private void showReading(EditTextField field, double value) {
        field.setText(value == -1d ? "" : decimalFormat.format(value));
    }

    private static double readReading(EditTextField field) {
        return field.isEmpty() ? -1d : field.getValueAsDouble();
    }
}
