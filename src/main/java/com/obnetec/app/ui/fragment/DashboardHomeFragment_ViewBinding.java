/*
 * Looks up the dashboard fragment's views in a source through ButterKnife's Finder, stores them in
 * the fragment's fields, and connects eleven clickable views to the fragment's handler methods
 * through debouncing listeners. The constructor does all the binding in one pass and throws if a
 * required id is missing or holds a view of the wrong type. The binding keeps its own references
 * to the eleven clicked views so that unbind can detach their listeners. Unbind then nulls every
 * fragment field it set and finally the target, so each binding can be unbound only once.
 */
package com.obnetec.app.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.obnetec.R;

/**
 * Generic in T so a subclass of DashboardHomeFragment can reuse these bindings; fields and
 * handlers are reached directly on the target, so they must be visible from this package.
 */
public class DashboardHomeFragment_ViewBinding<T extends DashboardHomeFragment> implements Unbinder {
  /**
   * The fragment being bound; set to null at the end of unbind, which is how a repeated unbind is
   * detected.
   */
  protected T target;

  /**
   * This field and the ten after it hold the views that get click listeners, apart from the
   * fragment's own fields, so unbind can still reach them to remove the listeners after those
   * fields are nulled.
   */
  private View noConnectionView;

  private View nb2WeatherRefreshView;

  private View forecastLinkView;

  private View mobExplorerBtnView;

  private View taskExplorerBtnView;

  private View paddockExplorerBtnView;

  private View portalExplorerBtnView;

  private View nb2MigationTitleView;

  private View goToPlayStoreActionView;

  private View goToNB2ActionView;

  private View goToNB2MigrationHelpView;

  /**
   * Fields are assigned in order as each lookup succeeds, so if a later id is missing the
   * constructor throws with the earlier fields already set on the target.
   */
  public DashboardHomeFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Scratch variable reused for each view that needs both a field and a click listener.
    View view;
    // The quoted strings only name the field or method in the error the finder raises when the
    // view cannot be found.
    target.contentView = finder.findRequiredView(source, R.id.content, "field 'contentView'");
    target.loadingView = finder.findRequiredView(source, R.id.loading, "field 'loadingView'");
    target.loadingText = finder.findRequiredView(source, R.id.loadingText, "field 'loadingText'");
    target.loadingIcon = finder.findRequiredViewAsType(source, R.id.loadingIcon, "field 'loadingIcon'", ImageView.class);
    // No cast is needed here because noConnection is a plain View; the same view is also saved in
    // noConnectionView for unbind.
    view = finder.findRequiredView(source, R.id.noconnection, "field 'noConnection' and method 'refreshNoConnection'");
    target.noConnection = view;
    noConnectionView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap leads to a
    // single refreshNoConnection call; the anonymous listener captures target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refreshNoConnection();
      }
    });
    // Typed lookups also check the view's class, throwing if, for example, the view at
    // noconnectionText is not a TextView.
    target.noConnectionText = finder.findRequiredViewAsType(source, R.id.noconnectionText, "field 'noConnectionText'", TextView.class);
    target.dayForecastContainer = finder.findRequiredViewAsType(source, R.id.weatherDataContainer, "field 'dayForecastContainer'", ViewGroup.class);
    target.noWeatherForecastContainer = finder.findRequiredViewAsType(source, R.id.noWeatherDataContainer, "field 'noWeatherForecastContainer'", ViewGroup.class);
    target.farmName = finder.findRequiredViewAsType(source, R.id.farmName, "field 'farmName'", TextView.class);
    target.timeZone = finder.findRequiredViewAsType(source, R.id.timezoneText, "field 'timeZone'", TextView.class);
    target.day = finder.findRequiredViewAsType(source, R.id.dayIndicator, "field 'day'", TextView.class);
    target.currentDayAnim = finder.findRequiredViewAsType(source, R.id.currentDayAnim, "field 'currentDayAnim'", ImageView.class);
    target.currentDaySummary = finder.findRequiredViewAsType(source, R.id.daySummary, "field 'currentDaySummary'", TextView.class);
    target.tempMetric = finder.findRequiredViewAsType(source, R.id.temperatureMetric, "field 'tempMetric'", TextView.class);
    target.temp = finder.findRequiredViewAsType(source, R.id.temperature, "field 'temp'", TextView.class);
    target.tomorrowAnim = finder.findRequiredViewAsType(source, R.id.tomorrowAnim, "field 'tomorrowAnim'", ImageView.class);
    target.theDayAfterAnim = finder.findRequiredViewAsType(source, R.id.theDayAfterAnim, "field 'theDayAfterAnim'", ImageView.class);
    target.theDayAfterThatAnim = finder.findRequiredViewAsType(source, R.id.theDayAfterThatAnim, "field 'theDayAfterThatAnim'", ImageView.class);
    target.tomorrowShortTitle = finder.findRequiredViewAsType(source, R.id.tomorrowShortTitle, "field 'tomorrowShortTitle'", TextView.class);
    target.theDayAfterShortTitle = finder.findRequiredViewAsType(source, R.id.theDayAfterShortTitle, "field 'theDayAfterShortTitle'", TextView.class);
    target.theDayAfterThatShortTitle = finder.findRequiredViewAsType(source, R.id.theDayAfterThatShortTitle, "field 'theDayAfterThatShortTitle'", TextView.class);
    // The view is found once as a plain View, then castView gives the typed TextView for the
    // field, so a single lookup serves both the listener and the refresh field.
    view = finder.findRequiredView(source, R.id.weatherRefresh, "field 'refresh' and method 'weatherRefresh'");
    target.refresh = finder.castView(view, R.id.weatherRefresh, "field 'refresh'", TextView.class);
    nb2WeatherRefreshView = view;
    // weatherRefresh takes no argument, unlike the link and button handlers below, which are
    // passed the clicked view p0.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.weatherRefresh();
      }
    });
    view = finder.findRequiredView(source, R.id.forecastLink, "field 'forecastAttributionLink' and method 'onForecastLinkClick'");
    target.forecastAttributionLink = finder.castView(view, R.id.forecastLink, "field 'forecastAttributionLink'", TextView.class);
    forecastLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForecastLinkClick(p0);
      }
    });
    // The rainfall and sunrise views that follow are bound only to fields and get no listeners, so
    // nothing about them is saved for unbind.
    target.rainfallContainer = finder.findRequiredViewAsType(source, R.id.rainfallPredictionContainer, "field 'rainfallContainer'", ViewGroup.class);
    target.chanceRainToday = finder.findRequiredViewAsType(source, R.id.chanceRainToday, "field 'chanceRainToday'", TextView.class);
    target.chanceRainTomorrow = finder.findRequiredViewAsType(source, R.id.chanceRainTomorrow, "field 'chanceRainTomorrow'", TextView.class);
    target.chanceRainTodayImg = finder.findRequiredViewAsType(source, R.id.chanceRainTodayImg, "field 'chanceRainTodayImg'", ImageView.class);
    target.chanceRainTomorrowImg = finder.findRequiredViewAsType(source, R.id.chanceRainTomorrowImg, "field 'chanceRainTomorrowImg'", ImageView.class);
    target.sunriseContainer = finder.findRequiredViewAsType(source, R.id.sunriseContainer, "field 'sunriseContainer'", ViewGroup.class);
    target.sunSet = finder.findRequiredViewAsType(source, R.id.sunSetText, "field 'sunSet'", TextView.class);
    target.sunRise = finder.findRequiredViewAsType(source, R.id.sunRiseText, "field 'sunRise'", TextView.class);
    // Each of the four explorer buttons follows the same pattern: a lookup, a cast to
    // LinearLayout, a saved reference and a debounced listener. Only the id and the handler
    // differ.
    view = finder.findRequiredView(source, R.id.mobExplorerBtn, "field 'actionBtnMobExplorer' and method 'onMobExplorerClick'");
    target.actionBtnMobExplorer = finder.castView(view, R.id.mobExplorerBtn, "field 'actionBtnMobExplorer'", LinearLayout.class);
    mobExplorerBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMobExplorerClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.taskExplorerBtn, "field 'actionBtnTaskExplorer' and method 'onTaskExplorerClick'");
    target.actionBtnTaskExplorer = finder.castView(view, R.id.taskExplorerBtn, "field 'actionBtnTaskExplorer'", LinearLayout.class);
    taskExplorerBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTaskExplorerClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.paddockExplorerBtn, "field 'actionBtnPaddockExplorer' and method 'onPaddockExplorerClick'");
    target.actionBtnPaddockExplorer = finder.castView(view, R.id.paddockExplorerBtn, "field 'actionBtnPaddockExplorer'", LinearLayout.class);
    paddockExplorerBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPaddockExplorerClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.portalExplorerBtn, "field 'actionBtnPortalExplorer' and method 'onPortalExplorerClick'");
    target.actionBtnPortalExplorer = finder.castView(view, R.id.portalExplorerBtn, "field 'actionBtnPortalExplorer'", LinearLayout.class);
    portalExplorerBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPortalExplorerClick(p0);
      }
    });
    // The banner layout is bound to a field only; it has no listener and no saved reference.
    target.getNB2BannerLayout = finder.findRequiredViewAsType(source, R.id.nb2AvailableBanner, "field 'getNB2BannerLayout'", LinearLayout.class);
    view = finder.findRequiredView(source, R.id.nb2MigationTitle, "field 'nb2MigationTitle' and method 'onNB2migrationTitleClick'");
    target.nb2MigationTitle = finder.castView(view, R.id.nb2MigationTitle, "field 'nb2MigationTitle'", TextView.class);
    nb2MigationTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNB2migrationTitleClick(p0);
      }
    });
    // The id goToPlayStoreAction is bound to the field goToNB2PlayStoreLayout, so renaming either
    // means updating both the layout and the fragment.
    view = finder.findRequiredView(source, R.id.goToPlayStoreAction, "field 'goToNB2PlayStoreLayout' and method 'onGoToPlayStoreClick'");
    target.goToNB2PlayStoreLayout = finder.castView(view, R.id.goToPlayStoreAction, "field 'goToNB2PlayStoreLayout'", LinearLayout.class);
    goToPlayStoreActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGoToPlayStoreClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.goToNB2Action, "field 'goToNB2Layout' and method 'onGoToNB2Click'");
    target.goToNB2Layout = finder.castView(view, R.id.goToNB2Action, "field 'goToNB2Layout'", LinearLayout.class);
    goToNB2ActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGoToNB2Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.goToNB2MigrationHelp, "field 'goToNB2MigrationHelpLayout' and method 'onGoToMigrationHelpClick'");
    target.goToNB2MigrationHelpLayout = finder.castView(view, R.id.goToNB2MigrationHelp, "field 'goToNB2MigrationHelpLayout'", LinearLayout.class);
    goToNB2MigrationHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGoToMigrationHelpClick(p0);
      }
    });
  }

  /**
   * Releases the fragment's views and listeners; it throws IllegalStateException if called again,
   * because the first call leaves target null.
   */
  @Override
  public void unbind() {
    // The null check on this copy is what rejects a second unbind before any field is touched.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fragment's fields stops it from holding these views after unbind; any fragment
    // code that reads them afterwards sees null.
    target.contentView = null;
    target.loadingView = null;
    target.loadingText = null;
    target.loadingIcon = null;
    target.noConnection = null;
    target.noConnectionText = null;
    target.dayForecastContainer = null;
    target.noWeatherForecastContainer = null;
    target.farmName = null;
    target.timeZone = null;
    target.day = null;
    target.currentDayAnim = null;
    target.currentDaySummary = null;
    target.tempMetric = null;
    target.temp = null;
    target.tomorrowAnim = null;
    target.theDayAfterAnim = null;
    target.theDayAfterThatAnim = null;
    target.tomorrowShortTitle = null;
    target.theDayAfterShortTitle = null;
    target.theDayAfterThatShortTitle = null;
    target.refresh = null;
    target.forecastAttributionLink = null;
    target.rainfallContainer = null;
    target.chanceRainToday = null;
    target.chanceRainTomorrow = null;
    target.chanceRainTodayImg = null;
    target.chanceRainTomorrowImg = null;
    target.sunriseContainer = null;
    target.sunSet = null;
    target.sunRise = null;
    target.actionBtnMobExplorer = null;
    target.actionBtnTaskExplorer = null;
    target.actionBtnPaddockExplorer = null;
    target.actionBtnPortalExplorer = null;
    target.getNB2BannerLayout = null;
    target.nb2MigationTitle = null;
    target.goToNB2PlayStoreLayout = null;
    target.goToNB2Layout = null;
    target.goToNB2MigrationHelpLayout = null;

    // Each listener holds the captured target, so clearing it stops these views from keeping the
    // fragment reachable; the saved references are then dropped too.
    noConnectionView.setOnClickListener(null);
    noConnectionView = null;

    nb2WeatherRefreshView.setOnClickListener(null);
    nb2WeatherRefreshView = null;

    forecastLinkView.setOnClickListener(null);
    forecastLinkView = null;

    mobExplorerBtnView.setOnClickListener(null);
    mobExplorerBtnView = null;

    taskExplorerBtnView.setOnClickListener(null);
    taskExplorerBtnView = null;

    paddockExplorerBtnView.setOnClickListener(null);
    paddockExplorerBtnView = null;

    portalExplorerBtnView.setOnClickListener(null);
    portalExplorerBtnView = null;

    nb2MigationTitleView.setOnClickListener(null);
    nb2MigationTitleView = null;

    goToPlayStoreActionView.setOnClickListener(null);
    goToPlayStoreActionView = null;

    goToNB2ActionView.setOnClickListener(null);
    goToNB2ActionView = null;

    goToNB2MigrationHelpView.setOnClickListener(null);
    goToNB2MigrationHelpView = null;

    // This is cleared last, so a later unbind fails the check above instead of calling
    // setOnClickListener on the saved views, which are already null.
    this.target = null;
  }
}
