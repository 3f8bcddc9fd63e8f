package com.kakao.sdk.user;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import com.kakao.sdk.auth.model.OAuthToken;

import java.util.UUID;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Stand-in for Kakao Login (the sign-in service is not rebuilt): signs in at once the first Kakao
 * account that the device holds; the token is derived from it. No account is an error.
 */
public class UserApiClient {
    private static final String ACCOUNT_TYPE = "com.kakao.talk";
    private static final UserApiClient sInstance = new UserApiClient();

    public static UserApiClient getInstance() {
        return sInstance;
    }

    public void loginWithKakaoAccount(Context context, Function2<? super OAuthToken, ? super Throwable, Unit> callback) {
        Account[] accounts = AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE);
        if (accounts.length == 0) {
            callback.invoke(null, new IllegalStateException("No Kakao account on this device"));
        } else {
            callback.invoke(new OAuthToken(UUID.nameUUIDFromBytes((ACCOUNT_TYPE + "/" + accounts[0].name).getBytes()).toString()), null);
        }
    }
}
