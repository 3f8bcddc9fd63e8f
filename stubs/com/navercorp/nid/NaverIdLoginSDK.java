package com.navercorp.nid;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import com.navercorp.nid.oauth.OAuthLoginCallback;

import java.util.UUID;

/**
 * Stand-in for Naver Login (the sign-in service is not rebuilt): signs in at once the first Naver
 * account that the device holds; the tokens are derived from it. No account is a failure (401).
 */
public class NaverIdLoginSDK {
    private static final String ACCOUNT_TYPE = "com.nhn.android.naver";
    public static final NaverIdLoginSDK INSTANCE = new NaverIdLoginSDK();
    private String accessToken;
    private String refreshToken;
    private long expiresAt;

    public void authenticate(Context context, OAuthLoginCallback callback) {
        Account[] accounts = AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE);
        if (accounts.length == 0) {
            callback.onFailure(401, "No Naver account on this device");
            return;
        }
        accessToken = UUID.nameUUIDFromBytes((ACCOUNT_TYPE + "/" + accounts[0].name).getBytes()).toString();
        refreshToken = UUID.nameUUIDFromBytes((accessToken + "/refresh").getBytes()).toString();
        expiresAt = System.currentTimeMillis() / 1000 + 3600;
        callback.onSuccess();
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public long getExpiresAt() {
        return expiresAt;
    }

    public String getTokenType() {
        return "bearer";
    }
}
