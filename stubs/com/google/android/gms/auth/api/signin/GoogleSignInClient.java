package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.content.Intent;

/**
 * Stand-in for Google Sign-In's client: the sign-in intent is the platform's account chooser for
 * the Google accounts that the device holds.
 */
public class GoogleSignInClient {
    static final String ACCOUNT_TYPE = "com.google";

    public Intent getSignInIntent() {
        return AccountManager.newChooseAccountIntent(null, null, new String[]{ACCOUNT_TYPE}, null, null, null, null);
    }
}
