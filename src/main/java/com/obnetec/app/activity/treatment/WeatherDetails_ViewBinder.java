package com.obnetec.app.activity.treatment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WeatherDetails_ViewBinder implements ViewBinder<WeatherDetails> {
  @Override
  public Unbinder bind(Finder finder, WeatherDetails target, Object source) {
    return new WeatherDetails_ViewBinding<>(target, finder, source);
  }
}
