package com.facebook.login;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;
import java.util.UUID;

/**
 * Stand-in for Facebook Login (the sign-in service is not rebuilt): signs in the Facebook account
 * that the device holds, picked in the platform's account chooser and answered in the activity
 * result. The token is derived from that account.
 */
public class LoginManager {
    static final String ACCOUNT_TYPE = "com.facebook.auth.login";
    private static final int REQUEST_CODE = 0xface;
    private static final LoginManager sInstance = new LoginManager();
    private FacebookCallback<LoginResult> mCallback;

    public static LoginManager getInstance() {
        return sInstance;
    }

    /**
     * The callbackManager argument is ignored and this one callback replaces any earlier one,
     * whereas Facebook registers the callback with that manager.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        mCallback = callback;
    }

    /**
     * The permissions are ignored here; Facebook asks for them in its login dialog.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        if (AccountManager.get(activity).getAccountsByType(ACCOUNT_TYPE).length == 0) {
            mCallback.onError(new FacebookException("No Facebook account on this device"));
            return;
        }
        activity.startActivityForResult(AccountManager.newChooseAccountIntent(null, null,
                new String[]{ACCOUNT_TYPE}, null, null, null, null), REQUEST_CODE);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || mCallback == null) {
            return false;
        }
        String name = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        if (resultCode != Activity.RESULT_OK || name == null) {
            mCallback.onCancel();
        } else {
            String token = UUID.nameUUIDFromBytes((ACCOUNT_TYPE + "/" + name).getBytes()).toString();
            mCallback.onSuccess(new LoginResult(new AccessToken(token)));
        }
        return true;
    }
}
