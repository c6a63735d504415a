/*
 * Logs the HTTP status and message of Retrofit errors that carry a server response, then returns
 * the same error unchanged so callers receive the original RetrofitError.
 */
package com.obnetec.app.rest;

import android.util.Log;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RestErrorHandler implements ErrorHandler {

    public static final String TAG = RestErrorHandler.class.getSimpleName();

    @Override
    public Throwable handleError(RetrofitError retrofitError) {
        retrofitError.getUrl();
        retrofitError.getSuccessType();

        // Errors with no response, such as network failures, pass through without being logged.
        Response response = retrofitError.getResponse();
        if (response != null) {
            int statusCode = response.getStatus();
            String errorMessage = retrofitError.getMessage();
            Log.e(TAG, String.format("%s : %s", statusCode, errorMessage),
                    retrofitError.fillInStackTrace());
        }

        return retrofitError;
    }

}
