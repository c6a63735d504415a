/*
 * Butter Knife binder whose bind creates a WeatherConditionViewGroup_ViewBinding; that object
 * looks up the views and later serves as the Unbinder.
 */
package com.obnetec.app.activity.treatment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WeatherConditionViewGroup_ViewBinder implements ViewBinder<WeatherConditionViewGroup> {
  @Override public Unbinder bind(Finder finder, WeatherConditionViewGroup target, Object source) {
    return new WeatherConditionViewGroup_ViewBinding<>(target, finder, source);
  }
}
