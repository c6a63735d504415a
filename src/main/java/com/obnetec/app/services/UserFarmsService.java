/*
 * Lets the logged-in user switch between farms, each identified by a pic, and fetch more farms
 * from a remote service to add. showFarmSwitcher builds a dialog from stored farms plus the
 * current one, with a final "add" row. Choosing that row gets an auth token through
 * AccountManager; addNewFarm then downloads the farm list on a background task and offers only the
 * farms not yet listed. Picking a farm saves the user's new farm name, logs an analytics event and
 * notifies the Callback. The shared authRetried field limits a 401 response to one retry with an
 * invalidated token.
 */
package com.obnetec.app.services;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.obnetec.R;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.domain.Domain;
import com.obnetec.app.http.HttpRequest;
import com.obnetec.app.module.UserAnalytics;
import com.obnetec.app.util.AccountUtil;
import com.obnetec.app.util.NetworkUtil;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.place.UserFarm;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

public class UserFarmsService {

    /**
     * Built once when the class loads, so it stays fixed for the life of the class.
     */
    private static final String GET_FARMS_URL = ServiceProviders.forTabletDataSync() + "/farms";

    /**
     * Orders farms by display title, ignoring case. An untitled farm with pic "abc1" sorts as
     * "ABC1" among the titled ones.
     */
    private static final Comparator<UserFarm> USER_FARM_COMPARATOR = new Comparator<UserFarm>() {
        @Override
        public int compare(final UserFarm lhs,
                final UserFarm rhs) {
            return title(lhs).compareToIgnoreCase(title(rhs));
        }
    };

    @Inject
    AccountManager accountManager;

    @Inject
    UserAnalytics userAnalytics;

    /**
     * Set on each auth attempt from invalidateRequired and read in onPostExecute, so one chain of
     * requests retries a 401 at most once. As an instance field it is shared by every request made
     * through this service.
     */
    private boolean authRetried;

    /**
     * Injection happens here, so accountManager and userAnalytics are set before any other method
     * can use them.
     */
    public UserFarmsService(final ObnetecApplication context) {
        context.inject(this);
    }

    /**
     * Returns the dialog already shown. names has one slot more than the farm list, and that last
     * slot is the add row. For example, three farms fill names[0..2] and the add entry goes in
     * names[3].
     */
    public AlertDialog showFarmSwitcher(final Activity context,
            final Callback callback) {
        User loggedInUser = ObnetecApplication.get(context).getLoggedInUser();
        final List<UserFarm> availableFarms = availableFarms(loggedInUser);
        final String[] names = new String[availableFarms.size() + 1];
        for (int i = 0; i < availableFarms.size(); i++) {
            UserFarm userFarm = availableFarms.get(i);
            final String title = userFarm.getTitle();
            // Same fallback as title(), done inline so " (Current)" can be appended to the result.
            if (title == null || title.isEmpty()) {
                names[i] = userFarm.getPic().toUpperCase();
            } else {
                names[i] = title;
            }
            // Marks the farm whose pic matches the user's farm name, ignoring case.
            if (StringUtils.equalsIgnoreCase(userFarm.getPic(), loggedInUser.getFarmName())) {
                names[i] += " (Current)";
            }
        }
        names[availableFarms.size()] = "ADD FARM TO NOTEBOOK";

        return new AlertDialog.Builder(context)
                .setTitle(R.string.switch_farm__select__title)
                .setAdapter(new ArrayAdapter(context.getBaseContext(), R.layout.simple_list_item, names), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog,
                            final int which) {
                        // An index equal to the list size can only be the add row appended after
                        // the farms.
                        if (which == availableFarms.size()) {
                            authenticateAndLoadRemoteFarms(loggedInUser, context, availableFarms, callback, false);
                        } else {
                            String pic = availableFarms.get(which).getPic();
                            // Choosing the farm already in use does nothing: no save, no event and
                            // no callback.
                            if (!pic.equalsIgnoreCase(loggedInUser.getFarmName())) {
                                switchUserFarm(loggedInUser, pic);
                                callback.onUserFarmSwitched(loggedInUser);
                            }
                        }
                    }
                }).show();
    }

    /**
     * When invalidateRequired is true, the cached token is dropped first so that a fresh one is
     * fetched. The token arrives asynchronously in the AccountManagerCallback, which passes it on
     * to addNewFarm.
     */
    private void authenticateAndLoadRemoteFarms(final User loggedInUser,
            final Activity activity,
            final List<UserFarm> existingUserFarms,
            final Callback callback,
            boolean invalidateRequired) {
        Account account = AccountUtil.getAccount(accountManager, loggedInUser.getEmailAddress());
        // Records whether this attempt is itself the retry, so onPostExecute won't start another
        // one.
        authRetried = invalidateRequired;
        if (invalidateRequired) {
            // peekAuthToken reads the cached token without prompting; invalidating it makes the
            // getAuthToken call below fetch a new token.
            accountManager.invalidateAuthToken(account.type, accountManager.peekAuthToken(account, "Full access"));
        }
        // Passing the activity lets AccountManager show any sign-in screen itself. With a null
        // handler the callback runs on the main thread, so it can show a Toast and start the
        // AsyncTask from there.
        accountManager.getAuthToken(account, "Full access", null, activity, new AccountManagerCallback<Bundle>() {
            @Override
            public void run(final AccountManagerFuture<Bundle> future) {
                try {
                    String authtoken = future.getResult().getString(AccountManager.KEY_AUTHTOKEN);
                    // A missing or empty token ends the flow without any message.
                    if (authtoken != null && !authtoken.isEmpty()) {
                        addNewFarm(existingUserFarms, loggedInUser, authtoken, activity, callback);
                    }
                } catch (AuthenticatorException | OperationCanceledException | IOException e) {
                    // Auth failures, cancellation and I/O errors are logged and shown to the user
                    // as a long toast with the exception message.
                    Timber.e(e, e.getMessage());
                    Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }, null);
    }

    /**
     * Shared by the comparator and the add dialog, so both show the same label for untitled farms.
     */
    private static String title(final UserFarm farm) {
        String title = farm.getTitle();
        if (title == null || title.isEmpty()) {
            title = farm.getPic().toUpperCase();
        }
        return title;
    }

    /**
     * Merges stored farms with the current one. If no stored farm has the user's farm name as its
     * pic (ignoring case), a blank-titled placeholder is added so the current farm always appears.
     * Example: stored "B" and "C" with current "a" give "A" (placeholder), "B", "C". The
     * placeholder is not saved here.
     */
    private List<UserFarm> availableFarms(final User user) {
        final List<UserFarm> userFarms;
        final boolean currentMissing;

        final List<UserFarm> persistedUserFarms = Domain.findUserFarms(user.getUuid());
        final String currentPic = user.getFarmName();
        boolean injectCurrentUserFarm = true;
        for (final UserFarm userFarm : persistedUserFarms) {
            if (currentPic.equalsIgnoreCase(userFarm.getPic())) {
                injectCurrentUserFarm = false;
                break;
            }
        }
        currentMissing = injectCurrentUserFarm;
        if (currentMissing) {
            UserFarm currentUserFarm = new UserFarm();
            currentUserFarm.setUserId(user.getUuid());
            currentUserFarm.setTitle("");
            currentUserFarm.setPic(currentPic);
            // One extra slot for the placeholder.
            userFarms = new ArrayList<>(persistedUserFarms.size() + 1);
            userFarms.add(currentUserFarm);
            userFarms.addAll(persistedUserFarms);
        } else {
            userFarms = new ArrayList<>(persistedUserFarms);
        }
        // Sorting after the insert puts the placeholder in title order instead of leaving it
        // first.
        Collections.sort(userFarms, USER_FARM_COMPARATOR);
        return userFarms;
    }

    /**
     * Needs a valid token. Without a network it shows a toast and starts no request. The HTTP call
     * runs in doInBackground, off the main thread, while the dialogs are handled in onPreExecute
     * and onPostExecute.
     */
    private void addNewFarm(final List<UserFarm> existingUserFarms,
            final User user,
            final String token,
            final Activity activity,
            final Callback callback) {
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            Toast.makeText(activity, R.string.switch_farm__add__connection, Toast.LENGTH_LONG).show();
        } else {
            new AsyncTask<Void, Void, List<UserFarm>>() {
                // Per-task state: the loading dialog to dismiss and whether the server answered
                // 401.
                private AlertDialog loadingAlert = null;
                private boolean authFailed = false;

                @Override
                protected void onPreExecute() {
                    // The dialog can't be dismissed by back or outside taps, so its only exit is
                    // the cancel button, which calls cancel(true) on the task.
                    loadingAlert = new AlertDialog.Builder(activity)
                            .setTitle(R.string.switch_farm__loading__title)
                            .setMessage(R.string.switch_farm__loading__message)
                            .setCancelable(false)
                            .setPositiveButton(R.string.switch_farm__loading__cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog,
                                        final int which) {
                                    cancel(true);
                                }
                            })
                            .show();
                }

                @Override
                protected List<UserFarm> doInBackground(Void... params) {
                    List<UserFarm> userFarms;
                    try {
                        HttpRequest request = HttpRequest.get(GET_FARMS_URL)
                                .contentType("application/json")
                                .authorization("Bearer " + token);
                        // A 401 only sets authFailed and then falls through to the empty list;
                        // onPostExecute decides whether to retry.
                        if (request.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                            authFailed = true;
                        } else {
                            String farmsJson = request.body();
                            if (farmsJson != null && !farmsJson.isEmpty()) {
                                // The body is expected to be a JSON array of objects, each read as
                                // a string-keyed map.
                                final Type type = new TypeToken<List<Map<String, Object>>>() {}.getType();
                                final Gson gson = new GsonBuilder().create();
                                final List<Map<String, Object>> farms = gson.fromJson(farmsJson, type);
                                userFarms = new ArrayList<>(farms.size());
                                for (final Map<String, Object> farm : farms) {
                                    String pic = null;
                                    String name = null;
                                    // The value is taken with toString, so non-string JSON values
                                    // are stringified; a numeric pic would come back in Gson's
                                    // double form. A key mapped to JSON null is treated as
                                    // missing.
                                    if (farm.get("pic") != null) {
                                        pic = farm.get("pic").toString();
                                    }
                                    if (farm.get("name") != null) {
                                        name = farm.get("name").toString();
                                    }
                                    // Entries lacking a non-empty pic or name are skipped.
                                    if (pic != null && !pic.isEmpty() && name != null && !name.isEmpty()) {
                                        UserFarm userFarm = new UserFarm();
                                        userFarm.setUserId(user.getUuid());
                                        userFarm.setPic(pic);
                                        userFarm.setTitle(name);
                                        userFarms.add(userFarm);
                                    }
                                }
                                // Can still be empty if every entry was skipped, and onPostExecute
                                // treats that like a failed request.
                                return userFarms;
                            }
                        }
                    } catch (HttpRequest.HttpRequestException | JsonSyntaxException e) {
                        // Network errors, bad JSON and an empty body all end as an empty list,
                        // which later shows the failure toast.
                        Timber.e(e, "Failed to get user's farms from server.");
                    }
                    userFarms = Collections.emptyList();
                    return userFarms;
                }

                @Override
                protected void onPostExecute(final List<UserFarm> availableFarms) {
                    // Dismisses the loading dialog only if it is still on screen.
                    if (loadingAlert != null && loadingAlert.isShowing()) {
                        loadingAlert.dismiss();
                    }
                    if (!isCancelled()) {
                        if (authFailed && !authRetried) {
                            // Retries once with an invalidated token. A second 401 is reported
                            // as a failure below.
                            authenticateAndLoadRemoteFarms(user, activity, existingUserFarms, callback, true);
                        } else if (availableFarms.isEmpty()) {
                            // Reached for an empty list, which covers a failed request, an empty
                            // result and a second 401 after the retry.
                            Toast.makeText(activity, R.string.switch_farm__add__failed, Toast.LENGTH_LONG).show();
                        } else {
                            final User loggedInUser = ObnetecApplication.get(activity).getLoggedInUser();
                            final ArrayList<UserFarm> notYetAddedUserFarms = new ArrayList<>(availableFarms.size());
                            // A null here means the current farm is not stored yet. The loop below
                            // then saves the first remote farm whose pic matches it.
                            UserFarm currentlySelectedUserFarm = Domain.findUserFarm(user.getUuid(), user.getFarmName());
                            // Holds the pics of the switcher's list, including the placeholder for
                            // the current farm, so the current farm is never offered again. The
                            // lookup is exact-case. Example: existing {"A1","B2"} and remote
                            // "A1","C3" offer only "C3".
                            Set<String> existingUserFarmPics = new HashSet<>();
                            for (UserFarm userFarm : existingUserFarms) {
                                existingUserFarmPics.add(userFarm.getPic());
                            }
                            for (UserFarm userFarm : availableFarms) {
                                if (!existingUserFarmPics.contains(userFarm.getPic())) {
                                    notYetAddedUserFarms.add(userFarm);
                                }
                                if (currentlySelectedUserFarm == null
                                        && StringUtils.equalsIgnoreCase(user.getFarmName(), userFarm.getPic())) {
                                    // the current farm was not persisted yet, so save it now
                                    currentlySelectedUserFarm = userFarm;
                                    userFarm.save();
                                }
                            }
                            // Sorted before building names so that the dialog index and the list
                            // index match.
                            Collections.sort(notYetAddedUserFarms, USER_FARM_COMPARATOR);

                            String[] names = new String[notYetAddedUserFarms.size()];
                            for (int i = 0; i < notYetAddedUserFarms.size(); i++) {
                                names[i] = title(notYetAddedUserFarms.get(i));
                            }

                            // If every remote farm is already listed, a toast is shown instead of
                            // an empty dialog.
                            if (notYetAddedUserFarms.isEmpty()) {
                                Toast.makeText(activity, R.string.switch_farm__add__all_loaded, Toast.LENGTH_LONG).show();
                            } else {
                                new AlertDialog.Builder(activity)
                                        .setTitle(R.string.switch_farm__add__title)
                                        .setAdapter(new ArrayAdapter(activity, R.layout.simple_list_item, names), new DialogInterface.OnClickListener() {
                                            public void onClick(final DialogInterface dialog,
                                                    final int which) {
                                                UserFarm userFarm = notYetAddedUserFarms.get(which);
                                                String pic = userFarm.getPic();
                                                // The chosen farm is saved before switching so it
                                                // appears in later switcher lists.
                                                if (!pic.equalsIgnoreCase(loggedInUser.getFarmName())) {
                                                    userFarm.save();
                                                    userAnalytics.event("Add-User-Farm", UserAnalytics.attribute("newPIC", pic));
                                                    switchUserFarm(loggedInUser, pic);
                                                    callback.onUserFarmSwitched(loggedInUser);
                                                }
                                            }
                                        }).show();
                            }
                        }
                    }
                }
            }.execute();
        }
    }

    /**
     * Saves the user's new farm name and logs the switch. The callers notify the Callback
     * afterwards.
     */
    private void switchUserFarm(final User loggedInUser,
            final String farmPic) {
        loggedInUser.setFarmName(farmPic);
        loggedInUser.save();
        userAnalytics.event("Switch-User-Farm", UserAnalytics.attribute("newPIC", farmPic));
    }

    /**
     * Called from the dialog click handlers after the user's farm name has been saved.
     */
    public interface Callback {
        void onUserFarmSwitched(final User loggedInUser);
    }

}
