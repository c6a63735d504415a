/*
 * Runs the sign-in form. onCreate binds the views, fills in the e-mail when one is passed, and
 * sends clicks to signIn. signIn checks the input and runs ObnetecAuthenticator.signIn off the
 * main thread, then onPostExecute tells apart a refused login from an unreachable server.
 * finishSignIn writes the account, its token and the local user, then hands the result back to the
 * account manager request that opened the page.
 */
package com.obnetec.app.account;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorActivity;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obnetec.R;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.domain.Domain;
import com.obnetec.app.http.HttpRequest;
import com.obnetec.app.util.AccountUtil;
import com.obnetec.domain.model.User;
import com.google.gson.JsonObject;

import org.apache.commons.codec.digest.DigestUtils;

import java.util.UUID;

import timber.log.Timber;

/**
 * Signs in with e-mail and password against the server. On success the account of that e-mail is
 * added (or its password updated) with the issued "Full access" token, and the local user of that
 * e-mail (created if new, on the farm the server answers) is signed in.
 */
public class AuthenticatorActivity extends AccountAuthenticatorActivity {

    /**
     * Bound in onCreate and read by the click handler and by the AsyncTask callbacks.
     */
    private EditText email;
    private EditText password;
    private Button signIn;
    private TextView message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authenticator);
        email = (EditText) findViewById(R.id.authenticatorEmail);
        password = (EditText) findViewById(R.id.authenticatorPassword);
        signIn = (Button) findViewById(R.id.authenticatorSignIn);
        message = (TextView) findViewById(R.id.authenticatorMessage);

        // signing in again: the account's e-mail is given
        String accountName = getIntent().getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        // When an account is being added the name extra is null, so the field stays empty.
        if (accountName != null) {
            email.setText(accountName);
        }
        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The e-mail is trimmed but the password is not, so spaces in a password count.
                signIn(email.getText().toString().trim(), password.getText().toString());
            }
        });
    }

    private void signIn(final String emailAddress, final String pass) {
        // Because the e-mail was trimmed, an address of only spaces is rejected here too.
        if (emailAddress.isEmpty() || pass.isEmpty()) {
            message.setText("Enter your e-mail and password.");
            return;
        }
        // Disabling the button stops a second request while one is in flight; onPostExecute
        // re-enables it on every outcome.
        signIn.setEnabled(false);
        message.setText("Signing in...");
        new AsyncTask<Void, Void, JsonObject>() {
            // Marks a null answer that came from a network failure rather than from refused
            // credentials.
            private boolean unreachable;

            @Override
            protected JsonObject doInBackground(Void... params) {
                try {
                    // Network access is not allowed on the main thread, so the call runs in
                    // doInBackground.
                    return ObnetecAuthenticator.signIn(emailAddress, pass);
                } catch (HttpRequest.HttpRequestException e) {
                    Timber.e(e, "Sign-in failed");
                    unreachable = true;
                    return null;
                }
            }

            @Override
            protected void onPostExecute(JsonObject answer) {
                signIn.setEnabled(true);
                if (answer != null) {
                    // The token is read without a check; pic becomes null when it is missing or
                    // JSON null.
                    finishSignIn(emailAddress, pass, answer.get("token").getAsString(),
                            answer.has("pic") && !answer.get("pic").isJsonNull() ? answer.get("pic").getAsString() : null);
                } else if (unreachable) {
                    message.setText("Could not reach the server. Check the connection and try again.");
                } else {
                    message.setText("Wrong e-mail or password.");
                }
            }
        }.execute();
    }

    private void finishSignIn(String emailAddress, String pass, String token, String pic) {
        AccountManager accountManager = AccountManager.get(this);
        // An existing account of this e-mail gets its password updated instead of a duplicate
        // being added.
        Account account = AccountUtil.getAccount(accountManager, emailAddress);
        if (account == null) {
            account = new Account(emailAddress, AccountConstants.getAccountType());
            accountManager.addAccountExplicitly(account, pass, null);
        } else {
            accountManager.setPassword(account, pass);
        }
        // Caching the token lets the authenticator's getAuthToken return it from peekAuthToken
        // without signing in again.
        accountManager.setAuthToken(account, AccountConstants.AUTHTOKEN_TYPE_FULL_ACCESS, token);

        // The local user is matched by e-mail; a new one gets a random UUID as its id.
        User user = Domain.getUserByEmail(emailAddress);
        if (user == null) {
            user = new User();
            user.setUuid(UUID.randomUUID().toString());
            user.setEmailAddress(emailAddress);
        }
        if (user.getFarmName() == null) {
            // a new user starts on the farm the server signs them in to
            user.setFarmName(pic);
        }
        // The account manager holds the password; the user row and the remembered login keep a hash.
        user.setPassword(DigestUtils.sha256Hex(pass));
        // The token is also kept on the user row, next to the hashed password.
        user.setToken(token);
        // Hands the user and token to the application, which signs that user in.
        ObnetecApplication.get(this).signInUser(user, token);

        Intent result = new Intent();
        result.putExtra(AccountManager.KEY_ACCOUNT_NAME, account.name);
        result.putExtra(AccountManager.KEY_ACCOUNT_TYPE, account.type);
        result.putExtra(AccountManager.KEY_AUTHTOKEN, token);
        // AccountAuthenticatorActivity sends these extras to the waiting request on finish.
        // Without this call the request would be reported as cancelled.
        setAccountAuthenticatorResult(result.getExtras());
        // Also returns the account and token to a caller that started this page for a result.
        setResult(RESULT_OK, result);
        finish();
    }
}
