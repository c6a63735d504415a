package com.obnetec.app.account;

/**
 * The server refused the request's credentials.
 */
public class AuthorizationException extends Exception {

    public AuthorizationException(int httpCode, String message) {
        super("HTTP " + httpCode + ": " + message);
    }
}
