/*
 * Wraps the Facebook LoginManager. login registers a callback that turns Facebook's results into
 * FbLoginCallback calls, then starts a read-permission login for public_profile. The host activity
 * must pass its activity results to onActivityResult here, because the CallbackManager delivers
 * login results only through that call.
 */
package com.elvalia.official.fb.util;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Collections;

/**
 * Facebook 登录
 */
public class FBTools {
    private static FBTools sInstance;
    /**
     * One CallbackManager lives as long as the singleton, and each login call registers a new
     * callback with LoginManager on it.
     */
    private final CallbackManager mCallbackManager = CallbackManager.Factory.create();

    public interface FbLoginCallback {
        void onSuccess(String token);

        void onCancel();

        void onError(String msg, boolean relogin);
    }

    public static synchronized FBTools getInstance() {
        if (sInstance == null) {
            sInstance = new FBTools();
        }
        return sInstance;
    }

    public void login(Activity activity, final FbLoginCallback callback) {
        LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                // Only the access token string is passed on.
                callback.onSuccess(result.getAccessToken().getToken());
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }

            @Override
            public void onError(FacebookException error) {
                // This helper always passes false for relogin.
                callback.onError(error.getMessage(), false);
            }
        });
        LoginManager.getInstance().logInWithReadPermissions(activity, Collections.singletonList("public_profile"));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
