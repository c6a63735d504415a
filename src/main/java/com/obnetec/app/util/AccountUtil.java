/*
 * Looks up this app's accounts in the Android AccountManager and runs server calls with their
 * credentials. getCurrentAccount links the account list to the application's logged-in user by a
 * case-insensitive email match, and getBasicAuth and both performServerAction variants start from
 * it. The token-based variant blocks on the AccountManager future in a new thread. The
 * password-based variant queues work on one shared background thread, so those calls run one at a
 * time in submission order.
 */
package com.obnetec.app.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.account.AccountConstants;
import com.obnetec.domain.model.User;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.commons.codec.binary.Base64;

public class AccountUtil {
    /**
     * One worker thread shared by every performServerActionWithBasicCreds call, which serialises
     * them.
     */
    private static ExecutorService executorService = Executors.newSingleThreadExecutor();

    /**
     * Returns null when no accounts of the app type exist, when no user is logged in, or when no
     * account name equals the user's email ignoring case; the first match wins.
     */
    public static Account getCurrentAccount(Context ctx) {
        AccountManager manager = AccountManager.get(ctx);
        Account[] accounts = manager.getAccountsByType(AccountConstants.getAccountType());

        if (accounts == null || accounts.length <= 0) {
            return null;
        }

        User loggedInUser = ObnetecApplication.get(ctx).getLoggedInUser();

        if (loggedInUser == null) {
            return null;
        }

        for (Account account : accounts) {
            if (account.name.equalsIgnoreCase(loggedInUser.getEmailAddress())) {
                return account;
            }
        }
        return null;
    }

    public static Account getAccount(AccountManager manager, String name) {
        Account[] accounts = manager.getAccountsByType(AccountConstants.getAccountType());
        if (accounts != null && accounts.length > 0) {
            for (Account account : accounts) {
                if (account.name.equalsIgnoreCase(name)) {
                    return account;
                }
            }
        }
        return null;
    }

    public static Account getAccount(Context ctx, String name) {
        AccountManager manager = AccountManager.get(ctx);
        return getAccount(manager, name);
    }

    public static Account[] getAllAccount(Context ctx) {
        AccountManager manager = AccountManager.get(ctx);
        return manager.getAccountsByType(AccountConstants.getAccountType());
    }

    /**
     * Builds an HTTP Basic header value from the text name:password, Base64-encoded with the
     * platform default charset; it relies on getCurrentAccount finding an account.
     */
    public static String getBasicAuth(Context context) {
        Account account = getCurrentAccount(context);
        AccountManager am = AccountManager.get(context);
        String password = am.getPassword(account);
        String ba = account.name + ":" + password;
        String s = new String(Base64.encodeBase64(ba.getBytes()));
        String basicAuth = "Basic " + s;
        return basicAuth;
    }

    /**
     * Same lookup as getAccount, but equalsIgnoreCase is called on emailAddress, so emailAddress
     * must be non-null.
     */
    public static Account hasAccount(Context context, String emailAddress) {
        AccountManager manager = AccountManager.get(context);
        Account[] accounts = manager.getAccountsByType(AccountConstants.getAccountType());
        if (accounts != null && accounts.length > 0) {
            for (Account account : accounts) {
                if (emailAddress.equalsIgnoreCase(account.name)) {
                    return account;
                }
            }
        }
        return null;
    }

    /**
     * Returns true whenever any account of the app type exists, whether or not it belongs to the
     * logged-in user.
     */
    public static boolean hasCurrentAccount(Context context) {
        AccountManager manager = AccountManager.get(context);
        Account[] accounts = manager.getAccountsByType(AccountConstants.getAccountType());

        if (accounts == null || accounts.length <= 0) {
            return false;
        } else {
            return true;
        }
    }

    public static String getPassword(String accountName, Context context) {
        AccountManager manager = AccountManager.get(context);
        Account account = getAccount(context, accountName);
        return manager.getPassword(account);
    }

    /**
     * Returns null when no account name matches, rather than asking AccountManager for the
     * password of a null account.
     */
    public static String getPassword(String name, AccountManager manager) {
        Account[] accounts = manager.getAccountsByType(AccountConstants.getAccountType());
        Account targetAccount = null;
        if (accounts != null && accounts.length > 0) {
            for (Account account : accounts) {
                if (account.name.equalsIgnoreCase(name)) {
                    targetAccount = account;
                    break;
                }
            }
        }
        return targetAccount != null ? manager.getPassword(targetAccount) : null;
    }

    /**
     * When there is no current account nothing runs, not even onComplete.
     */
    public static void performServerAction(Context context, final ServerAction action, final Runnable onComplete) {

        Account account = AccountUtil.getCurrentAccount(context);

        if (account != null) {
            AccountManager accountManager = AccountManager.get(context);
            final AccountManagerFuture<Bundle> future =
                    accountManager.getAuthToken(account, "Full access", null, true, null, null);
            // getResult blocks, so it runs on a new thread rather than on the caller's; failures
            // are only logged, and onComplete always runs afterwards on that same thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final Bundle bnd = future.getResult();
                        final String authtoken = bnd.getString(AccountManager.KEY_AUTHTOKEN);
                        // The value returned by the action is discarded.
                        action.perform(authtoken);

                    } catch (Exception e) {
                        Log.e("Obnetec", e.getMessage(), e);
                    } finally {
                        if (onComplete != null) {
                            onComplete.run();
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Returns null rather than a Future when there is no current account.
     */
    public static Future<byte[]> performServerActionWithBasicCreds(Context context, final ServerAction2<byte[]> action, final Runnable onComplete) {

        final Account account = AccountUtil.getCurrentAccount(context);
        Future future = null;
        if (account != null) {
            final AccountManager accountManager = AccountManager.get(context);
            future = executorService.submit(new Callable<byte[]>() {
                @Override
                public byte[] call() throws Exception {
                    try {
                        String password = accountManager.getPassword(account);
                        return action.perform(account.name, password);
                    } catch (Exception e) {
                        Log.e("Obnetec", e.getMessage(), e);
                    } finally {
                        if (onComplete != null) {
                            onComplete.run();
                        }
                    }
                    return null;
                }
            });
        }

        return future;
    }

    public interface ServerAction2<T> {
        T perform(String username, String password) throws Exception;
    }

    public interface ServerAction<T> {
        T perform(String authToken) throws Exception;
    }
}
