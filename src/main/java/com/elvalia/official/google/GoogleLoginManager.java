/*
 * Starts Google sign-in through the Play services sign-in intent and turns the activity result
 * into a callback. login stores the callback and launches the intent with RC_SIGN_IN. The host
 * activity must then pass its activity result to activityForResult, which resolves either the
 * account or an ApiException.
 */
package com.elvalia.official.google;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;

/**
 * Google 登录
 */
public class GoogleLoginManager {
    /**
     * Request code that marks results belonging to this sign-in; results with any other code are
     * ignored.
     */
    private static final int RC_SIGN_IN = 9001;
    private static GoogleLoginManager sInstance;
    private GoogleLoginCallback mCallback;

    public interface GoogleLoginCallback {
        void loginSuccess(GoogleSignInAccount account);

        void loginFailure(ApiException e);
    }

    public static synchronized GoogleLoginManager getInstance() {
        if (sInstance == null) {
            sInstance = new GoogleLoginManager();
        }
        return sInstance;
    }

    public void login(Activity activity, GoogleLoginCallback callback) {
        // The callback is kept until the next login replaces it, so a result goes to the most
        // recent caller.
        mCallback = callback;
        Intent intent = GoogleSignIn.getClient(activity, GoogleSignInOptions.DEFAULT_SIGN_IN).getSignInIntent();
        activity.startActivityForResult(intent, RC_SIGN_IN);
    }

    public void activityForResult(int requestCode, int resultCode, Intent data) {
        // Results for other requests, and results that arrive before any login was started, are
        // skipped.
        if (requestCode != RC_SIGN_IN || mCallback == null) {
            return;
        }
        try {
            // getResult throws ApiException when sign-in failed, and that exception goes to
            // loginFailure.
            mCallback.loginSuccess(GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class));
        } catch (ApiException e) {
            mCallback.loginFailure(e);
        }
    }
}
