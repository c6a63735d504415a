package com.obnetec.app.activity.treatment;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.obnetec.R;
import com.obnetec.ui.widget.EditTextField;

public class WeatherDetails_ViewBinding<T extends WeatherDetails> implements Unbinder {
  protected T target;

  public WeatherDetails_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.rainfallBefore = finder.findRequiredViewAsType(source, R.id.rainfallBefore, "field 'rainfallBefore'", EditTextField.class);
    target.rainfallDuring = finder.findRequiredViewAsType(source, R.id.rainfallDuring, "field 'rainfallDuring'", EditTextField.class);
    target.rainfallAfter = finder.findRequiredViewAsType(source, R.id.rainfallAfter, "field 'rainfallAfter'", EditTextField.class);
    target.conditionsBefore = finder.findRequiredViewAsType(source, R.id.conditionsBefore, "field 'conditionsBefore'", WeatherConditionViewGroup.class);
    target.conditionsAfter = finder.findRequiredViewAsType(source, R.id.conditionsAfter, "field 'conditionsAfter'", WeatherConditionViewGroup.class);
    target.comments = finder.findRequiredViewAsType(source, R.id.weatherComments, "field 'comments'", EditTextField.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rainfallBefore = null;
    target.rainfallDuring = null;
    target.rainfallAfter = null;
    target.conditionsBefore = null;
    target.conditionsAfter = null;
    target.comments = null;

    this.target = null;
  }
}
