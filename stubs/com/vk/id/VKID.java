package com.vk.id;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.vk.id.auth.VKIDAuthCallback;
import com.vk.id.auth.VKIDAuthParams;

import java.util.UUID;

/**
 * Stand-in for VK ID (the sign-in service is not rebuilt): after init, authorize signs in at once
 * the first VK account that the device holds; token and user id are derived from it. No account
 * is a failure.
 */
public class VKID {
    private static final String ACCOUNT_TYPE = "com.vkontakte.account";
    public static final Companion Companion = new Companion();
    private static VKID sInstance;
    private final Context context;

    private VKID(Context context) {
        this.context = context.getApplicationContext();
    }

    public void authorize(LifecycleOwner lifecycleOwner, VKIDAuthCallback callback, VKIDAuthParams params) {
        Account[] accounts = AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE);
        if (accounts.length == 0) {
            callback.onFail(new VKIDAuthFail("No VK account on this device"));
            return;
        }
        UUID id = UUID.nameUUIDFromBytes((ACCOUNT_TYPE + "/" + accounts[0].name).getBytes());
        callback.onAuth(new AccessToken(id.toString(), id.getMostSignificantBits() & Long.MAX_VALUE));
    }

    public static final class Companion {
        public void init(Context context) {
            sInstance = new VKID(context);
        }

        public VKID getInstance() {
            return sInstance;
        }
    }
}
