/*
 * Activity that shows the account tied to the signed-in user with its last sync date, and lets the
 * user start a manual sync through RestSyncService. onStart starts and binds the service, and the
 * connection stores it and sets restSyncServiceBound, which every other service call checks first.
 * A button click checks the network and the service's busy state, shows a progress dialog and
 * calls sync with a listener. Progress and completion arrive as @Subscribe events, moved onto the
 * UI thread, and update the dialog, status text and date label. An authorisation error invalidates
 * the cached token once, asks AccountManager for a new one and retries the sync.
 */
package com.obnetec.app.activity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.obnetec.R;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.domain.Domain;
import com.obnetec.app.eventbus.Subscribe;
import com.obnetec.app.module.UserAnalytics;
import com.obnetec.app.rest.sync.RestSyncService;
import com.obnetec.app.util.AccountUtil;
import com.obnetec.app.util.FormatUtils;
import com.obnetec.app.util.NetworkUtil;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.sync.SyncTask;

import javax.inject.Inject;

public class SyncAccountPage extends BaseActivity {
    @Inject UserAnalytics userAnalytics;

    @BindView(R.id.picture) ImageView avatar;
    @BindView(R.id.name) TextView accountName;
    @BindView(R.id.dateSynced) TextView dateSynced;
    @BindView(R.id.startBackup) Button startSync;
    @BindView(R.id.status) TextView statusText;

    /**
     * Set only in onServiceConnected and cleared in onStop or onServiceDisconnected, so
     * restSyncService is usable only while this is true.
     */
    private boolean restSyncServiceBound = false;
    private RestSyncService restSyncService = null;
    /**
     * Created once by startShowingProgress and then reused, shown again and dismissed across
     * syncs.
     */
    ProgressDialog progressDialog;
    /**
     * Limits token renewal to one attempt for each run of consecutive authorisation errors.
     */
    private boolean reauthenticationAttempted = false;

    @Override
    protected int getView() {
        return R.layout.sync_account_page;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ObnetecApplication.get(this).inject(this);

        Animation rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_center);
        rotateAnimation.setRepeatCount(Animation.INFINITE);

        final Account account = AccountUtil.getAccount(this, user.get().getEmailAddress());
        accountName.setText(account.name);

        // This local User shadows the inherited user only from this point on, so the user.get()
        // call above still reads the inherited one.
        User user = Domain.getUserByEmail(account.name);
        updateSyncDateLabel(account, user);

        // Starts each new activity instance with a fresh re-authentication attempt.
        reauthenticationAttempted = false;

        startSync.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                performSync(view);
            }

            private void performSync(final View view) {
                // Until the service connection has arrived, a click does nothing at all, with no
                // message.
                if (restSyncServiceBound) {
                    if (NetworkUtil.isNetworkAvailable(SyncAccountPage.this)) {
                        // Disable Sync button
                        view.setEnabled(false);
                        view.setAlpha(0.2f);

                        // If a sync is already running, no second one starts and the button stays
                        // dimmed until progressUpdateComplete re-enables it on the completion
                        // event.
                        if (!restSyncService.isSyncing()) {
                            userAnalytics.event("Sync started - Manual");
                            startShowingProgress();
                            final User user = Domain.getUserByEmail(account.name);
                            restSyncService.sync(user, account, userAnalytics, new RestSyncService.SyncStatusListener() {
                                @Override
                                public void onFinished(String error) {
                                    if (error != null) {
                                        String reportError = error;
                                        // Example: a 150-character error is cut to its first 99
                                        // characters before it goes to analytics.
                                        if (reportError.length() > 100) {
                                            reportError = reportError.substring(0, 99);
                                        }
                                        userAnalytics.event("Sync Error - Manual", UserAnalytics.attribute("Error", reportError));
                                    }

                                    // Enable Sync button
                                    // onFinished() may occur while the activity/view has been destroyed
                                    if (!isDestroyed()) {
                                        view.setEnabled(true);
                                        view.setAlpha(1.0f);
                                    }
                                }

                                @Override
                                public void onAuthorisationError() {
                                    // The flag and the button are changed on the UI thread because
                                    // this callback may run on another thread.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The first authorisation error renews the token and
                                            // retries. A second error in a row resets the flag and
                                            // gives up, so a third error would try again.
                                            if (!reauthenticationAttempted) {
                                                reauthenticationAttempted = true;
                                                attemptReauthentication(view);
                                            }
                                            else {
                                                // Already tried once; reset flag for next time
                                                reauthenticationAttempted = false;
                                            }

                                            // Enable Sync button
                                            view.setEnabled(true);
                                            view.setAlpha(1.0f);
                                        }
                                    });
                                }
                            });
                        }
                    }
                    else {
                        Toast.makeText(SyncAccountPage.this, "Network connection could not be established. Please check your network settings.",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }

            // Without a current account nothing happens here, and the caller re-enables the button
            // anyway.
            private void attemptReauthentication(final View view) {
                final AccountManager accountManager = AccountManager.get(SyncAccountPage.this);
                Account currentAccount = AccountUtil.getCurrentAccount(SyncAccountPage.this);
                if (currentAccount != null) {
                    // The cached token is read and invalidated first, so getAuthToken cannot hand
                    // the same expired token back and must fetch or prompt for a new one.
                    String expiredToken = accountManager.peekAuthToken(currentAccount, "Full access");
                    accountManager.invalidateAuthToken(currentAccount.type, expiredToken);

                    // Passing the activity lets AccountManager start its own login screen when
                    // needed. The null handler makes the callback run on the main thread, so Toast
                    // and performSync are called from there.
                    accountManager.getAuthToken(currentAccount, "Full access", null, SyncAccountPage.this, new AccountManagerCallback<Bundle>() {
                        @Override
                        public void run(AccountManagerFuture<Bundle> currentAccountFuture) {
                            try {
                                // The future is complete when this callback runs, so getResult
                                // returns at once. It throws if the user cancels or authentication
                                // fails, and the catch below handles that.
                                Bundle currentAccountTokenBundle = currentAccountFuture.getResult();
                                String token = currentAccountTokenBundle.getString(AccountManager.KEY_AUTHTOKEN);
                                if (token != null) {
                                    // Authentication completed. Try sync again with the new auth token.
                                    performSync(view);
                                }
                                else {
                                    Toast.makeText(SyncAccountPage.this, "Login failed. Please try again.", Toast.LENGTH_SHORT).show();
                                }
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(SyncAccountPage.this, "Login failed. Please try again.", Toast.LENGTH_SHORT).show();
                            }

                        }
                    }, null);
                }
            }
        });
    }

    private void updateSyncDateLabel(Account account, User user) {
        SyncTask syncTask = Domain.findSyncTask(account.name, user.getFarmName());
        // A missing task, or a lastSynced of zero or less, shows "Never". Any positive value is
        // treated as a timestamp and formatted.
        if (syncTask != null && syncTask.getLastSynced() > 0) {
            dateSynced.setText(FormatUtils.getInstance().formatDateForLog(syncTask.getLastSynced()));
        } else {
            dateSynced.setText("Never");
        }
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        // Start and bind to RestSyncService
        Intent restSyncServiceIntent = new Intent(this, RestSyncService.class);
        // The service is started as well as bound, so it keeps running a sync after onStop unbinds
        // it.
        startService(restSyncServiceIntent);
        bindService(restSyncServiceIntent, restSyncServiceConnection, Context.BIND_AUTO_CREATE);
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        if (restSyncServiceBound) {
            unbindService(restSyncServiceConnection);
            // The flag is cleared here because unbinding does not trigger onServiceDisconnected.
            restSyncServiceBound = false;
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing the dialog before the activity is destroyed keeps its window from outliving
        // the activity.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    private void startShowingProgress() {
        if (progressDialog == null) {
            // The dialog is indeterminate and cannot be cancelled, so it stays until
            // progressUpdateComplete dismisses it.
            progressDialog = ProgressDialog.show(SyncAccountPage.this, "Syncing data", "Initializing data sync ...", true, false);
            statusText.setText("Initiating sync ...");
        } else {
            // On reuse, the dialog text is refreshed from the service's current phase before it is
            // shown again.
            progressUpdateEvent();
            progressDialog.show();
        }
    }

    private void progressUpdateComplete(String error) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // An error clears the date label, while success reads the last-sync date again from the
        // stored sync task.
        if (error != null) {
            Toast.makeText(SyncAccountPage.this, error, Toast.LENGTH_LONG).show();
            statusText.setText("Error. Please try again.");
            dateSynced.setText("");
        } else {
            statusText.setText("Backup complete");
            Account account = AccountUtil.getAccount(this, user.get().getEmailAddress());
            User user = Domain.getUserByEmail(account.name);
            updateSyncDateLabel(account, user);
        }
        // The button is re-enabled on success and on error.
        startSync.setEnabled(true);
        startSync.setAlpha(1.0f);
    }

    private void progressUpdateEvent() {
        // Without a bound service or an existing dialog there is nothing to read from or to
        // update, so nothing happens.
        if (restSyncServiceBound && progressDialog != null) {
            RestSyncService.SyncPhase phase = restSyncService.getSyncPhase();
            String pic = restSyncService.getSyncingPic();
            int current = restSyncService.getSyncCurrent();
            int total = restSyncService.getSyncTotal();
            String message;
            String type = "";
            // This first switch picks only the title suffix. It has no default, so any other phase
            // leaves the suffix empty.
            switch (phase) {
                case farmData:
                case preparingFarmData:
                    type = " farm data";
                    break;
                case images:
                case preparingImages:
                    type = " images";
            }
            switch (phase) {
                case farmData:
                    // Example: phase images, current 3, total 10 and pic "Farm" give the title
                    // "Syncing Farm images" and the message "[2 of 2] Syncing Pictures & video 3
                    // of 10 item(s) ...".
                    message = String.format("[1 of 2] Syncing %s of %s item(s) ...", current, total);
                    break;
                case images:
                    message = String.format("[2 of 2] Syncing Pictures & video %s of %s item(s) ...", current, total);
                    break;
                case preparingFarmData:
                    message = "Preparing farm data sync...";
                    break;
                case preparingImages:
                    message = "Preparing image sync...";
                    break;
                default:
                    message = "Initializing data sync ...";
                    break;
            }
            String title = "Syncing " + pic + type;
            progressDialog.setTitle(title);
            progressDialog.setMessage(message);
            statusText.setText(message);
        }
    }

    @Subscribe
    public void onSyncProgressEvent(RestSyncService.SyncStatusEvent event) {
        // Bus events can arrive off the UI thread, and this handler touches views, so the work is
        // posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressUpdateEvent();
            }
        });
    }

    @Subscribe
    public void onSyncCompleteEvent(final RestSyncService.SyncCompleteEvent info) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressUpdateComplete(info.error);
            }
        });
    }

    private ServiceConnection restSyncServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // The cast works only if RestSyncService returns this binder type from onBind.
            RestSyncService.RestSyncServiceBinder binder = (RestSyncService.RestSyncServiceBinder) service;
            restSyncService = binder.getService();
            restSyncServiceBound = true;

            // When the page is reopened during a running sync, the button is dimmed and the
            // progress dialog is shown again.
            if (restSyncService.isSyncing()) {
                startSync.setEnabled(false);
                startSync.setAlpha(0.2f);
                startShowingProgress();
            }
        }
        
        @Override
        public void onServiceDisconnected(ComponentName className) {
            restSyncServiceBound = false;
        }
    };
}
