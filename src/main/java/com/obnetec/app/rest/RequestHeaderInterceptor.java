/*
 * Adds headers to each Retrofit request: always a JSON content type, and when a user is logged in,
 * an Authorization header for the current device account. A cached "Full access" token is sent as
 * Bearer; without one, Basic credentials are built from the user's email and the account's stored
 * password.
 */
package com.obnetec.app.rest;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;

import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.util.AccountUtil;
import com.obnetec.domain.model.User;

import org.apache.commons.codec.binary.Base64;

import retrofit.RequestInterceptor;

public class RequestHeaderInterceptor implements RequestInterceptor {

    public static final String CONTENT_TYPE_HEADER = "Content-Type";
    public static final String AUTHORIZATION_HEADER = "Authorization";
    public static final String JSON_MIME_TYPE = "application/json";

    public static final String AUTHORIZATION_PREFIX = "Basic ";
    public static final String BEARER_PREFIX = "Bearer ";

    private final Application application;

    public RequestHeaderInterceptor(Application application) {
        this.application = application;
    }

    /**
     * Returns null when no application was supplied; otherwise it assumes the application is an
     * ObnetecApplication.
     */
    private User getUser() {
        User user = null;
        if (application != null) {
            user = ((ObnetecApplication) application).getLoggedInUser();
        }
        return user;
    }

    @Override
    public void intercept(RequestFacade request) {

        request.addHeader(CONTENT_TYPE_HEADER, JSON_MIME_TYPE);

        final User user = getUser();
        if (user != null) {
            Account account = AccountUtil.getCurrentAccount(application);
            AccountManager am = AccountManager.get(application);
            // peekAuthToken only reads a cached token and returns null when none is stored, so the
            // request is never blocked waiting for a new one.
            String authtoken = am.peekAuthToken(account, "Full access");
            if (authtoken != null) {
                request.addHeader(AUTHORIZATION_HEADER, getBearerAuth(authtoken));
            } else {
                String password = am.getPassword(account);
                request.addHeader(AUTHORIZATION_HEADER,
                        getBasicAuth(user.getEmailAddress(), password));
            }
        }

    }

    /**
     * For example, ("a", "b") encodes "a:b" as "YTpi" and returns "Basic YTpi". The bytes come
     * from the platform's default charset.
     */
    public static String getBasicAuth(String username, String password) {
        final String credentials = username + ":" + password;
        return AUTHORIZATION_PREFIX + new String(Base64.encodeBase64(credentials.getBytes()));
    }

    public String getBearerAuth(String accessToken) {
        return BEARER_PREFIX + accessToken;
    }

}
