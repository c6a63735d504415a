package com.obnetec.app.rest.sync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;

import com.obnetec.R;
import com.obnetec.api.capability.Syncable;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.account.AuthorizationException;
import com.obnetec.app.album.AlbumService;
import com.obnetec.app.album.PictureType;
import com.obnetec.app.domain.Domain;
import com.obnetec.app.domain.DomainService;
import com.obnetec.app.eventbus.Bus;
import com.obnetec.app.http.HttpRequest;
import com.obnetec.app.module.UserAnalytics;
import com.obnetec.app.rest.api.Outcome;
import com.obnetec.app.rest.api.remote.RemoteVersionService;
import com.obnetec.app.services.ServiceProviders;
import com.obnetec.app.services.mob.MobStateService;
import com.obnetec.app.sync.ThreadTypes;
import com.obnetec.app.util.AccountUtil;
import com.obnetec.app.util.NetworkUtil;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.place.Pasture;
import com.obnetec.domain.model.place.UserFarm;
import com.obnetec.domain.model.record.SyncSumAndCount;
import com.obnetec.domain.model.sync.Sync;
import com.obnetec.domain.model.sync.SyncTask;
import com.obnetec.domain.model.task.Task;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

import timber.log.Timber;

public class RestSyncService extends Service {
	private final static int SYNC_NOTIFICATION_ID = 82349479;
	public final static String SYNC_ALL_ACCOUNTS = "SYNC_ALL_ACCOUNTS";
	/**
	 * Order matters: the first non-empty value is used.
	 */
	private static final String[] SERIAL_PROPERTIES = { "ril.serialnumber", "sys.serialnumber", "ro.serialno" };
	private static final String BEARER = "Bearer ";
	/**
	 * Read timeout for catalog listings. Downloads use 5000 less.
	 */
	private static final int TIMEOUT = 25000;
	@Inject
	Bus eventBus;

	@Inject
	AlbumService albumService;

	@Inject
	DomainService domainService;

	@Inject
	MobStateService mobStateService;

	@Inject
	UserAnalytics userAnalytics;

	Map<String, Syncable> localSyncItemsMap = new HashMap<String, Syncable>();
	Map<String, Syncable> remoteSyncItemsMap = new HashMap<String, Syncable>();
	private List<SyncSumAndCount> latestRemoteSyncSumAndCount = new ArrayList<SyncSumAndCount>();
	private final AtomicBoolean syncActive = new AtomicBoolean();
	// Used to keep track of current status.
	private String statusPic = "";
	private SyncPhase statusPhase = SyncPhase.complete;
	private int statusCurrent = 0;
	private int statusTotal = 0;

	/**
	 * These start as null, so the first updateStatus always posts a notification.
	 */
	private String previousNotifiedPic;
	private SyncPhase previousNotifiedPhase;

	public String getSyncingPic() {
		return statusPic;
	}

	public SyncPhase getSyncPhase() {
		return statusPhase;
	}

	public int getSyncCurrent() {
		return statusCurrent;
	}

	public int getSyncTotal() {
		return statusTotal;
	}

	/**
	 * The event is posted for every progress step. The notification is rebuilt only when the PIC
	 * or phase changes. This is called from the sync worker thread.
	 */
	private void updateStatus() {
		// send message to update loading screen
		eventBus.post(new SyncStatusEvent());
		if (!statusPic.equals(previousNotifiedPic) || !statusPhase.equals(previousNotifiedPhase)) {
			previousNotifiedPic = statusPic;
			previousNotifiedPhase = statusPhase;
			String title = "ObneTec Cloud Sync";
			String text;
			switch (statusPhase) {
				case preparingFarmData:
				case farmData:
					text = "Syncing farm data for " + statusPic;
					break;
				case preparingImages:
				case images:
					text = "Syncing images for " + statusPic;
					break;
				default:
					text = "Initialising sync...";
					break;
			}
			final NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			notificationManager.notify(SYNC_NOTIFICATION_ID, buildNotification(title, text));
		}
	}

	private final IBinder binder = new RestSyncServiceBinder();

	public class RestSyncServiceBinder extends Binder {
		public RestSyncService getService() {
			return RestSyncService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		ObnetecApplication.get(this).inject(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		int result = super.onStartCommand(intent, flags, startId);
		// If user requests it sync all accounts now
		if (intent != null) {
			if (SYNC_ALL_ACCOUNTS.equals(intent.getAction())) {
				final ObnetecApplication application = ObnetecApplication.get(this);
				final User user = application.getLoggedInUser();
				if (user != null) {
					final UserAnalytics userAnalytics = application.get(UserAnalytics.class);
					attemptSync(user, userAnalytics, new SyncStatusListener() {
						@Override
						public void onAuthorisationError() {
							userAnalytics.event("Sync Error - Auto", UserAnalytics.attribute("Error", "AuthorisationError"));
							// invalidate auth token and try to sync again
							new Handler(Looper.getMainLooper()).post(new Runnable() {
								@Override
								public void run() {
									final AccountManager accountManager = AccountManager.get(RestSyncService.this);
									final Account account = AccountUtil.getCurrentAccount(RestSyncService.this);
									if (account != null) {
										// Must be the same token type that blockingGetAuthToken
										// requests, or the invalidated token would not be the one
										// that failed.
										String auth = accountManager.peekAuthToken(account, "Full access");
										accountManager.invalidateAuthToken(account.type, auth);
										// The retry listener only records analytics, so at most
										// one retry happens.
										attemptSync(user, userAnalytics, new SyncStatusListener() {
											@Override
											public void onAuthorisationError() {
												userAnalytics.event("Sync Error - Auto",
														UserAnalytics.attribute("Error", "2x AuthorisationError"));
											}
										});
									}
								}
							});
						}
					});
				}
			}
		}
		return result;
	}

	/**
	 * Does nothing when a sync is running or no account matches the email. The listener is then
	 * never called.
	 */
	private void attemptSync(final User user, final UserAnalytics userAnalytics, final SyncStatusListener listener) {
		if (!syncActive.get()) {
			Account account = AccountUtil.getAccount(this, user.getEmailAddress());
			if (account != null) {
				sync(user, account, userAnalytics, listener);
			}
		}
	}

	/**
	 * Stored as the title of new SyncTasks.
	 */
	@SuppressLint("HardwareIds")
	private String getAndroidId() {
		return android.provider.Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * TreeSet merges a farm name equal to a PIC and syncs tenants in sorted order. The user's farm
	 * name is treated as a PIC.
	 */
	private Set<String> pics(Account account) {
		// the user's own farm name plus the PICs of all farms of the account
		final TreeSet<String> pics = new TreeSet<String>();
		final User user = Domain.getUserByEmail(account.name);
		pics.add(user.getFarmName());
		final List<UserFarm> persistedUserFarms = Domain.findUserFarms(user.getUuid());
		for (UserFarm userFarm : persistedUserFarms) {
			pics.add(userFarm.getPic());
		}
		return pics;
	}

	/**
	 * A run moves through initial, then the farm-data phases per tenant, then the image phases.
	 * The preparing and working phases share notification text.
	 */
	public enum SyncPhase {initial, preparingFarmData, farmData, preparingImages, images, complete}

	// Build the standard notification
	private Notification buildNotification(String title, String text) {
		return new NotificationCompat.Builder(this).setSmallIcon(R.drawable.ic_stat_sync).setContentTitle(title).setContentText(text).build();
	}

	public boolean isSyncing() {
		return syncActive.get();
	}

	/**
	 * Sync all farms for the current user.
	 *
	 * @param user         current user
	 * @param listener     called when sync complete
	 * @param userAnalytics the userAnalytics to use
	 */
	public void sync(final User user, final Account account, final UserAnalytics userAnalytics, final SyncStatusListener listener) {
		Timber.d("sync(%s)", account);
		sync(user, account, userAnalytics, listener, pics(account));
	}

	public void sync(final User user, final Account account, final UserAnalytics userAnalytics, final SyncStatusListener listener, String pic) {
		Timber.d("sync(%s, %s)", account, pic);
		sync(user, account, userAnalytics, listener, Collections.singleton(pic));
	}

	private void sync(final User user, final Account account, final UserAnalytics userAnalytics, final SyncStatusListener listener, final Set<String> pics) {

		// compareAndSet lets exactly one caller start a sync. A second caller gets the message
		// below instead.
		if (!syncActive.compareAndSet(false, true)) {
			String error = "A cloud backup is currently active on this notebook. Please wait for this background backup to complete before triggering a new backup.";
			listener.onFinished(error);
		} else if (account == null) {
			// The flag was already taken by compareAndSet, so it must be released here.
			syncActive.set(false);
			listener.onAuthorisationError();
		} else {
			// Uses the same ID as updateStatus so later notifications replace this one.
			startForeground(RestSyncService.SYNC_NOTIFICATION_ID, RestSyncService.this
					.buildNotification("ObneTec Cloud Sync", "Initialising sync..."));
			statusPhase = SyncPhase.initial;
			statusCurrent = 0;
			statusTotal = 0;
			updateStatus();

			new AsyncTask<Void, Void, Void>() {
				private boolean authorizationExceptionThrown = false;
				private boolean otherExceptionThrown = false;
				private boolean networkUnavailable = false;

				@Override
				protected Void doInBackground(Void... params) {
					// fetch auth token for user account
					final AccountManager accountManager = AccountManager.get(RestSyncService.this);

					ObnetecApplication app = ObnetecApplication.get(RestSyncService.this);
					SyncServiceImpl syncService = app.get(SyncServiceImpl.class);
					RemoteVersionService remoteVersionService = app.get(RemoteVersionService.class);
					String token;
					try {
						// A null token is passed on unchanged, without the Bearer prefix.
						token = accountManager.blockingGetAuthToken(account, "Full access", true);
						if (token != null) {
							token = "Bearer " + token;
						}
						// Removed in the finally block because pool threads are reused.
						ThreadTypes.setSyncThread(ThreadTypes.Types.SYNC);
						if (NetworkUtil.isNetworkAvailable(RestSyncService.this)) {
							// Created first, so the broadcast is sent even if a tenant throws. The
							// message extra is then set only if the code reached it.
							Intent result = null;
							try {
								result = new Intent("com.obnetec.sync.FINISHED_SYNC");
								List<SyncTask> syncTasks = getSyncTasksRequiringSync(account,pics);
								if ( syncTasks.isEmpty() ) {
									result.putExtra("ACTION_FINISHED_SYNC_MSG", "Sync is not required at this time.");
								} else {
									List<SyncTask> successfulSyncs = new ArrayList<SyncTask>(syncTasks.size());
									// Farm data runs for every task before any images. Only
									// tenants whose farm data returned true get images and
									// completeSync. A failed tenant therefore keeps its dirty
									// types and its server-side last-synced time.
									for (SyncTask syncTask : syncTasks) {
										statusPhase = SyncPhase.preparingFarmData;
										statusPic = syncTask.getTenantId();
										updateStatus();
										startSync(syncTask, token, remoteVersionService, userAnalytics);
										if ( doFarmDataSync(user,syncTask,syncService, userAnalytics)) {
											// Runs once per successful tenant. Tasks with no
											// tenant and no usable paddock are assigned to the
											// first tenant processed, in PIC order.
											fixBrokenTasks(user, syncTask.getTenantId());
											successfulSyncs.add(syncTask);
										}
									}
									for (SyncTask syncTask : successfulSyncs) {
										statusPhase = SyncPhase.preparingImages;
										statusPic = syncTask.getTenantId();
										updateStatus();
										doImageSync(syncTask,token);
										completeSync(syncTask, token, remoteVersionService);
									}
									// If every tenant failed, the broadcast carries no message.
									if ( !successfulSyncs.isEmpty()) {
										String msg = "Cloud backup for " + account.name + " completed successfully.";
										result.putExtra("ACTION_FINISHED_SYNC_MSG", msg);
									}
								}
							} finally {
								// Runs even when a tenant throws.
								mobStateService.invalidate();
								if ( result != null ) {
									sendBroadcast(result);
								}
							}
						} else {
							networkUnavailable = true;
						}
					} catch (AuthorizationException e) {
						Timber.e(e, e.getMessage());
						authorizationExceptionThrown = true;
						return null;
					} catch (Exception e) {
						Timber.e(e, e.getMessage());
						otherExceptionThrown = true;
						return null;
					} finally {
						// Cleared on the worker thread too, so an exception here still releases
						// the flag.
						syncActive.set(false);
						ThreadTypes.remove();
					}
					return null;
				}

				// A cancelled run releases the flag and the notification only. The listener gets
				// no callback and no SyncCompleteEvent is posted.
				@Override
				protected void onCancelled(Void result) {
					syncActive.set(false);
					stopForeground(true);
				}

				@Override
				protected void onPostExecute(Void v) {
					// These flags are the only failure signals. A tenant whose farm data returned
					// false still counts as finished, so the Sync record is saved.
					if (!authorizationExceptionThrown && !otherExceptionThrown && !networkUnavailable) {
						//SyncTasks are finished and done. So now create a Sync.
						final Date finish = new Date();
						Sync sync = new Sync();
						// The account name doubles as the Sync uuid.
						sync.setUuid(account.name);
						sync.setAccountName(account.name);
						sync.setLastPullDate(finish.getTime());
						sync.setLastPushDate(finish.getTime());
						sync.setActive(false);
						sync.save();
						listener.onFinished(null);
					}
					// Only the network case yields a message. After an exception, onFinished is
					// never called and SyncCompleteEvent carries a null error.
					String error = networkUnavailable ? "Network connection could not be established. Please check your network settings." : null;
					if (error != null) {
						listener.onFinished(error);
					}
					eventBus.post(new SyncCompleteEvent(error));
					syncActive.set(false);
					stopForeground(true);
					// send the authorization exception last so that the UI can display this lock
					// should be last because if authorizationExceptionThrown is true then this
					// hides the progress bar.
					if (authorizationExceptionThrown) {
						listener.onAuthorisationError();
					}
				}
			}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		}
	}

	private void fixBrokenTasks(User user, String fallbackPic) {
		final List<Task> badTasks = domainService.getWhereTenantIdIsNull(Task.class);
		for (Task badTask : badTasks) {
			String pic = null;
			final String paddockId = badTask.getPaddockId();
			if (paddockId != null && !paddockId.isEmpty()) {
				final Pasture paddock = domainService.getById(Pasture.class, paddockId);
				if (paddock != null) {
					pic = paddock.getTenantId();
				}
			}
			if (pic == null || pic.isEmpty()) {
				pic = fallbackPic;
			}
			badTask.setTenantId(pic);
			badTask.save(user);
			userAnalytics.event("FixBadTask", UserAnalytics.attribute("AssignedPic", pic));
		}
	}

	/**
	 * Returns one SyncTask per PIC, so the list is empty only when pics is. New tasks use -1 as
	 * the "never" marker and are saved before the server is contacted.
	 */
	private List<SyncTask> getSyncTasksRequiringSync(Account account, Set<String> pics) {
		List<SyncTask> syncTasks = new ArrayList<SyncTask>(pics.size());
		for (String pic : pics) {
			//Check for already an existing SyncTask
			SyncTask syncTask = Domain.findSyncTask(account.name, pic);
			if (syncTask == null) {
				syncTask = new SyncTask();
				syncTask.setAccountName(account.name);
				syncTask.setUuid(UUID.randomUUID().toString());
				syncTask.setIsActive(true);
				syncTask.setTenantId(pic);
				//The title holds the device id.
				syncTask.setTitle(getAndroidId());
				//This tenant (pic) is being synced for the first time, so lastSynced needs to be set to "never" which is -1
				syncTask.setLastSynced(-1L);
				syncTask.setLatestItemModDate(-1L);
				syncTask.setVersionName("1.1.21");
				syncTask.setSerialNumber(getManufacturerSerialNumber());
				syncTask.save();
				Timber.d("Syncing tablet for the first time. Created SyncTask: %s", syncTask.toString());
			} else {
				Timber.d("Syncing tablet again with task: %s", syncTask.toString());
			}
			syncTasks.add(syncTask);
		}
		return syncTasks;
	}

	/**
	 * Any response of 400 or above is raised as an AuthorizationException with 401, whatever the
	 * real code. That stops the whole run. The SyncTask is saved locally only on 201. Other codes
	 * continue unsaved. A JSON failure is logged and the sync carries on.
	 */
	private void startSync(SyncTask syncTask, final String token, final RemoteVersionService remoteVersionService, final UserAnalytics userAnalytics) throws AuthorizationException {
		String pic = syncTask.getTenantId();
		Timber.d("Initializing sync for %s", pic);
		userAnalytics.event("Sync-Start", UserAnalytics.attribute("syncPIC", pic));

		// These maps are shared fields reused per tenant. Clearing them keeps one tenant's items
		// out of the next tenant's comparison.
		localSyncItemsMap.clear();
		remoteSyncItemsMap.clear();

		// Mapper setup for calls to remote service
		ObjectMapper mapper = new ObjectMapper();
		mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
		mapper.disable(DeserializationFeature.FAIL_ON_NULL_FOR_PRIMITIVES);
		syncTask.setLastSyncStarted(new Date().getTime());
		syncTask.setVersionName("1.1.21");
		syncTask.setSerialNumber(getManufacturerSerialNumber());

		// Saving that the sync for this tenant has started remotely.
		try {
			HttpRequest httpRequest = HttpRequest.post(ServiceProviders.forTabletDataSync() + remoteVersionService.getPath(("sync")));
			httpRequest.authorization(token).acceptJson().contentType("application/json").send(mapper.writeValueAsString(syncTask));
			if (httpRequest.created()) {
				Timber.d("Sync started successfully: %s", syncTask.toString());
				syncTask.save();

			} else if (httpRequest.code() >= HttpURLConnection.HTTP_BAD_REQUEST) {
				Timber.d("Sync start save did not complete successfully. Could not send initial start SyncTask to server: %s", syncTask.toString());
				throw new AuthorizationException(HttpURLConnection.HTTP_UNAUTHORIZED, httpRequest.message());
			}
		} catch (JsonProcessingException jpe) {
			Timber.e(jpe, jpe.getMessage());
		}
	}

	/**
	 * Merges one tenant by last-modified date: the newer side wins and equal dates are skipped
	 * both ways. The remote pass runs first. The local pass walks a copy taken before it, so items
	 * just created locally from the server are not sent back. One failed item makes the result
	 * false, but the remaining items are still processed.
	 */
	private boolean doFarmDataSync(User user, SyncTask syncTask, SyncServiceImpl syncService, final UserAnalytics userAnalytics) throws AuthorizationException {
		boolean success = true;
		String pic = syncTask.getTenantId();
		String[] dirtyTypes = syncTask.getDirtyTypesList();
		// Collect the local and remote sync item's in a map and
		// preparing a list to update from the local and remote list.
		int preSkipped = prepareData(user, pic, dirtyTypes, syncService);

		List<Syncable> localList = new ArrayList<>(localSyncItemsMap.values());
		List<Syncable> remoteList = new ArrayList<>(remoteSyncItemsMap.values());

		int localListSize = localList.size();
		int remoteListSize = remoteList.size();

		Timber.d("LocalList: %s; RemoteList: %s  ", localListSize, remoteListSize);

		// The amount of items to process.
		int total = localListSize + remoteListSize + preSkipped;

		int created = 0;
		int updated = 0;
		int sentUpdate = 0;
		int sentCreate = 0;
		int skipped = preSkipped;

		statusPhase = SyncPhase.farmData;
		statusCurrent = preSkipped;
		statusTotal = total;
		updateStatus();

		// Begin updating
		Timber.d("Total sum: %s", total);

		com.obnetec.app.rest.api.Result result;
		for (Syncable remoteSyncable : remoteList) {
			Syncable localSyncable = localSyncItemsMap.get(remoteSyncable.getUuid());
			if (localSyncable != null) {
				Timber.d("Local: %s  Remote: %s", localSyncable.toString(), remoteSyncable.toString());
				// If the remote is modified later than the local, we have to update the
				// local record.
				if (remoteSyncable.getLastModifiedDate() > localSyncable.getLastModifiedDate()) {
					//update local
					result = syncService.updateLocal(remoteSyncable, pic);
					success &= Outcome.SUCCESSFUL.equals(result.getOutcome());
					Timber.d("Updated local item %s - %s", remoteSyncable, result.getOutcome());
					updated++;
				} else {
					Timber.d("Skipping update for local item %s", remoteSyncable);
					skipped++;
				}
			} else {
				// if the local item doesn't exist, create it locally
				result = syncService.createLocal(remoteSyncable, pic);
				success &= Outcome.SUCCESSFUL.equals(result.getOutcome());
				Timber.d("Created local item for %s - %s", remoteSyncable, result.getOutcome());
				created++;
			}
			statusCurrent++;
			updateStatus();
		}
		for (Syncable local : localList) {
			Syncable remoteSyncable = remoteSyncItemsMap.get(local.getUuid());
			if (remoteSyncable != null) {
				if (local.getLastModifiedDate() > remoteSyncable.getLastModifiedDate()) {
					result = syncService.updateRemote(local, pic);
					success &= Outcome.SUCCESSFUL.equals(result.getOutcome());
					Timber.d("Updated remote item %s - %s", local, result.getOutcome());
					sentUpdate++;
				} else {
					Timber.d("Skipping remote item %s", local);
				}
			} else {
				result = syncService.createRemote(local, pic);
				success &= Outcome.SUCCESSFUL.equals(result.getOutcome());
				Timber.d("Created remote item %s - %s", local, result.getOutcome());
				sentCreate++;
			}
			statusCurrent++;
			updateStatus();
		}


		// Rewrites the local catalog for every type that differed, using the sums now in the local
		// database, so the next prepareData compares against post-sync values. Index 0 is the
		// last-modified value, 1 the sum and 2 the count. The values are stored even when the
		// warning fires. The createLocal result does not affect success.
		for (SyncSumAndCount syncSumAndCount : latestRemoteSyncSumAndCount) {
			final Class model = Registry.getMapping(syncSumAndCount.getType());
			Long[] lastModSumAndSize = domainService.calculateLastModSumAndSize(model, pic);
			if (syncSumAndCount.getLastModifiedDate() > lastModSumAndSize[0]) {
				Timber.w("Mod date of local is still behind remote after sync. Farm: %s, For type: %s", pic, syncSumAndCount.getType());
			}
			syncSumAndCount.setLastModifiedDate(lastModSumAndSize[0]);
			syncSumAndCount.setSum(lastModSumAndSize[1]);
			syncSumAndCount.setCount(lastModSumAndSize[2]);
			syncService.createLocal(syncSumAndCount, pic);
		}

		userAnalytics.event("SyncEnd",
				UserAnalytics.attribute("syncPIC", pic),
				UserAnalytics.attribute("total", total),
				UserAnalytics.attribute("created", created),
				UserAnalytics.attribute("updated", updated),
				UserAnalytics.attribute("sentUpdate", sentUpdate),
				UserAnalytics.attribute("sentCreate", sentCreate),
				UserAnalytics.attribute("skipped", skipped));
		return success;
	}

	/**
	 * The total is local files plus server catalog entries across all types. This matches
	 * handleFiles, which advances progress once per local file and once per catalog entry. Always
	 * returns true, because handleFiles catches its own errors.
	 */
	private boolean doImageSync(SyncTask syncTask, String token) throws AuthorizationException {
		String pic = syncTask.getTenantId();

		// Handle the functional aspects of uploading.
		Timber.d("Initializing image sync for %s", pic);
		int remoteFiles = getTotalCombinedFiles(pic, token);
		List<File> localFiles = albumService.getAllFiles(pic);
		int maxFiles = localFiles.size() + remoteFiles;
		statusPhase = SyncPhase.images;
		statusCurrent = 0;
		statusTotal = maxFiles;
		updateStatus();
		for (PictureType type : PictureType.values()) {
			handleFiles(pic, type, token);
		}
		return true;
	}

	/**
	 * If the stored SyncTask's latestItemModDate changed during the run, that newer record is sent
	 * as is, keeping its dirty types. Otherwise the dirty types are cleared. The local copy is
	 * saved only on 201. Every exception is swallowed, and the caller ignores the result.
	 */
	private boolean completeSync(SyncTask syncTask, String token, RemoteVersionService remoteVersionService) {
		boolean success = false;
		localSyncItemsMap.clear();
		remoteSyncItemsMap.clear();

		ObjectMapper mapper = new ObjectMapper();
		mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
		mapper.disable(DeserializationFeature.FAIL_ON_NULL_FOR_PRIMITIVES);
		try {
			// Grab the latest local SyncTask to preserve any newer dirtyTypes.
			SyncTask latestSyncTask = Domain.findSyncTask(syncTask.getAccountName(), syncTask.getTenantId());
			// If there is an existing SyncTask record then use it as can contain modifed task
			if ((latestSyncTask != null) && (latestSyncTask.getLatestItemModDate() != syncTask.getLatestItemModDate())) {
				syncTask = latestSyncTask;
			} else {
				syncTask.clearDirtyTypes();
			}
			syncTask.setLastSynced(new Date().getTime());
			syncTask.setVersionName("1.1.21");
			HttpRequest httpRequest = HttpRequest
					.post(ServiceProviders.forTabletDataSync() + remoteVersionService.getPath("sync"))
					.authorization(token).acceptJson().contentType("application/json").send(mapper.writeValueAsString(syncTask));
			if (httpRequest.created()) {
				Timber.d("Sync completed successfully: %s", syncTask.toString());
				syncTask.save();
				success = true;
			} else {
				Timber.w("Sync did not complete successfully. Could not send final SyncTask to server: %s", syncTask.toString());
			}
		} catch (Exception e) {
			Timber.e(e, e.getMessage());
		}
		return success;
	}

	/**
	 * Counts catalog entries. A non-200 response or any failure counts as 0.
	 */
	private int getTotalFilesFromServer(String pic, PictureType type, String token) {
		try {
			String url = String.format(ServiceProviders.forTabletDataSync() + "/tabletupload/%s/%s", pic, type.name().toLowerCase());
			HttpRequest request = HttpRequest.get(url).authorization(token);
			boolean wasOk = (request.code() == 200);
			if (wasOk) {
				String result = request.body();

				// Get count from JSON response
				ObjectMapper mapper = new ObjectMapper();
				HashMap<String, Long> mappedResult = mapper.readValue(result, new TypeReference<HashMap<String, Long>>() {
				});
				return mappedResult.size();
			}
		} catch (Exception e) {
			Timber.e(e, e.getMessage());
		}
		return 0;
	}

	private int getTotalCombinedFiles(String pic, String token) {
		int count = 0;
		for (PictureType type : PictureType.values()) {
			count += getTotalFilesFromServer(pic, type, token);
		}
		return count;
	}

	/**
	 * This function will upload pictures when 1) They are new 2) They are non-zero size and were modified more recently locally
	 * This function will download pictures when 1) They're zero size, 2) They are new on the server, 3) They have a newer modified date on the server
	 *
	 * @param pic The farm's PIC
	 * @param type The picture type
	 * @param token Auth token
	 */
	private void handleFiles(String pic, PictureType type, String token) {
		// A non-200 listing leaves this type untouched.
		String rootUrl = String.format(ServiceProviders.forTabletDataSync() + "/tabletupload/%s/%s", pic, type.name().toLowerCase());
		try {
			HttpRequest request = HttpRequest.get(rootUrl).readTimeout(TIMEOUT).authorization(token);
			int code = request.code();
			Timber.d("Response for %s dir is : %s", type.name(), code);
			if (code == HttpURLConnection.HTTP_OK) {
				String result = request.body();

				// Get remote catalog from JSON response
				ObjectMapper mapper = new ObjectMapper();
				Map<String, Long> newRemoteCatalog = mapper.readValue(result, new TypeReference<HashMap<String, Long>>() {
				});

				Timber.d("Remote list : %s", newRemoteCatalog);

				// The true flag loads the server catalog saved last sync. The false flag loads the
				// local file times recorded then. Both are copied so they can be updated here.
				Map<String, Long> previousCatalog = new HashMap<>(albumService.loadImageCatalog(pic, type, true));
				Timber.d("Previous remote list : %s", previousCatalog);
				List<File> localFiles = albumService.getAllFilesFor(pic, type);
				Timber.d("Local list : %s", localFiles);
				Map<String, Long> localTimestampCatalog = new HashMap<>(albumService.loadImageCatalog(pic, type, false));
				//Upload pic if it is a new pic or there is a local pic change
				//Download pic if it is a zero byte file known to the server
				for (File file : localFiles) {
					String fileName = file.getName();
					// Catalog files kept alongside the pictures are skipped but still advance
					// progress.
					if (fileName.startsWith("remoteCatalog-") || fileName.startsWith("localCatalog-") || fileName.equals(type.toString())) {
						statusCurrent++;
						updateStatus();
						continue;
					}
					//Get the date that is present in the previous catalog.
					Long previousCatalogTime = previousCatalog.get(fileName);
					// A missing time counts as 0, so any server time is newer.
					if (previousCatalogTime == null) {
						previousCatalogTime = 0L;
					}
					Long newCatalogTime = newRemoteCatalog.get(fileName);
					//If file has a non-zero size, upload it when it is not on the server yet or
					//has changed locally, and register it as being on the server for future reference.
					if (file.length() > 0) {
						Long filesystemLastMod = file.lastModified();
						Long previousFilesystemLastMod = localTimestampCatalog.get(fileName);
						if (previousFilesystemLastMod == null) {
							previousFilesystemLastMod = 0L;
						}
						//Check to see if we already know about the pic. If so then check if we
						//should re-upload it.
						if (newCatalogTime != null) {
							Timber.i("Initial pass %s | Local: %s Remote: %s File date: %s", fileName, previousCatalogTime, newCatalogTime, filesystemLastMod);
							// Upload file if it changed locally or the previously recorded time is newer than the remote one,
							// and the file is newer than the remote copy
							if (((filesystemLastMod > previousFilesystemLastMod) ||
									(previousCatalogTime > newCatalogTime)) &&
									filesystemLastMod > newCatalogTime) {
								final Long newRemoteLastModTime = uploadImage(pic, type, token, file);
								if (newRemoteLastModTime != null) {
									newRemoteCatalog.put(fileName, newRemoteLastModTime);
									previousCatalog.put(fileName, newRemoteLastModTime);
								} else {
									// keep the old local date so the failed upload is tried again next sync
									filesystemLastMod = previousFilesystemLastMod;
								}
							}
						} else {
							// First time upload of file to server.
							// Keep track of when file was uploaded, as the response to uploading the file is
							// what the server records as the file modified datetime. Not our local file datetime
							// as this will throw out our future comparisons.
							final Long newRemoteLastModTime = uploadImage(pic, type, token, file);
							if (newRemoteLastModTime != null) {
								newRemoteCatalog.put(fileName, newRemoteLastModTime);
								previousCatalog.put(fileName, newRemoteLastModTime);
							}
						}
						// Update local file modified date
						localTimestampCatalog.put(fileName, filesystemLastMod);
					} else {
						// A zero-byte file is downloaded if the server has it and deleted
						// otherwise.
						if (newCatalogTime != null) {
							Timber.w("Found zero byte file %s. Downloading it.", file.getName());
							downloadFile(pic, type, token, file);
							// Setting the previous time to the server time stops the second pass
							// from downloading this file again, since that pass needs it to be
							// strictly older.
							previousCatalog.put(fileName, newCatalogTime);
							localTimestampCatalog.put(fileName, file.lastModified());
						} else {
							file.delete();
						}
					}
					statusCurrent++;
					updateStatus();
				}
				/**
				 * This second pass downloads files according to the folowing criteria
				 * 1. It is a new file
				 * 2. A newer version of the file is found
				 * if the filename is in the existing local list and the remote mod time is later then take the
				 * remote file as the dominant pic.
				 */
				final Map<String, File> localFileMap = createFileMap(localFiles);
				// Walks every server name, including ones just uploaded. Their previous time now
				// equals the server time, so they are skipped. Names without a corresponding asset
				// are neither fetched nor skipped from the progress count.
				for (String name : newRemoteCatalog.keySet()) {
					Long remoteLastModDate = newRemoteCatalog.get(name);
					Long existingTime = previousCatalog.get(name);
					if (existingTime == null) {
						existingTime = 0l;
					}
					if (albumService.filenameHasCorrespondingAsset(name, type)) {
						// Lower-cased because createFileMap keys by lower-cased name.
						File f = localFileMap.get(name.toLowerCase());//we will compare the last modified at this point
						if (f != null) {
							Timber.d("Secondary pass | Local: %s, Remote: %s", f.lastModified(), newRemoteCatalog.get(name));
							if (existingTime < remoteLastModDate) {
								downloadFile(pic, type, token, f);
								localTimestampCatalog.put(name, f.lastModified());
							} else {//local is same or newer, skipping
								Timber.d("Local is same or newer, skipping %s", f.getAbsolutePath());
							}
						} else {
							File dest = albumService.getExternalStoragePublicFile(name, type, pic);
							downloadFile(pic, type, token, dest);
							localTimestampCatalog.put(name, dest.lastModified());
						}
					}
					statusCurrent++;
					updateStatus();
				}
				// Both catalogs are saved only after both passes finish. Any exception above
				// leaves them unchanged, so the next sync repeats the work for this type.
				albumService.saveImageCatalog(pic, type, true, newRemoteCatalog);
				albumService.saveImageCatalog(pic, type, false, localTimestampCatalog);
			}
		} catch (Exception e) {
			Timber.e(e, e.getMessage());
		}
	}

	private void downloadFile(String pic, PictureType type, String token, File localFile) throws IOException {
		// Encoded because the name goes into a query parameter.
		final String encoded = URLEncoder.encode(localFile.getName(), "UTF-8");
		final String downloadUrl = String.format(ServiceProviders.forTabletDataSync() + "/tabletupload/%s/%s/fetch?uuid=%s", pic, type.name().toLowerCase(), encoded);
		downloadPhotoIntoFile(pic, type, token, localFile, downloadUrl);
	}

	/**
	 * Funnel up an image
	 *
	 * @param file File to be uploaded
	 */
	private Long uploadImage(String pic, PictureType type, String token, File file) {
		// The server's response body is its new modified time for the file. A non-2xx status gives
		// null. A 2xx body that is not a number throws NumberFormatException, which ends this type
		// through handleFiles' catch.
		String url = String.format(ServiceProviders.forTabletDataSync() + "/tabletupload/%s/%s", pic, type.name().toLowerCase());
		Timber.d("Url: %s", url);
		HttpRequest req = HttpRequest.post(url).authorization(token);
		req.part("name", file.getName());
		req.part("file", "file", file);
		req.part("lastModified", "" + file.lastModified());

		final String lastModString = req.body();
		int codes = req.code();
		if (codes >= HttpURLConnection.HTTP_OK && codes < HttpURLConnection.HTTP_MULT_CHOICE) {
			Timber.d("Uploaded %s pic with name %s", type.name(), file.getName());
		} else {
			Timber.d("Failed to upload %s pic with name %s code: %s", type.name(), file.getName(), codes);
			return null;
		}
		return Long.parseLong(lastModString);
	}

	/**
	 * Download a photograph into local storage from the server. The destination file is
	 * created if it doesn't exist yet.
	 *
	 * @param propertyId  uuid of property
	 * @param type        photo type to download
	 * @param downloadUrl download url for
	 */
	private void downloadPhotoIntoFile(String propertyId, PictureType type, String token, File file, String downloadUrl) throws IOException {

		// Only the file's name is used. The destination is always rebuilt under the public
		// Pictures directory for this type and PIC. The empty file is created before fetching, so
		// a failed download leaves a zero-byte file. The next sync's first pass then downloads it
		// again or deletes it.
		final File parent = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + String.format(type.getPath(), propertyId));
		if (!parent.exists()) {
			parent.mkdirs();
		}

		final File dest = Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES + String.format(type.getPath(), propertyId) + "/" + file.getName());
		if (!dest.exists()) {
			dest.createNewFile();
		}

		// Downloads read with a timeout 5000 below TIMEOUT, that is 20000.
		final HttpRequest fetch = HttpRequest.get(downloadUrl).readTimeout(TIMEOUT - 5000).authorization(token);

		int codes = fetch.receive(dest).code();
		if (codes >= HttpURLConnection.HTTP_OK && codes < HttpURLConnection.HTTP_MULT_CHOICE) {
			Timber.d("Downloaded %s pic with file name %s", type.name(), file.getName());

			// This method calls the scanFile method of MediaScannerConnection class
			MediaScannerConnection.scanFile(this, new String[] { dest.getAbsolutePath() }, null, new MediaScannerConnection.OnScanCompletedListener() {
				@Override
				public void onScanCompleted(String path, Uri uri) {
					Timber.d("Scanned %s -> uri: %s", path, uri);
				}
			});

		} else {
			Timber.w("Couldn't download file %s Error : %s", file.getAbsolutePath(), codes);
		}
	}

	/**
	 * Keys are lower-cased, so names differing only in case collapse and the last one wins.
	 */
	private Map<String, File> createFileMap(Collection<File> files) {
		Map<String, File> map = new HashMap<>();
		for (File f : files) {
			map.put(f.getName().toLowerCase(), f);
		}
		return map;
	}

	/**
	 * Given a remote sync catalog of SyncSumAndCount, compares it with local end through each type
	 * and collects the items of the types that differ between remote and local.
	 *
	 * @return the number of items skipped because their type is already in sync
	 */
	int prepareData(User user, String pic, String[] dirtyTypes, SyncServiceImpl syncService) {

		List<SyncSumAndCount> localSyncCatalog = syncService.getLocal(SyncSumAndCount.class).getAll(pic);
		List<SyncSumAndCount> remoteSyncCatalog = syncService.getRemote(SyncSumAndCount.class).getAll(pic);

		// Start from a blank slate.
		latestRemoteSyncSumAndCount = new ArrayList<SyncSumAndCount>();

		Timber.d("The remote catalog is: %s, the local catalog is: %s", remoteSyncCatalog, localSyncCatalog);
		Collection<Store> remoteStores = syncService.getRemoteStores();
		Collection<Store> localStores = syncService.getLocalStores();

		for (Store store : remoteStores) {
			store.setUser(user);
		}
		for (Store store : localStores) {
			store.setUser(user);
		}

		Set<String> syncableTypes = new HashSet<>();
		Map<String, SyncSumAndCount> localSyncSumAndCountMap = new HashMap<>();
		Set<String> dirtyTypeSet = new HashSet<>();
		int skipped = 0;

		// Convert to Map
		for (SyncSumAndCount syncSumAndCount : localSyncCatalog) {
			localSyncSumAndCountMap.put(syncSumAndCount.getType(), syncSumAndCount);
		}

		Collections.addAll(dirtyTypeSet, dirtyTypes);

		for (SyncSumAndCount syncSumAndCount : remoteSyncCatalog) {
			//Check to see we know how to map Remote --> Local type as a non-existing type
			//may be being sent for older clients
			Timber.d("Type: %s, mapping: %s", syncSumAndCount.getType(), Registry.getMapping(syncSumAndCount.getType()));
			if (Registry.getMapping(syncSumAndCount.getType()) != null) {
				String type = syncSumAndCount.getType();
				if (!syncSumAndCount.equals(localSyncSumAndCountMap.get(type)) || dirtyTypeSet.contains(Registry.getMapping(type).getSimpleName())) {
					syncableTypes.add(syncSumAndCount.getType());

					// storing the remote sums and counts for this Tenant that are invalid and have items for this type,
					// so that these details can be updated and saved after the sync for the Tenant has completed.
					latestRemoteSyncSumAndCount.add(syncSumAndCount);
				} else {
					skipped += syncSumAndCount.getCount();
				}
			} else {
				Timber.d("Remote type %s cannot be found on the client", syncSumAndCount.getType());
			}
		}

		Timber.d("Valid Syncable types are: %s, dirtyTypeMap: %s", syncableTypes, dirtyTypeSet);
		updateMap(localSyncItemsMap, syncableTypes, localStores, pic);
		updateMap(remoteSyncItemsMap, syncableTypes, remoteStores, pic);
		return skipped;
	}

	/**
	 * Items are keyed by uuid, so a duplicate uuid across stores keeps the last one read. Only
	 * stores whose type was selected are read.
	 */
	void updateMap(Map<String, Syncable> updateMap, Set<String> syncableTypes, Collection<Store> stores, String pic) {
		for (Store store : stores) {
			String type = Registry.getReverseMapping(store.getStoreClass());
			if (syncableTypes.contains(type)) {
				for (Object item : store.getAll(pic)) {
					Syncable syncable = (Syncable) item;
					updateMap.put(syncable.getUuid(), syncable);
				}
			}
		}
	}

	/**
	 * Try to get the manufacturer serial number. For some devices, this is only available for system apps - so it should be covered
	 *
	 * @return returns empty string if no serial number can be found
	 */
	private static String getManufacturerSerialNumber() {
		String serial = "";
		try {
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", String.class, String.class);
			for (String property : SERIAL_PROPERTIES) {
				Object o = get.invoke(c, property, "");
				if (o instanceof String) {
					String value = (String) o;
					Timber.d("Serial number property '%s' returned '%s'", property, value);
					if (!value.isEmpty()) {
						return value;
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return serial;
	}

	/**
	 * The no-op defaults let callers override only what they need. onFinished(null) means the run
	 * finished without an error message.
	 */
	public static class SyncStatusListener {
		public void onFinished(String errorMessage) {
		}

		public void onAuthorisationError() {
		}
	}

	public static class SyncStatusEvent {
	}

	/**
	 * The error is non-null only when the network was unavailable.
	 */
	public static class SyncCompleteEvent {
		public final String error;

		private SyncCompleteEvent(String error) {
			this.error = error;
		}
	}

}
