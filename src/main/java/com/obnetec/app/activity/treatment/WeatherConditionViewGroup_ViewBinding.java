/*
 * Butter Knife binding that assigns the header and four weather input views of a
 * WeatherConditionViewGroup from the source view, then clears them all on unbind.
 */
package com.obnetec.app.activity.treatment;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.obnetec.R;
import com.obnetec.ui.widget.DropDownField;
import com.obnetec.ui.widget.EditTextField;

public class WeatherConditionViewGroup_ViewBinding<T extends WeatherConditionViewGroup> implements Unbinder {
  protected T target;

  public WeatherConditionViewGroup_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or has the wrong type, and the quoted
    // field text appears in that error message.
    target.conditionHeader = finder.findRequiredViewAsType(source, R.id.weatherConditionHeader, "field 'conditionHeader'", TextView.class);
    target.temperature = finder.findRequiredViewAsType(source, R.id.temperature, "field 'temperature'", EditTextField.class);
    target.humidity = finder.findRequiredViewAsType(source, R.id.humidity, "field 'humidity'", EditTextField.class);
    target.windDirection = finder.findRequiredViewAsType(source, R.id.windDirection, "field 'windDirection'", DropDownField.class);
    target.windSpeed = finder.findRequiredViewAsType(source, R.id.windSpeed, "field 'windSpeed'", EditTextField.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding works only once: the target is nulled at the end, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.conditionHeader = null;
    target.temperature = null;
    target.humidity = null;
    target.windDirection = null;
    target.windSpeed = null;

    this.target = null;
  }
}
