/*
 * Renders the dashboard home screen: the farm name, a location label, current weather with a
 * five-day forecast, shortcut buttons into other screens, and a banner promoting a companion app.
 * Weather comes first from the newest locally stored Weather row. When that row is missing or
 * stale, getLocation supplies a point and an AsyncTask fetches fresh data through
 * retrieveWeatherData, which saves it back. updateWeatherUI and setupWeeklyForecast draw from
 * either source. Asynchronous callbacks check viewDestroyed first, since they can finish after
 * onDestroyView has unbound the views.
 */
package com.obnetec.app.ui.fragment;

import android.accounts.AccountManager;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.obnetec.Constants;
import com.obnetec.R;
import com.obnetec.api.Tuple;
import com.obnetec.api.util.BitmapUtils;
import com.obnetec.api.util.DateUtil;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.activity.MobFarmExplorer;
import com.obnetec.app.activity.TaskAndPaddockFarmExplorer;
import com.obnetec.app.domain.Domain;
import com.obnetec.app.domain.DomainGenerator;
import com.obnetec.app.module.UserAnalytics;
import com.obnetec.app.ui.fadingactionbar.FadingActionBarHelper;
import com.obnetec.app.ui.listener.OnScrollListener;
import com.obnetec.app.ui.widget.PortalLauncher;
import com.obnetec.app.util.FormatUtils;
import com.obnetec.app.util.NetworkUtil;
import com.obnetec.app.util.UIUtil;
import com.obnetec.domain.model.AssetFactory;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.location.LastRecordedLocation;
import com.obnetec.domain.model.place.Pasture;
import com.obnetec.domain.model.place.UserFarm;
import com.obnetec.domain.model.weather.Weather;
import com.obnetec.domain.persistence.OneQuery;
import com.obnetec.domain.persistence.Query;
import com.obnetec.forecast.core.FIOCurrently;
import com.obnetec.forecast.core.FIODaily;
import com.obnetec.forecast.core.FIODataPoint;
import com.obnetec.forecast.core.FIODataPointSerializer;
import com.obnetec.forecast.core.ForecastIO;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.gson.GsonBuilder;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.typeface.IIcon;
import com.mikepenz.meteocons_typeface_library.Meteoconcs;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.joda.time.DateTime;

import pl.charmas.android.reactivelocation.ReactiveLocationProvider;

import rx.android.observables.AndroidObservable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class DashboardHomeFragment extends Fragment implements OnScrollListener {

    /**
     * Package name used both to detect whether the companion app is installed and to build its
     * store and launch intents.
     */
    private static final String NB2_APP_PACKAGE_NAME = "com.obnetec.notebook";
    /**
     * Analytics category shared by the banner actions below.
     */
    private static final String NB2_MIGRATION_ANALYTICS_CAT = "NB2 Migration";

    @BindView(R.id.content)
    View contentView;

    @BindView(R.id.forecastLink)
    TextView forecastAttributionLink;

    @BindView(R.id.weatherDataContainer)
    ViewGroup dayForecastContainer;

    @BindView(R.id.rainfallPredictionContainer)
    ViewGroup rainfallContainer;

    @BindView(R.id.noWeatherDataContainer)
    ViewGroup noWeatherForecastContainer;

    @BindView(R.id.sunriseContainer)
    ViewGroup sunriseContainer;

    @BindView(R.id.mobExplorerBtn)
    LinearLayout actionBtnMobExplorer;

    @BindView(R.id.taskExplorerBtn)
    LinearLayout actionBtnTaskExplorer;

    @BindView(R.id.paddockExplorerBtn)
    LinearLayout actionBtnPaddockExplorer;

    @BindView(R.id.portalExplorerBtn)
    LinearLayout actionBtnPortalExplorer;

    @BindView(R.id.chanceRainTodayImg)
    ImageView chanceRainTodayImg;

    @BindView(R.id.chanceRainToday)
    TextView chanceRainToday;

    @BindView(R.id.chanceRainTomorrow)
    TextView chanceRainTomorrow;

    @BindView(R.id.chanceRainTomorrowImg)
    ImageView chanceRainTomorrowImg;

    @BindView(R.id.sunRiseText)
    TextView sunRise;

    @BindView(R.id.sunSetText)
    TextView sunSet;

    @BindView(R.id.temperature)
    TextView temp;

    @BindView(R.id.weatherRefresh)
    TextView refresh;

    @BindView(R.id.loadingText)
    View loadingText;

    @BindView(R.id.dayIndicator)
    TextView day;

    @BindView(R.id.tomorrowAnim)
    ImageView tomorrowAnim;

    @BindView(R.id.tomorrowShortTitle)
    TextView tomorrowShortTitle;

    @BindView(R.id.theDayAfterShortTitle)
    TextView theDayAfterShortTitle;

    @BindView(R.id.theDayAfterThatShortTitle)
    TextView theDayAfterThatShortTitle;

    @BindView(R.id.theDayAfterAnim)
    ImageView theDayAfterAnim;

    @BindView(R.id.theDayAfterThatAnim)
    ImageView theDayAfterThatAnim;

    @BindView(R.id.temperatureMetric)
    TextView tempMetric;

    @BindView(R.id.loading)
    View loadingView;

    @BindView(R.id.noconnection)
    View noConnection;

    @BindView(R.id.currentDayAnim)
    ImageView currentDayAnim;

    @BindView(R.id.daySummary)
    TextView currentDaySummary;

    @BindView(R.id.noconnectionText)
    TextView noConnectionText;

    @BindView(R.id.loadingIcon)
    ImageView loadingIcon;

    @BindView(R.id.farmName)
    TextView farmName;

    @BindView(R.id.timezoneText)
    TextView timeZone;

    @BindView(R.id.nb2MigationTitle)
    TextView nb2MigationTitle;

    @BindView(R.id.goToPlayStoreAction)
    LinearLayout goToNB2PlayStoreLayout;

    @BindView(R.id.goToNB2Action)
    LinearLayout goToNB2Layout;

    @BindView(R.id.nb2AvailableBanner)
    LinearLayout getNB2BannerLayout;

    @BindView(R.id.goToNB2MigrationHelp)
    LinearLayout goToNB2MigrationHelpLayout;

    /**
     * Sharp header background, decoded at screen size in onViewCreated; onScroll swaps between it
     * and the blurred one, and onDestroyView drops both references.
     */
    Bitmap cattleBitmap;

    Bitmap blurBitmap;

    /**
     * Spins the refresh icon by cycling its drawable level. It exists only when the refresh view
     * was bound; refresh and refreshNoConnection start it.
     */
    ObjectAnimator refreshAnimator;

    @Inject AccountManager accountManager;

    @Inject User user;

    @Inject UserAnalytics userAnalytics;

    private Unbinder unbinder;

    ObnetecApplication application;

    private FadingActionBarHelper fadingActionBarHelper;

    /**
     * The header background lives in the activity's layout, not this fragment's, so onViewCreated
     * finds it through the activity.
     */
    private ImageView background = null;

    /**
     * Cap on location lookups in the onViewCreated retry loop; with 3 second spacing, 100 attempts
     * give up after about five minutes.
     */
    int numberAttempts = 100;

    /**
     * Failed location lookups so far, incremented only by that retry loop.
     */
    int currentAttempts = 0;

    /**
     * Set by initNB2Migration and read by the banner title click to choose between launching the
     * app and opening its store page.
     */
    private boolean isNoteBook2Installed = false;

    /**
     * Location cache keyed by the user's farm name, filled by getLocation so repeat calls skip the
     * database.
     */
    private Map<String, LastRecordedLocation> tenantToLocation = new HashMap<>(1);

    /**
     * Newest Weather row read by getWeather. onStart checks its age, and retrieveWeatherData
     * updates this same object, so a refresh overwrites the row instead of adding one.
     */
    Weather storedWeather = null;

    /**
     * True from onDestroyView until the end of the next onViewCreated. Handler runnables,
     * AsyncTask callbacks and the geocode subscriber check it because the bound views are unbound
     * in that window.
     */
    private boolean viewDestroyed = false;

    /**
     * Created lazily by updateTimezone on first use and reused after that.
     */
    private ReactiveLocationProvider locationProvider;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @Inject fields from the application's graph; user is read by getWeather and
        // getLocation, so this must happen before the view is built.
        ObnetecApplication.get(getActivity()).inject(this);
        setHasOptionsMenu(true);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The helper inflates the header and content layouts and manages the fading action bar;
        // onDestroyView releases it.
        fadingActionBarHelper = (FadingActionBarHelper) new FadingActionBarHelper()
            .actionBarBackground(R.drawable.bg_actionbar)
            .headerLayout(R.layout.dashboard_page_header)
            .parallax(false)
            .contentLayout(R.layout.dashboard_weather_fragments)
            .lightActionBar(false);
        fadingActionBarHelper.initActionBar(getActivity());
        return fadingActionBarHelper.createView(inflater, this);
    }

    @Override public void onScroll(int position, float ratio) {
        // Skips the swap while either bitmap is missing or recycled, and after onDestroyView has
        // cleared the background.
        if (background != null && blurBitmap != null && !blurBitmap.isRecycled() && cattleBitmap != null && !cattleBitmap.isRecycled()) {
            // A ratio of exactly 0 means the header is unscrolled and shows the sharp image; any
            // scroll shows the blurred one.
            if (ratio == 0) {
                background.setImageBitmap(cattleBitmap);
            } else {
                background.setImageBitmap(blurBitmap);
            }
        }
    }

    @Override public void onStart() {
        super.onStart();

        Weather weather = storedWeather;
        // With no cached row, getWeather queries again. It returns null when the row is missing,
        // lacks daily data, or is stale while online.
        if (storedWeather == null) {
            weather = getWeather(NetworkUtil.isNetworkAvailable(getActivity()));
        } else {
            DateTime weatherDateTime = new DateTime(storedWeather.getLastUpdated());
            // A cached row from an earlier day, or more than about two hours behind the current
            // hour, forces a refresh even though it is still displayed.
            if (isUpdateRequired(new DateTime(), weatherDateTime, true)) {
                weather = null;
            }
        }

        if (weather == null) {
            // refresh only shows a toast when offline and does nothing when no location is known.
            refresh();
        }
    }

    @Override public void onResume() {
        super.onResume();
        // Rechecked on every resume so the banner follows the app being installed or removed while
        // this screen was away.
        initNB2Migration();
    }

    private void initNB2Migration() {
        PackageManager packageManager = getActivity().getPackageManager();
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // that exception is the only not-installed signal used here.
            packageManager.getPackageInfo(NB2_APP_PACKAGE_NAME, PackageManager.GET_ACTIVITIES);
            isNoteBook2Installed = true;
            userAnalytics.setUserProperty("NB2Installed", true);
        } catch (PackageManager.NameNotFoundException e) {
            isNoteBook2Installed = false;
        }

        // Exactly one of the two action rows is visible, matching the title text.
        if (isNoteBook2Installed) {
            nb2MigationTitle.setText("Switch to the new ObneTec NoteBook 2 app now!");
            goToNB2PlayStoreLayout.setVisibility(View.GONE);
            goToNB2Layout.setVisibility(View.VISIBLE);
        } else {
            nb2MigationTitle.setText("Download and switch to the new ObneTec NoteBook 2 app");
            goToNB2PlayStoreLayout.setVisibility(View.VISIBLE);
            goToNB2Layout.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.nb2MigationTitle)
    public void onNB2migrationTitleClick(View view) {
        userAnalytics.action(NB2_MIGRATION_ANALYTICS_CAT, "BannerTitleClicked");
        // The title acts as a shortcut to whichever action row is currently shown.
        if (isNoteBook2Installed) {
            onGoToNB2Click(view);
        } else {
            onGoToPlayStoreClick(view);
        }
    }

    @OnClick(R.id.goToPlayStoreAction)
    public void onGoToPlayStoreClick(View view) {
        userAnalytics.action(NB2_MIGRATION_ANALYTICS_CAT, "GoToPlayStore");
        try {
            // The market scheme opens the store app. Devices with no handler throw
            // ActivityNotFoundException and fall back to the web listing.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + NB2_APP_PACKAGE_NAME)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + NB2_APP_PACKAGE_NAME)));
        }
    }

    @OnClick(R.id.goToNB2Action)
    public void onGoToNB2Click(View view) {
        userAnalytics.action(NB2_MIGRATION_ANALYTICS_CAT, "GoToNB2");
        // Uses the package's launcher entry; this row is only shown after initNB2Migration has
        // found the package installed.
        Intent LaunchIntent = getActivity().getPackageManager().getLaunchIntentForPackage(NB2_APP_PACKAGE_NAME);
        startActivity(LaunchIntent);
    }

    @OnClick(R.id.goToNB2MigrationHelp)
    public void onGoToMigrationHelpClick(View view) {
        userAnalytics.action(NB2_MIGRATION_ANALYTICS_CAT, "GoToNB2MigrationHelp");
        String url = "https://support.example/hc/en-us/articles/migration-help";
        // Opens the help article in whichever app handles web links.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        try {
            background = (ImageView) getActivity().findViewById(R.id.bg);
            application = ObnetecApplication.get(getActivity());
            // Binding must come before any view access below. A failure anywhere in this try block
            // is logged and skips the rest of the setup.
            unbinder = ButterKnife.bind(this, view);

            // Both backgrounds are decoded down-sampled to the screen size to limit the memory
            // these full-screen images use.
            Point p = UIUtil.getScreenDimensions(getActivity());
            blurBitmap = BitmapUtils.decodeSampledBitmapFromResource(getResources(), R.drawable.bg_cattle_blur, p.x, p.y);
            cattleBitmap = BitmapUtils.decodeSampledBitmapFromResource(getResources(), R.drawable.bg_cattle, p.x, p.y);

            day.setVisibility(View.GONE); // Set the current day to invisible
            // Forecast views start hidden; setupWeeklyForecast and updateWeatherUI make them
            // visible once data arrives.
            tomorrowAnim.setVisibility(View.GONE);
            tomorrowShortTitle.setVisibility(View.GONE);
            tempMetric.setVisibility(View.GONE);
            theDayAfterAnim.setVisibility(View.GONE);
            theDayAfterShortTitle.setVisibility(View.GONE);
            theDayAfterThatShortTitle.setVisibility(View.GONE);
            theDayAfterThatAnim.setVisibility(View.GONE);
            temp.setVisibility(View.GONE);
            currentDayAnim.setVisibility(View.GONE);
            currentDaySummary.setVisibility(View.GONE);
            noConnection.setVisibility(View.GONE);
            if (refresh != null) {
                Drawable left = getResources().getDrawable(R.drawable.dashboard_refresh);
                refresh.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
                // Drawable levels run from 0 to 10000, so this sweeps the full range once a second
                // and restarts until ended.
                refreshAnimator = ObjectAnimator.ofInt(left, "level", 0, 10000).setDuration(1000);
                refreshAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                refreshAnimator.setRepeatMode(ObjectAnimator.RESTART);
                refreshAnimator.setInterpolator(new LinearInterpolator());
            }

            // Sampled once and passed to getWeather, so when offline a cached row is accepted
            // whatever its age.
            boolean internetAvailable = NetworkUtil.isNetworkAvailable(getActivity());

            //set farm name
            final UserFarm userFarm = Domain.findUserFarm(user.getUuid(), user.getFarmName());
            // The farm label is hidden when no farm record matches the user's uuid and farm name.
            if (userFarm != null) {
                farmName.setVisibility(View.VISIBLE);
                farmName.setText(userFarm.getTitle());
            } else {
                farmName.setText("");
                farmName.setVisibility(View.GONE);
            }

            //set weather timezone
            LastRecordedLocation lastlocation = getLocation();
            // Filled only when a timezone text is already stored; otherwise getLocation has
            // started a geocode that sets the label later.
            if (lastlocation != null && lastlocation.getTimezone() != null) {
                timeZone.setText(lastlocation.getTimezone());
            }

            initNB2Migration();

            Weather weather = getWeather(internetAvailable);
            // Null means there is no usable cache, so a placeholder with a spinner is shown and
            // the runnable below polls for a location.
            if (weather == null) {
                // no weather forecast data to display
                sunriseContainer.setVisibility(View.GONE);
                rainfallContainer.setVisibility(View.GONE);
                dayForecastContainer.setVisibility(View.GONE);
                noWeatherForecastContainer.setVisibility(View.VISIBLE);
                // alphaBy adds to the current alpha, so +1 fades these in and the later -1 calls
                // fade them out.
                loadingIcon.animate().alphaBy(1).setDuration(200).start();
                loadingText.animate().alphaBy(1).setDuration(200).start();
                rotateAnimation(loadingIcon, BitmapFactory.decodeResource(getResources(), R.drawable.ic_loading), 1000);

                final String apiKey = ObnetecApplication.get(getContext()).getForecastIOApiKey();

                // The handler is created on the UI thread, so every retry runs there and may touch
                // views.
                final Handler handler = new Handler();
                final Runnable retryRunnable = new Runnable() {

                    public void run() {
                        // When offline or detached, the no-connection view is shown and another
                        // try is scheduled 30 seconds later, as long as the view exists.
                        if (!isAdded() || !NetworkUtil.isNetworkAvailable(getActivity())) {
                            if (!viewDestroyed) {
                                loadingIcon.animate().alphaBy(-1f).setDuration(400).start();
                                loadingText.animate().alphaBy(-1f).setDuration(400).start();
                                noConnection.setVisibility(View.VISIBLE);
                                noConnection.animate().setDuration(400).alphaBy(1).start();
                                handler.postDelayed(this, 30000);
                            }
                        } else if (!viewDestroyed) { // Connected: retry until a location is known or the attempts run out
                            // getLocation returns null when there is no stored location from today
                            // and no paddocks to centre on.
                            final LastRecordedLocation loc = getLocation();

                            if (loc == null) {
                                currentAttempts++;

                                // Example: with 100 allowed, failures 1 through 99 reschedule 3
                                // seconds later; on the 100th the loop stops polling and shows the
                                // no-connection view.
                                if (currentAttempts < numberAttempts) {
                                    handler.postDelayed(this, 3000);
                                } else {
                                    loadingIcon.animate().alphaBy(-1f).setDuration(400).start();
                                    loadingText.animate().alphaBy(-1f).setDuration(400).start();
                                    noConnection.setVisibility(View.VISIBLE);
                                    noConnection.animate().setDuration(600).alphaBy(1).start();
                                }
                            } else {
                                // Once a location exists, data is fetched in the background and
                                // this runnable posts no further retry.
                                populateAsync(loc.getLatLng(), apiKey);
                                handler.removeCallbacks(null);
                            }
                        }
                    }
                };
                // A zero delay runs the first attempt on a later pass of the message loop, after
                // onViewCreated has returned.
                handler.postDelayed(retryRunnable, 0);
            } else {
                Timber.d("Retrieved weather from repository: %s", weather);

                FIODaily daily = null;

                // Cached JSON is turned back into forecast objects with the same Gson setup that
                // retrieveWeatherData uses to write it.
                if (weather.getToday() != null) {
                    daily =
                        new GsonBuilder().registerTypeAdapter(FIODataPoint.class, new FIODataPointSerializer()).create().fromJson(weather.getToday(),
                            FIODaily.class);
                }

                FIOCurrently currently = null;

                // The tomorrow field holds the serialized current conditions, as written by
                // retrieveWeatherData.
                if (weather.getTomorrow() != null) {
                    currently =
                        new GsonBuilder().registerTypeAdapter(FIODataPoint.class, new FIODataPointSerializer()).create().fromJson(weather.getTomorrow(),
                            FIOCurrently.class);
                }

                updateWeatherUI(currently, daily);
                day.setText(DateUtil.getInstance().format(new Date()));
                loadingIcon.animate().alphaBy(-1f).setDuration(400).start();
                loadingText.animate().alphaBy(-1f).setDuration(400).start();
                contentView.animate().setDuration(600).alphaBy(1).start();
            }
        } catch (Exception e) {
            // Any failure during setup, including a missing bound view, ends up here and is only
            // logged.
            Timber.e(e, e.getMessage());
        }

        // Cleared so that callbacks posted above, which run after this method returns, treat the
        // view as live.
        viewDestroyed = false;
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound view fields, which is why async callbacks check viewDestroyed
        // and updateWeatherUI checks for null views.
        unbinder.unbind();
        viewDestroyed = true;
        background = null;
        // The bitmaps are only dereferenced here, not recycled; onScroll's null checks keep it
        // from using them afterwards.
        blurBitmap = null;
        cattleBitmap = null;
        refreshAnimator = null;
        fadingActionBarHelper.destroyView();
        fadingActionBarHelper = null;
        application = null;
    }

    private Weather getWeather(boolean internetAvailable) {
        // Returns the newest Weather row for the user's farm, or null when it should be refetched.
        // storedWeather is set whenever a row exists, even if null is returned.
        Weather weather = null;
        OneQuery<Weather>
            result =
            Query.one(Weather.class, "select * from Weather where tenantId = ? order by lastUpdated desc", user.getFarmName());

        if (result != null) {
            Weather singleRecordResult = result.get();

            if (singleRecordResult != null) {
                storedWeather = singleRecordResult;

                DateTime now = DateTime.now();
                DateTime lastUpdate = new DateTime(singleRecordResult.getLastUpdated());

                // Offline, a stale row is still returned because nothing newer can be fetched;
                // online, only a fresh row is returned.
                if (!isUpdateRequired(now, lastUpdate, true) || !internetAvailable) {
                    weather = singleRecordResult;
                }

                // A row without daily data cannot fill the forecast, so it counts as missing.
                if (weather != null && weather.getToday() == null) {
                    weather = null;
                }
            }
        }
        return weather;
    }

    private boolean isUpdateRequired(DateTime now, DateTime lastUpdate, boolean updatedWithin2hrs) {
        // A change of calendar day, month or year always makes the value stale.
        boolean required = lastUpdate.getDayOfMonth() != now.getDayOfMonth() ||
            lastUpdate.getMonthOfYear() != now.getMonthOfYear() ||
            lastUpdate.getYear() != now.getYear();

        // Within the same day the flag adds an hour check. Example: a last update at 09:xx with
        // now at 12:xx gives 9 < 10, so it is stale; at 11:xx, 9 < 9 is false, so data can be
        // nearly three hours old before this trips, and before 02:00 it cannot trip.
        if (!required && updatedWithin2hrs) {
            required = lastUpdate.getHourOfDay() < now.getHourOfDay() - 2;
        }
        return required;
    }

    @OnClick(R.id.mobExplorerBtn) public void onMobExplorerClick(View view) {
        // The explorer screen reads LAUNCH_LIST_TARGET to choose its list; the task and paddock
        // buttons share one activity and differ only in this value.
        triggerExplorerAction(MobFarmExplorer.class, "MOBS");

        userAnalytics.button("DashboardHome", "Mobs");
    }

    @OnClick(R.id.taskExplorerBtn) public void onTaskExplorerClick(View view) {
        triggerExplorerAction(TaskAndPaddockFarmExplorer.class, "TASKS");

        userAnalytics.button("DashboardHome", "Tasks");
    }

    @OnClick(R.id.paddockExplorerBtn) public void onPaddockExplorerClick(View view) {
        triggerExplorerAction(TaskAndPaddockFarmExplorer.class, "PASTURE_TREATMENTS");

        userAnalytics.button("DashboardHome", "Paddocks");
    }

    private void triggerExplorerAction(Class intentClass, String target) {
        // The fade override must follow startActivity so that it applies to this transition.
        Intent i = new Intent(getActivity(), intentClass);
        i.putExtra("LAUNCH_LIST_TARGET", target);
        startActivity(i);
        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @OnClick(R.id.portalExplorerBtn) public void onPortalExplorerClick(View view) {
        // The builder receives the injected account manager, and report launching is switched off
        // for this entry point.
        new PortalLauncher.Builder(getActivity(), accountManager).setLaunchReports(false).launch();

        userAnalytics.button("DashboardHome", "Portal");
    }

    @OnClick(R.id.noconnection) public void refreshNoConnection() {
        // The tap retries only when online. The loading views appear before the location lookup
        // and remain shown if it returns null.
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            refreshAnimator.start();

            loadingIcon.animate().alphaBy(1).setDuration(200).start();
            loadingText.animate().alphaBy(1).setDuration(200).start();

            LastRecordedLocation location = getLocation();

            if (location != null) {
                noConnection.animate().setDuration(200).alphaBy(-1).start();
                noConnection.setVisibility(View.GONE);
                String apiKey = ObnetecApplication.get(getContext()).getForecastIOApiKey();
                // populateAsync then fetches, saves and draws the result without any toast.
                populateAsync(new LatLng(location.getLatitude(), location.getLongtitude()), apiKey);
            }
        } else {
            Toast.makeText(getActivity(), "Cannot obtain network connectivity. Are you online?", Toast.LENGTH_SHORT).show();
        }

        // Logged on every tap, whether or not a fetch started.
        userAnalytics.button("DashboardHome", "NoConnection");
    }

    @OnClick(R.id.weatherRefresh) public void weatherRefresh() {
        refresh();

        userAnalytics.button("DashboardHome", "WeatherRefresh");
    }

    private void refresh() {
        // Without network only a toast is shown; without a location nothing happens.
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            final LastRecordedLocation location = getLocation();

            if (location != null) {
                final String apiKey = ObnetecApplication.get(getContext()).getForecastIOApiKey();
                // Runs retrieveWeatherData off the UI thread and then reports the outcome with a
                // toast; the spinner runs from onPreExecute until the finally block ends it.
                AsyncTask<Void, Void, Tuple<FIOCurrently, FIODaily>> task = new AsyncTask<Void, Void, Tuple<FIOCurrently, FIODaily>>() {

                    @Override protected void onPreExecute() {
                        refreshAnimator.start();
                    }

                    @Override protected Tuple<FIOCurrently, FIODaily> doInBackground(Void... params) {
                        return retrieveWeatherData(new LatLng(location.getLatitude(), location.getLongtitude()), apiKey);
                    }

                    @Override protected void onPostExecute(Tuple<FIOCurrently, FIODaily> weatherResult) {
                        // After onDestroyView, refreshAnimator is null and the views are unbound,
                        // so the whole callback is skipped.
                        if (!viewDestroyed) {
                            try {
                                if (weatherResult != null) {
                                    updateWeatherUI(weatherResult.k, weatherResult.v);
                                    Toast.makeText(DashboardHomeFragment.this.getActivity(), "Refreshed weather data", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(DashboardHomeFragment.this.getActivity(), "Failed to obtain weather data. Are you online?", Toast.LENGTH_SHORT)
                                        .show();
                                }
                            } catch (Exception e) {
                                Timber.e(e, e.getMessage());
                            } finally {
                                refreshAnimator.end();
                            }
                        }
                    }
                };

                // The thread pool executor lets this task run alongside other AsyncTasks instead
                // of queueing behind them on the serial default executor.
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } else {
            Toast.makeText(getActivity(), "Cannot obtain network connectivity. Are you online?", Toast.LENGTH_SHORT).show();
        }
    }

    private int getRainfallImage(double chanceOfRain) {
        // Maps a probability in 0..1 to four levels. Exactly 0 gives none, 0.1 gives very small,
        // 0.3 gives medium, and 0.5 or more gives large.
        return (chanceOfRain == 0 ? R.drawable.ic_water_none : (chanceOfRain < 0.25 ? R.drawable.ic_water_very_small : (chanceOfRain < 0.5 ? R.drawable
            .ic_water_medium : R.drawable.ic_water_large)));
    }

    private IIcon getIcon(String text) {
        // Matches the condition code case-insensitively. The three cloudy codes share one icon,
        // and null or any unmatched code falls back to the sun.
        Timber.d("getIcon(%s)", text);
        IIcon icon;
        if ("clear-day".equalsIgnoreCase(text)) {
            icon = Meteoconcs.Icon.met_sun;
        } else if ("clear-night".equalsIgnoreCase(text)) {
            icon = Meteoconcs.Icon.met_moon;
        } else if ("rain".equalsIgnoreCase(text)) {
            icon = Meteoconcs.Icon.met_rain;
        } else if ("snow".equalsIgnoreCase(text)) {
            icon = Meteoconcs.Icon.met_snow;
        } else if ("sleet".equalsIgnoreCase(text)) {
            icon = Meteoconcs.Icon.met_windy;
        } else if ("wind".equalsIgnoreCase(text)) {
            icon = Meteoconcs.Icon.met_wind;
        } else if ("fog".equalsIgnoreCase(text)) {
            icon = Meteoconcs.Icon.met_fog;
        } else if ("thunderstorm".equalsIgnoreCase(text)) {
            icon = Meteoconcs.Icon.met_cloud_flash_alt;
        } else if ("cloudy".equalsIgnoreCase(text)) {
            icon = Meteoconcs.Icon.met_clouds;
        } else if ("partly-cloudy-day".equalsIgnoreCase(text)) {
            icon = Meteoconcs.Icon.met_clouds;
        } else if ("partly-cloudy-night".equalsIgnoreCase(text)) {
            icon = Meteoconcs.Icon.met_clouds;
        } else if ("hail".equalsIgnoreCase(text)) {
            icon = Meteoconcs.Icon.met_hail;
        } else if ("tornado".equalsIgnoreCase(text)) {
            icon = Meteoconcs.Icon.met_cloud_flash;
        } else {
            icon = Meteoconcs.Icon.met_sun;
        }
        return icon;
    }

    private void rotateAnimation(ImageView image, Bitmap bitmap, int speed) {
        // The pivot is half the bitmap's pixel size, measured from the view's top-left corner, and
        // one full turn lasts speed milliseconds.
        RotateAnimation animation = new RotateAnimation(0, 360, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        animation.setDuration(speed);
        animation.setRepeatCount(RotateAnimation.INFINITE);
        animation.setInterpolator(new LinearInterpolator(getActivity(), null));
        animation.setRepeatMode(RotateAnimation.INFINITE);
        image.setAnimation(animation);
        image.setImageBitmap(bitmap);
        animation.start();
    }

    private void populateAsync(final LatLng location, final String apiKey) {
        // Fetches weather for the given point in the background like refresh, but without toasts
        // or the spinner; the first-load retry loop and the no-connection tap use it.
        AsyncTask<Void, Void, Tuple<FIOCurrently, FIODaily>> task = new AsyncTask<Void, Void, Tuple<FIOCurrently, FIODaily>>() {

            @Override protected Tuple<FIOCurrently, FIODaily> doInBackground(Void... params) {
                return retrieveWeatherData(location, apiKey);
            }

            @Override protected void onPostExecute(Tuple<FIOCurrently, FIODaily> weatherResult) {
                if (!viewDestroyed) {
                    try {
                        // A null result from a failed or empty fetch still fades out the loader
                        // and reveals the content.
                        if (weatherResult != null) {
                            updateWeatherUI(weatherResult.k, weatherResult.v);
                        }

                        loadingIcon.animate().alphaBy(-1f).setDuration(400).start();
                        loadingText.animate().alphaBy(-1f).setDuration(400).start();
                        contentView.animate().setDuration(600).alphaBy(1).start();
                    } catch (Exception e) {
                        Timber.e(e, e.getMessage());

                        // Guarded with a null check, because the exception may itself have come
                        // from a missing view.
                        if (loadingIcon != null) {
                            loadingIcon.animate().alphaBy(-1f).setDuration(400).start();
                            loadingText.animate().alphaBy(-1f).setDuration(400).start();
                        }
                    }
                }
            }
        };

        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void updateWeatherUI(FIOCurrently currentWeather, FIODaily forecast) {
        // Returns without drawing when key views are null, which is the state after unbinding.
        if (day == null || temp == null || sunRise == null || sunSet == null || contentView == null) {
            return;
        }

        day.setText(DateUtil.getInstance().format(new Date()));

        FIODataPoint currentDataPoint = null;

        // The daily part is drawn only when it has at least one day. It reads days 0 and 1
        // directly, and setupWeeklyForecast reads days 1 to 5.
        if (forecast != null && forecast.days() > 0) {
            sunriseContainer.setVisibility(View.VISIBLE);
            rainfallContainer.setVisibility(View.VISIBLE);
            dayForecastContainer.setVisibility(View.VISIBLE);
            noWeatherForecastContainer.setVisibility(View.GONE);
            noConnection.setVisibility(View.GONE);

            FIODataPoint todayForecast = forecast.getDay(0);
            FIODataPoint tomorrowForecast = forecast.getDay(1);

            // Sunrise and sunset arrive as seconds since the epoch and are scaled to milliseconds
            // for formatting, e.g. 1500000000 becomes 1500000000000.
            long sunRiseTime = Long.valueOf(todayForecast.sunriseTime());
            long sunSetTime = Long.valueOf(todayForecast.sunsetTime());

            sunRise.setText(String.valueOf(FormatUtils.getInstance().formatTime(sunRiseTime * 1000L)));
            sunSet.setText(String.valueOf(FormatUtils.getInstance().formatTime(sunSetTime * 1000L)));

            double chanceRainTodayVal = todayForecast.precipProbability();

            // Probabilities in 0..1 become whole percentages, e.g. 0.35 shows as 35%.
            chanceRainToday.setText(FormatUtils.getInstance().formatNoDecimal(chanceRainTodayVal * 100) + "%");
            chanceRainTodayImg.setImageResource(getRainfallImage(chanceRainTodayVal));

            double chanceRainTomorrowVal = tomorrowForecast.precipProbability();

            chanceRainTomorrow.setText(FormatUtils.getInstance().formatNoDecimal(chanceRainTomorrowVal * 100) + "%");
            chanceRainTomorrowImg.setImageResource(getRainfallImage(chanceRainTomorrowVal));

            // Forecasts for the following days
            setupWeeklyForecast(forecast);

            // Today's daily point is the fallback for the headline; current conditions, when
            // present, replace it below.
            currentDataPoint = forecast.getDay(0);
        }

        if (currentWeather != null) {
            currentDataPoint = currentWeather.get();
        }

        if (currentDataPoint != null) {
            temp.setText(FormatUtils.getInstance().formatTemp(currentDataPoint.temperature()));

            String summary = currentDataPoint.summary();
            String iconText = currentDataPoint.icon();

            // The first and last characters of the icon and summary are dropped, so a value stored
            // wrapped in quotes, such as "rain", becomes rain before the icon lookup.
            IIcon weatherIcon = getIcon(iconText.substring(1, iconText.length() - 1));

            IconicsDrawable currentDrawable = new IconicsDrawable(getActivity()).color(Color.WHITE).sizeDp(130).icon(weatherIcon);

            currentDayAnim.setImageDrawable(currentDrawable);
            currentDayAnim.setVisibility(View.VISIBLE);
            currentDaySummary.setText(summary.substring(1, summary.length() - 1));
        }
    }

    /**
     * Fills the five rows inside dayForecastContainer from forecast days 1 to 5. The first three
     * rows also feed the header highlights for the coming days.
     */
    public void setupWeeklyForecast(FIODaily daily) {
        final DateTime dt = new DateTime();

        Activity activity = getActivity();
        // Skipped when detached or unbound, since both the icon drawables and the rows depend on
        // these.
        if (activity != null && dayForecastContainer != null) {

            dayForecastContainer.setVisibility(View.VISIBLE);
            noWeatherForecastContainer.setVisibility(View.GONE);
            noConnection.setVisibility(View.GONE);
            // Starts at 1, so row i shows forecast day i + 1, where day 0 is today.
            int forecastDay = 1;

            for (int i = 0; i < 5; i++) {

                // Row i is the i-th child. Each row must hold, in order, a day label, an icon, a
                // summary, and two RelativeLayouts that each wrap a TextView, or the casts below
                // fail.
                ViewGroup dayRow = (ViewGroup) dayForecastContainer.getChildAt(i);
                FIODataPoint dailyPoint = daily.getDay(forecastDay);

                String summaryWeek = dailyPoint.summary();

                String iconWeek = dailyPoint.icon();

                IIcon weatherIcon = getIcon(iconWeek.substring(1, iconWeek.length() - 1));

                Double max = dailyPoint.temperatureMax();
                Double min = dailyPoint.temperatureMin();

                // Joda's day of week runs from 1 for Monday to 7 for Sunday. On a Wednesday (3),
                // row 0 uses index 3 and row 4 uses index 7.
                int dayInt = (dt.getDayOfWeek() - 1) + i + 1; // i = 0 for tomorrow

                String theDay = Constants.DAYS_OF_WEEK[dayInt];

                TextView dayText = (TextView) dayRow.getChildAt(0);
                ImageView daysIcon = (ImageView) dayRow.getChildAt(1);
                TextView daySummaryText = (TextView) dayRow.getChildAt(2);

                RelativeLayout highsTextLayout = (RelativeLayout) dayRow.getChildAt(3);
                // The TextView from child 3 receives the minimum and the one from child 4 the
                // maximum.
                TextView lowText = (TextView) highsTextLayout.getChildAt(0);
                RelativeLayout lowTextLayout = (RelativeLayout) dayRow.getChildAt(4);
                TextView highText = (TextView) lowTextLayout.getChildAt(0);

                dayText.setText(theDay);
                daySummaryText.setText(dailyPoint.summary().substring(1, dailyPoint.summary().length() - 1));

                // Each temperature is formatted with no decimals and suffixed with the degree
                // string resource.
                lowText.setText(FormatUtils.getInstance().formatNoDecimal(min)
                    + (getResources().getString(R.string.degress_celcius)));
                highText.setText(FormatUtils.getInstance().formatNoDecimal(max)
                    + (getResources().getString(R.string.degress_celcius)));

                IconicsDrawable dayDrawable = new IconicsDrawable(getActivity()).color(Color.WHITE).sizeDp(50).icon(weatherIcon);

                daysIcon.setImageDrawable(dayDrawable);

                IconicsDrawable highlightDrawable = new IconicsDrawable(getActivity()).color(Color.WHITE).sizeDp(60).icon(weatherIcon);

                // Only the first three rows drive the header highlights: tomorrow, the day after,
                // and the day after that.
                if (i == 0) {
                    tomorrowAnim.setVisibility(View.VISIBLE);
                    tomorrowAnim.setImageDrawable(highlightDrawable);
                    tomorrowShortTitle.setText(theDay);
                    tomorrowShortTitle.setVisibility(View.VISIBLE);
                } else if (i == 1) {
                    theDayAfterAnim.setImageDrawable(highlightDrawable);
                    theDayAfterAnim.setVisibility(View.VISIBLE);
                    theDayAfterShortTitle.setText(theDay);
                    theDayAfterShortTitle.setVisibility(View.VISIBLE);
                } else if (i == 2) {
                    theDayAfterThatAnim.setImageDrawable(highlightDrawable);
                    theDayAfterThatAnim.setVisibility(View.VISIBLE);
                    theDayAfterThatShortTitle.setText(theDay);
                    theDayAfterThatShortTitle.setVisibility(View.VISIBLE);
                }

                // Set inside the loop, so these become visible as soon as the first row is drawn.
                temp.setVisibility(View.VISIBLE); // Set the temperature to visible
                tempMetric.setVisibility(View.VISIBLE);
                day.setVisibility(View.VISIBLE); // Set the current day to visible

                forecastDay++;
            }
        }
    }

    /**
     * Runs on an AsyncTask worker thread and requests SI units. The data is saved and the pair
     * returned only when the daily list is non-empty and current conditions exist; being offline,
     * an empty result or an exception all yield null.
     */
    private Tuple<FIOCurrently, FIODaily> retrieveWeatherData(LatLng location, String apiKey) {
        boolean networkAvailable = NetworkUtil.isNetworkAvailable(getContext());
        Tuple<FIOCurrently, FIODaily> weatherResult = null;

        try {
            if (networkAvailable) {
                ForecastIO io = new ForecastIO(String.valueOf(location.latitude), String.valueOf(location.longitude), apiKey);
                io.setUnits("si");

                // Both wrappers read from the same request object.
                FIODaily daily = new FIODaily(io);
                FIOCurrently currently = new FIOCurrently(io);

                if (daily.days() > 0 && currently.get() != null) {
                    Weather weather;
                    // Reusing storedWeather keeps a single row per farm; a new row gets the farm
                    // name as both its tenant id and its uuid.
                    if (storedWeather != null) {
                        weather = storedWeather;
                    } else {
                        weather = AssetFactory.create(Weather.class);
                        weather.setTenantId(user.getFarmName());
                        weather.setUuid(user.getFarmName());
                    }

                    // Current conditions go into the tomorrow field and the daily list into the
                    // today field; the cached path in onViewCreated reads them back the same way.
                    weather.setTomorrow(new GsonBuilder().registerTypeAdapter(FIODataPoint.class, new FIODataPointSerializer()).create().toJson(currently));
                    weather.setToday(new GsonBuilder().registerTypeAdapter(FIODataPoint.class, new FIODataPointSerializer()).create().toJson(daily));
                    // This epoch-millisecond save time is what getWeather and onStart check for
                    // age.
                    weather.setLastUpdated(new Date().getTime());
                    weather.save();

                    weatherResult = new Tuple<>(currently, daily);
                }
            }
        } catch (Exception e) {
            Timber.e(e, "Error retrieving weather data.");
        }
        return weatherResult;
    }

    /**
     * Resolves the farm's location from, in order, the in-memory cache, the newest stored record
     * if it was recorded today, or else the centre of the farm's paddock bounds, saved with
     * today's date. Returns null when none applies. A missing timezone label starts an
     * asynchronous reverse geocode before returning.
     */
    public LastRecordedLocation getLocation() {
        LastRecordedLocation location = tenantToLocation.get(user.getFarmName());
        if (location == null) {
            final OneQuery<LastRecordedLocation>
                result =
                Query.one(LastRecordedLocation.class, "select * from LastRecordedLocation where tenantId = ? order by recordDate DESC", user.getFarmName());
            LastRecordedLocation storedLocation = result.get();

            DateTime now = DateTime.now();

            if (storedLocation != null) {
                DateTime lastUpdate = new DateTime(storedLocation.getRecordDate());

                // The false flag makes only a calendar-day change stale, so a location recorded
                // earlier today is reused.
                if (!isUpdateRequired(now, lastUpdate, false)) {
                    location = storedLocation;
                }
            }

            if (location == null) {
                // Calculate the center point within the farm
                List<Pasture> paddocks = Domain.get(Pasture.class, null, user.getFarmName());

                if (paddocks != null && paddocks.size() > 0) {
                    LatLngBounds bounds = DomainGenerator.getBounds(paddocks);
                    LatLng latLng = bounds.getCenter();


                    if (storedLocation == null) {
                        storedLocation = AssetFactory.create(LastRecordedLocation.class);
                    }

                    // When the centre moves, the old label no longer applies, so it is cleared and
                    // the geocode below refills it.
                    if (storedLocation.getLatitude() != latLng.latitude || storedLocation.getLongtitude() != latLng.longitude) {
                        storedLocation.setTimezone(null);
                    }

                    storedLocation.setLatitude(latLng.latitude);
                    storedLocation.setLongtitude(latLng.longitude);
                    // Stamping now keeps this location fresh for the rest of today.
                    storedLocation.setRecordDate(now.getMillis());
                    storedLocation.setTenantId(user.getFarmName());

                    storedLocation.save();

                    location = storedLocation;
                }
            }

            if (location != null) {
                // Cached per farm so later calls in this fragment skip the query and the
                // recomputation.
                tenantToLocation.put(user.getFarmName(), location);
            }
        }

        // Also runs for cached locations, so a label that was never filled is requested again on
        // later calls.
        if (location != null && location.getTimezone() == null) {
            updateTimezone(location);
        }

        return location;
    }

    /**
     * Reverse-geocodes the location to at most one address, stores locality and admin area on the
     * record, and shows them; does nothing when offline.
     */
    public void updateTimezone(final LastRecordedLocation storedLocation) {
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            if (locationProvider == null) {
                locationProvider = new ReactiveLocationProvider(getActivity());
            }

            // bindActivity ties delivery to the activity's lifecycle, and subscribeOn moves the
            // geocode and the save onto the IO scheduler.
            AndroidObservable
                // Bind to the activity
                .bindActivity(this.getActivity(), locationProvider.getGeocodeObservable(storedLocation.getLatitude(), storedLocation.getLongtitude(), 1)
                .map(new Func1<List<Address>, Address>() {

                    @Override public Address call(List<Address> addresses) {
                        // Keeps only the first address, or null when the geocoder returns none.
                        return addresses != null && !addresses.isEmpty() ? addresses.get(0) : null;
                    }
                }).map(new Func1<Address, String>() {

                    @Override public String call(Address address) {
                        // Example: locality X and admin area Y give "X, Y"; a missing part appears
                        // as the text null through string concatenation.
                        String timezone = address.getLocality() + ", " + address.getAdminArea();

                        storedLocation.setTimezone(timezone);
                        // The save runs on the IO thread, before the result reaches the main
                        // thread.
                        storedLocation.save();

                        return timezone;
                    }
                })
                    // put the async job on the IO threadpool
                .subscribeOn(Schedulers.io()))
                // observe the results on the UI thread
                .observeOn(AndroidSchedulers.mainThread())
                // Subscribe to the results and display if a result is present.
                .subscribe(new Action1<String>() {

                    @Override public void call(String address) {
                        // The label is set only while the view exists and the text is non-empty.
                        if (!viewDestroyed && address != null && address.length() > 0) {
                            timeZone.setText(address);
                        }
                    }
                }, new ErrorHandler());
        }
    }

    @OnClick(R.id.forecastLink) public void onForecastLinkClick(View v) {
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            // The attribution dialog appears only when online, and its positive button opens the
            // forecast provider's site.
            AlertDialog
                alertDialog =
                new AlertDialog.Builder(getActivity()).setTitle(getActivity().getString(R.string.homepage__forecastio_attribution_dialog_title))
                    .setMessage(R.string.homepage__forecastio_attribution_dialog_desc)
                    .setPositiveButton(getActivity().getString(R.string.app__button__yes), new DialogInterface.OnClickListener() {

                        @Override public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://forecast.io/"));
                            getActivity().startActivity(i);
                        }
                    }).setNeutralButton(getActivity().getString(R.string.dialog_btn_cancel), new DialogInterface.OnClickListener() {

                        @Override public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
            alertDialog.show();
        }

        // Counted on every tap, including offline taps that show no dialog.
        userAnalytics.button("DashboardHome", "Forecast");
    }

    /**
     * Logs geocode errors at debug level and swallows them, so the timezone label stays as it was.
     */
    private class ErrorHandler implements Action1<Throwable> {
        @Override public void call(Throwable throwable) {
            Timber.d(throwable, throwable.getMessage());
        }
    }
}
