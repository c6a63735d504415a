/*
 * Serves the app's account type for the Android account manager. The static signIn posts the
 * credentials as JSON and returns the parsed answer, or null on any status other than 200;
 * AuthenticatorActivity shares it. getAuthToken checks the token type, then returns the cached
 * token, or signs in with the stored password and caches the new token. When both are missing or
 * refused, it returns an intent to the sign-in page instead. A network failure comes back as an
 * error bundle rather than a sign-in prompt.
 */
package com.obnetec.app.account;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.obnetec.app.http.HttpRequest;
import com.obnetec.app.services.ServiceProviders;

import java.net.HttpURLConnection;

/**
 * The account authenticator of the app's account type. Adding an account and signing in again go
 * to {@link AuthenticatorActivity}; a "Full access" token is the stored one, or, when none is
 * stored but the password is, a new one from signing in to the server with it.
 */
public class ObnetecAuthenticator extends AbstractAccountAuthenticator {

    /**
     * Used to get the AccountManager and to build intents for the sign-in page.
     */
    private final Context context;

    public ObnetecAuthenticator(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Signs in to the server: {@code POST /api/v1/auth/signin} with the e-mail and password.
     *
     * @return the server's answer ("token" and the user's farm "pic"), or null when it refuses the credentials
     * @throws HttpRequest.HttpRequestException when the server can't be reached
     */
    static JsonObject signIn(String email, String password) {
        // Gson's JsonObject escapes the values, so quotes or backslashes in a password stay valid
        // JSON.
        JsonObject credentials = new JsonObject();
        credentials.addProperty("email", email);
        credentials.addProperty("password", password);
        HttpRequest request = HttpRequest.post(ServiceProviders.forUsersAndAccounts() + "/api/v1/auth/signin")
                .acceptJson().contentType("application/json").send(credentials.toString());
        try {
            // Any status other than 200 counts as refused. A 500, for example, returns null, and
            // the activity then shows "Wrong e-mail or password".
            if (request.code() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            return new Gson().fromJson(request.body(), JsonObject.class);
        } finally {
            request.disconnect();
        }
    }

    /**
     * The account manager starts this intent and passes along the response, so
     * AuthenticatorActivity can answer the original request. accountName is null when an account
     * is being added.
     */
    private Bundle signInIntent(AccountAuthenticatorResponse response, String accountName) {
        Intent intent = new Intent(context, AuthenticatorActivity.class);
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        intent.putExtra(AccountManager.KEY_ACCOUNT_NAME, accountName);
        Bundle bundle = new Bundle();
        bundle.putParcelable(AccountManager.KEY_INTENT, intent);
        return bundle;
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
            String[] requiredFeatures, Bundle options) {
        return signInIntent(response, null);
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType,
            Bundle options) {
        // Only the full-access type is issued; a read-only request gets this error bundle, even
        // though it has a label.
        if (!AccountConstants.AUTHTOKEN_TYPE_FULL_ACCESS.equals(authTokenType)) {
            Bundle error = new Bundle();
            error.putString(AccountManager.KEY_ERROR_MESSAGE, "invalid authTokenType");
            return error;
        }
        AccountManager accountManager = AccountManager.get(context);
        // peekAuthToken reads only the cached token and makes no network call.
        String authToken = accountManager.peekAuthToken(account, authTokenType);
        if (TextUtils.isEmpty(authToken)) {
            String password = accountManager.getPassword(account);
            // With no stored password there is nothing to sign in with, so the flow falls through
            // to the sign-in intent.
            if (password != null) {
                try {
                    JsonObject answer = signIn(account.name, password);
                    // A refusal leaves authToken null, which also leads to the sign-in intent
                    // below.
                    authToken = answer == null ? null : answer.get("token").getAsString();
                } catch (HttpRequest.HttpRequestException e) {
                    // A network failure ends the call here, so a short outage doesn't ask the user
                    // to sign in again.
                    Bundle error = new Bundle();
                    error.putInt(AccountManager.KEY_ERROR_CODE, AccountManager.ERROR_CODE_NETWORK_ERROR);
                    error.putString(AccountManager.KEY_ERROR_MESSAGE, e.getMessage());
                    return error;
                }
                if (authToken != null) {
                    // Caching the new token lets the next call succeed from peekAuthToken.
                    accountManager.setAuthToken(account, authTokenType, authToken);
                }
            }
        }
        if (TextUtils.isEmpty(authToken)) {
            // no token and no usable password: the user signs in again
            return signInIntent(response, account.name);
        }
        // The success bundle carries the account name, account type and token, as the account
        // manager expects.
        Bundle result = new Bundle();
        result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
        result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
        result.putString(AccountManager.KEY_AUTHTOKEN, authToken);
        return result;
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        // Gives the user-facing label of each known token type; any other type has none.
        if (AccountConstants.AUTHTOKEN_TYPE_FULL_ACCESS.equals(authTokenType)) {
            return AccountConstants.AUTHTOKEN_TYPE_FULL_ACCESS_LABEL;
        } else if (AccountConstants.AUTHTOKEN_TYPE_READ_ONLY.equals(authTokenType)) {
            return AccountConstants.AUTHTOKEN_TYPE_READ_ONLY_LABEL;
        }
        return null;
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType,
            Bundle options) {
        // Updating credentials opens the sign-in page with the account's e-mail filled in.
        return signInIntent(response, account.name);
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
        return null;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
        // Reports no features, so a feature check on any account comes back false.
        Bundle result = new Bundle();
        result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
        return result;
    }
}
