/*
 * Android service that, on each bind, creates a new ObnetecAuthenticator for itself and returns
 * its binder.
 */
package com.obnetec.app.account;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ObnetecAuthenticatorService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        ObnetecAuthenticator authenticator = new ObnetecAuthenticator(this);
        return authenticator.getIBinder();
    }
}
