/*
 * Android application object that, on creation, reads the API base URL and service keys from
 * manifest metadata, then sets up the database, the bitmap cache, the dependency graph, the event
 * bus and the account helper before initApplication injects its own fields and starts sync, crash
 * reporting and icon fonts. The order matters: the object graph must exist before inject(this)
 * fills the @Inject fields, and the sign-out code relies on those fields. Logged-in user state
 * lives in one field that isLoggedIn, signInUser, signOutLoggedInUser and getLoggedInUser read and
 * write while holding this object's lock. The static bitmap cache and the set of missed profile
 * uuids are shared by every caller for the life of the process.
 */
package com.obnetec.app;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.support.v4.util.LruCache;
import android.util.Log;
import android.widget.Toast;

import com.obnetec.BuildConfig;
import com.obnetec.R;
import com.obnetec.app.account.AccountConstants;
import com.obnetec.app.activity.FarmAssetRenderer;
import com.obnetec.app.album.AlbumService;
import com.obnetec.app.data.Migrations;
import com.obnetec.app.domain.Domain;
import com.obnetec.app.eventbus.Bus;
import com.obnetec.app.eventbus.ThreadEnforcer;
import com.obnetec.app.module.Modules;
import com.obnetec.app.module.UserAnalytics;
import com.obnetec.app.rest.sync.RestSyncService;
import com.obnetec.app.services.PreferenceService;
import com.obnetec.app.services.ServiceProviders;
import com.obnetec.app.ui.async.LoadPasturesAsync;
import com.obnetec.app.util.AccountUtil;
import com.obnetec.app.util.CrashlyticsTree;
import com.obnetec.app.util.ImageUtils;
import com.obnetec.app.util.UIUtil;
import com.obnetec.domain.model.Tokens;
import com.obnetec.domain.model.User;
import com.obnetec.domain.persistence.Migration;
import com.obnetec.domain.persistence.Query;
import com.obnetec.domain.persistence.Sprinkles;
import com.obnetec.domain.persistence.Transaction;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.mikepenz.obnetec_typeface_library.ObneTecIcons;
import com.mikepenz.iconics.Iconics;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import dagger.ObjectGraph;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.FilenameFilter;
import java.util.HashSet;

import javax.inject.Inject;

import timber.log.Timber;

public class ObnetecApplication extends MultiDexApplication {

	/** bump this to force a migration of the db */
	public static final int DATABASE_VERSION = 46;
	/**
	 * Name given to the Bus constructed in onCreate.
	 */
	public static final String EVENTBUS = "EventBus";

	/**
	 * Set to true in onCreate only for the debug and staging build types.
	 */
	private boolean isDebug = false;

	private Bus eventBus;

	/**
	 * Both keys come from manifest metadata in onCreate and stay null when the key is absent.
	 */
	String forecastIOApiKey = null;
	String mixpanelApiToken = null;
	private ObjectGraph objectGraph;

	public static final String TAG = "ObnetecApplication";

	/**
	 * Created in setupCaches and sized in kilobytes; only getBitmap checks it for null.
	 */
	private static LruCache<String, Bitmap> mMemoryCache;
	/**
	 * Uuids whose thumbnail was missing or would not decode; getOrFindUserBitmap skips them
	 * afterwards, and nothing in this class removes entries.
	 */
	private static HashSet<String> missedProfilePictures = new HashSet<String>();

	/**
	 * Fallback returned by getUser, so that method never returns null.
	 */
	private static User anonymous = new User();
	static {
		anonymous.setFirstName("Unknown");
		anonymous.setLastName("Unknown");
		anonymous.setEmailAddress("anonymous@farmnotes.example");
		anonymous.setFarmName("Unspecified");
		anonymous.setUuid("anonymous");
	}

	/**
	 * Package-private so the Dagger adapter can assign it directly during inject(this).
	 */
	@Inject
	PreferenceService preferenceService;

	@Inject
	AlbumService albumService;

	@Inject
	FarmAssetRenderer farmAssetRenderer;

	private AccountUtil accountUtil;

	/**
	 * Cached current user; isLoggedIn loads it lazily, and the sign-in and sign-out methods
	 * replace or update it.
	 */
	User loggedInUser;

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Installed here, before onCreate, so classes in secondary dex files can be loaded.
		MultiDex.install(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Planted first so every later Timber call in startup reaches the Crashlytics tree.
		setupLogging();

		String baseURL = null;
		Context context = this.getApplicationContext();
		try {
			// Assigned before the lookup so the getString default keeps this URL when the metadata
			// has no baseURL entry.
			baseURL = "https://api.farmnotes.example";
			ApplicationInfo ai = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			baseURL = ai.metaData.getString("baseURL", baseURL);
			forecastIOApiKey = ai.metaData.getString("forecastIOAPIKey");
			mixpanelApiToken = ai.metaData.getString("mixpanelToken");
			String flavour = null;
			Timber.i("onCreate, build type: %s - Debug? %s",
					BuildConfig.BUILD_TYPE,
					BuildConfig.DEBUG);
			// For example, build type "staging" picks the STAGING banner, sets isDebug and shows a
			// toast with the banner plus versionName; a release build shows nothing.
			if("debug".equals(BuildConfig.BUILD_TYPE)) {
				flavour = "DEBUG DEBUG DEBUG DEBUG DEBUG DEBUG ";
			}
			else if("staging".equals(BuildConfig.BUILD_TYPE)){
				flavour = "STAGING STAGING STAGING STAGING ";
			}

			if(flavour != null){
				String version = context.getPackageManager().getPackageInfo(
						context.getPackageName(), 0).versionName;
				isDebug = true;
				Toast.makeText(getBaseContext(), flavour + version, Toast.LENGTH_LONG).show();
			}
		} catch (PackageManager.NameNotFoundException e) {
			// If we can't find the hidden value, fall back to the default API
			Timber.e(e, e.getMessage());
			baseURL = "https://api.farmnotes.example";
		}

		// Set before the database and object graph are created.
		ServiceProviders.setAPIURL(baseURL);
		// initialize this early
		AccountConstants.setAccountType(getString(R.string.accounts__account_type));

		// setupCaches runs before initApplication, and buildObjectGraph before it, because
		// initApplication injects this object from the graph.
		setupDatabase();
		setupCaches();
		buildObjectGraph();
		this.eventBus =  new Bus(ThreadEnforcer.ANY, EVENTBUS);
		this.accountUtil = new AccountUtil();

		initApplication();
	}

	/**
	 * The getter checks for null without the lock, and this method checks again under it, so
	 * concurrent first calls create only one tracker.
	 */
	private synchronized void initGaTracker() {
		if(mTracker == null)
		{

			mTracker = GoogleAnalytics.getInstance(this)
					.newTracker(R.xml.global_tracker);

			// Enable automatic activity tracking.
			mTracker.enableAutoActivityTracking(true);
		}
	}

	private Tracker mTracker;

	public Tracker getGoogleAnalyticsTracker()
	{
		if(mTracker == null) {
			this.initGaTracker();
		}

		return mTracker;
	}

	private MixpanelAPI mMixpanel;

	private synchronized void initMixpanelTracker()
	{
		if (this.mMixpanel == null) {
			// Uses the token read from metadata in onCreate, which may be null.
			this.mMixpanel = MixpanelAPI.getInstance(this, mixpanelApiToken);
		}
	}

	public MixpanelAPI getMixpanelTracker()
	{
		if (this.mMixpanel == null) {
			this.initMixpanelTracker();
		}

		return this.mMixpanel;
	}

	/**
	 * Code here will be ran prior to application start
	 */
	protected void initApplication() {
		// Fills preferenceService, albumService and farmAssetRenderer from the graph built in
		// onCreate.
		inject(this);
		setupBackgroundServices();
		setupDebugOptions(false);
		setupErrorHandling();

		ActivityManager am = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
		Timber.i("ObneTec Android Version Number %s", BuildConfig.VERSION_NAME);
		// Both memory class values are in megabytes.
		Timber.i("Available application heap: %s (M) large application heap: %s (M)", am.getMemoryClass(), am.getLargeMemoryClass());

		Iconics.init(getApplicationContext());
		Iconics.registerFont(new ObneTecIcons());

	}

	private void setupErrorHandling(){
		// Crash reporting is turned off whenever BuildConfig.DEBUG is true.
		final CrashlyticsCore crashlyticsCore = new CrashlyticsCore.Builder()
				.disabled(BuildConfig.DEBUG).build();

		Fabric.with(this, new Crashlytics.Builder().core(crashlyticsCore).build());
	}

	public boolean hasAccount(){
		return AccountUtil.hasCurrentAccount(this);
	}

	private void setupLogging(){
		Timber.plant(new CrashlyticsTree());
	}

	private void setupBackgroundServices() {
		// kick-off sync
		scheduleRepeatingSync();
	}

	private void scheduleRepeatingSync() {
		// Sync all accounts hourly, starting five seconds from now
		Intent intent = new Intent(this, RestSyncService.class);
		intent.setAction("SYNC_ALL_ACCOUNTS");
		// Request code 0 and flags 0 give the same PendingIntent on each start, so setRepeating
		// replaces the earlier alarm instead of adding one; the first sync runs at now plus 5000
		// ms, then every 3,600,000 ms, waking the device.
		PendingIntent pendingIntent = PendingIntent
				.getService(this, 0, intent, 0);
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
				System.currentTimeMillis() + (5 * 1000),
				(60 * 60 * 1000),
				pendingIntent);
	}

	/**
	 * Sets up the database and performs migrations if needed
	 */
	protected void setupDatabase() {
		// The first migration hands the raw database to Domain.initialize; Migrations then
		// registers and runs the rest against the same Sprinkles instance.
		Sprinkles sprinkles = Sprinkles.init(this, "obnetec.migration.db",
				DATABASE_VERSION);
		sprinkles.addMigration(new Migration() {
			@Override
			protected void doMigration(SQLiteDatabase sqLiteDatabase) {
				Domain.initialize(ObnetecApplication.this, sqLiteDatabase);
			}
		});

		Migrations migrations = new Migrations(this, sprinkles);
		migrations.runMigrations();

		Sprinkles.getDatabase();
	}

	private void setupCaches() {
		// Heap limit in kilobytes; with a 256 MB heap this is 262144, giving a 32768 KB cache,
		// which matches sizeOf also returning kilobytes.
		final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		final int cacheSize = maxMemory / 8;
		Log.i(TAG, "LRU Cache size is set to " + cacheSize);
		mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// The cache size will be measured in kilobytes rather than
				// number of items.
				return bitmap.getByteCount() / 1024;
			}
		};

		// This 92x92 circle is the default that getOrFindUserBitmap falls back to.
		String key = "NO_USER_IMAGE_KEY";
		Bitmap image = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_no_profile_pic);
		mMemoryCache.put(key, ImageUtils.getCircleBitmap(image, 92, 92));

		String key2 = "NO_MOB_IMAGE_KEY";
		Bitmap image2 = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_no_picture_placeholder_med);
		mMemoryCache.put(key2, image2);

		// Shares the same bitmap object as NO_MOB_IMAGE_KEY.
		String key3 = "NO_CHEM_IMAGE_KEY";
		mMemoryCache.put(key3, image2);

		String smallKey = "NO_MOB_IMAGE_LIST_SMALL";
		Bitmap smallImage = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_no_picture_placeholder_camera);
		mMemoryCache.put(smallKey, smallImage);

		// Finds files whose names start with "aw.temp." and logs the path of each.
		File filesDir = getFilesDir();
		Log.e(TAG, "Cleaning " + filesDir.getAbsolutePath());
		File[] tempFiles = filesDir.listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String filename) {
				return filename.startsWith("aw.temp.");
			}
		});

		for (File file : tempFiles) {
			Log.e(TAG, file.getAbsolutePath());
		}
	}

	private void setupDebugOptions(boolean enable) {
	}

	/**
	 * Returns the cached user, otherwise the first User row flagged logged in with an email,
	 * otherwise anonymous; a queried row is not stored in the field here.
	 */
	User getUser(Application app) {
		final User loggedInUser = this.loggedInUser != null
				? this.loggedInUser
				: Query.one(User.class,
				"select * from User where isLoggedIn = 1 and emailAddress IS NOT NULL").get();


		return loggedInUser != null ? loggedInUser : anonymous;
	}

	public void buildObjectGraph() {
		this.objectGraph = ObjectGraph.create(Modules.list(this));
	}

	public void inject(Object o) {
		// Building lazily lets inject and get work even if called before onCreate builds the
		// graph.
		if(objectGraph == null) {
			buildObjectGraph();
		}
		objectGraph.inject(o);
	}

	public static ObnetecApplication get(Context context) {
		// Accepts either this application or any other context, whose application context is cast.
		return context instanceof ObnetecApplication
				? (ObnetecApplication) context
				: (ObnetecApplication) context.getApplicationContext();
	}

	public <T> T get(Class<T> tClass) {
		if (objectGraph == null) {
			buildObjectGraph();
		}
		return objectGraph.get(tClass);
	}

	public AccountUtil getAccountUtil() {
		return this.accountUtil;
	}

	public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
		synchronized (mMemoryCache) {
			mMemoryCache.put(key, bitmap);
		}
	}

	public Bitmap getOrFindUserBitmap(final String uuid){
		return getOrFindUserBitmap(uuid, true);
	}
	/**
	 * Lookup order: cache by uuid; on a miss, if the uuid is not recorded as missed and a user is
	 * available, fetch the thumbnail through the album service using that user's farm name, decode
	 * it, crop it to a 92x92 circle and cache it; a null or undecodable thumbnail records the uuid
	 * as missed. Finally the placeholder is returned when nothing was found and the flag is true,
	 * otherwise null.
	 */
	public Bitmap getOrFindUserBitmap(final String uuid, boolean defaultDefaultProfilePic){
		Bitmap circleBitmap = mMemoryCache.get(uuid);

		if(circleBitmap == null && !missedProfilePictures.contains(uuid)) {
			User loggedInUser = getLoggedInUser();
			if (loggedInUser != null) {
				byte[] thumb = UIUtil.getUserThumbnail(uuid, this,
						albumService,
						loggedInUser.getFarmName());

				if (thumb != null) {
					Bitmap decodeByteArray = BitmapFactory.decodeByteArray(thumb, 0, thumb.length);
					if (decodeByteArray != null) {
						circleBitmap = ImageUtils.getCircleBitmap(decodeByteArray, 92, 92);
						addBitmapToMemoryCache(uuid, circleBitmap);
					} else {
						missedProfilePictures.add(uuid);
					}
				} else {
					missedProfilePictures.add(uuid);
				}
			}
		}

		if(circleBitmap == null && defaultDefaultProfilePic){
			circleBitmap = mMemoryCache.get("NO_USER_IMAGE_KEY");
		}
		return circleBitmap;
	}
	public Bitmap getBitmap(String key){
		return mMemoryCache != null ? mMemoryCache.get(key) : null;
	}

	public PreferenceService getPreferenceService() {
		// Fallback for calls made before injection has filled the field.
		if(preferenceService == null){
			preferenceService = new PreferenceService(this.getApplicationContext());
		}

		return preferenceService;
	}

	public Bus getEventbus() {
		return eventBus;
	}

	public User getLoggedInUser() {
		// Takes the same lock as the sign-in and sign-out methods so it never sees a half-switched
		// user.
		synchronized (this) {
			return getUser(this);
		}
	}

	public  String getForecastIOApiKey(){
		return this.forecastIOApiKey;
	}

	public boolean isLoggedIn() {
		synchronized (this) {
			// On the first call the user is loaded from the database; if that row says logged in,
			// setLoggedInUser saves it again and re-registers crash reporting, analytics and
			// remembered preferences with its stored token.
			if (loggedInUser == null) {
				loggedInUser = this.getUser(this);
				if (loggedInUser != null && loggedInUser.isLoggedIn()) {
					setLoggedInUser(loggedInUser, loggedInUser.getToken());
				}
			}

			return loggedInUser != null && loggedInUser.isLoggedIn();
		}
	}

	public boolean signOutLoggedInUser() {
		synchronized (this) {
			// make sure all on map layers that need re-rendering get cleared
			this.farmAssetRenderer.clearMarkers();
			this.farmAssetRenderer.clearHighlightedPolygon();
			this.farmAssetRenderer.clearPaddocksAndLandmarks();

			LoadPasturesAsync.clear();

			boolean success = false;
			// Returns false when there is no logged-in user.
			if (loggedInUser != null && loggedInUser.isLoggedIn()) {
				preferenceService.clearRememberedUser();
				loggedInUser.setLoggedIn(false);
				loggedInUser.setLoggedOut(true);

				// send logout event to analytics
				UserAnalytics.newInstance(this, loggedInUser).event("Logout");

				// take this out of crashlytics as well
				Crashlytics.setUserIdentifier(null);
				Crashlytics.setUserEmail(null);

				Tokens token = Domain
						.findToken(loggedInUser.getEmailAddress());
				// Token deletion and user save share one transaction; success is set only after
				// the save, so an exception finishes it with success false.
				Transaction transaction = new Transaction();
				try {
					if (token != null) {
						token.delete(transaction, getLoggedInUser());
					}
					loggedInUser.save(transaction);
					success = true;
				} finally {
					transaction.setSuccessful(success);
					transaction.finish();
				}
			}
			return success;
		}
	}

	public boolean signInUser(User selectedUser, String accessToken) {
		synchronized (this) {
			// A different, still logged-in user is marked logged in false and saved before the
			// switch; signing in the same instance skips this. The method always returns true.
			if (loggedInUser != null && loggedInUser.isLoggedIn()
					&& loggedInUser != selectedUser) {
				loggedInUser.setLoggedIn(false);
				loggedInUser.save();
			}
			setLoggedInUser(selectedUser, accessToken);
			return true;
		}
	}

	/**
	 * Called only from inside synchronized(this) blocks; saves the user, then tags crash reports,
	 * logs the analytics login and stores email, password and token as the remembered login.
	 */
	private void setLoggedInUser(User selectedUser, String accessToken) {
		Timber.i("Logging in user: %s", selectedUser);
		loggedInUser = selectedUser;
		loggedInUser.setLoggedIn(true);
		loggedInUser.setLoggedOut(false);
		loggedInUser.save();

		// send crash reporter details
		Crashlytics.setUserIdentifier(selectedUser.getUuid());
		Crashlytics.setUserEmail(selectedUser.getEmailAddress());

		UserAnalytics.newInstance(this, loggedInUser).login();

		preferenceService
				.setRememberedUser(selectedUser.getEmailAddress());
		preferenceService.setRememberedUserPassword(selectedUser
				.getPassword());
		preferenceService.setRememberedToken(accessToken);
	}

	public boolean isDebug() {
		return isDebug;
	}

	/**
	 * A debug build yields the header text, the version name and "(Debug Build)"; if the package
	 * lookup fails, StringBuilder appends "null" in place of the version.
	 */
	public String getVersionName() {

		StringBuilder version = new StringBuilder();

		version.append("ObneTec NoteBook - Version ");

		String appVersionName = null;
		try {
			appVersionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		version.append(appVersionName);
		if("debug".equals(BuildConfig.BUILD_TYPE)){
			version.append("(");
			version.append("Debug Build");
			version.append(")");
		}else if("staging".equals(BuildConfig.BUILD_TYPE)){
			version.append("(");
			version.append("Staging Build");
			version.append(")");

		}

		return version.toString();
	}
}
