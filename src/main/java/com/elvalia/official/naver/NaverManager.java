/*
 * Starts Naver ID login through NaverIdLoginSDK and reports the result through NaverCallback. On
 * success the tokens are read back from the SDK singleton, because the success callback itself
 * carries none. A failure passes the HTTP status as a string together with the message.
 */
package com.elvalia.official.naver;

import android.app.Activity;

import com.navercorp.nid.NaverIdLoginSDK;
import com.navercorp.nid.oauth.OAuthLoginCallback;

/**
 * Naver 登录
 */
public class NaverManager {
    private static NaverManager sInstance;

    public interface NaverCallback {
        void loginSuccess(String accessToken, String refreshToken, String expiresAt, String tokenType, String accessCode);

        void loginFailure(String errorCode, String errorDesc);

        void logoutSuccess(String accessToken, String refreshToken, String expiresAt, String tokenType, String accessCode);
    }

    public static synchronized NaverManager getInstance() {
        if (sInstance == null) {
            sInstance = new NaverManager();
        }
        return sInstance;
    }

    public void login(Activity activity, final NaverCallback callback) {
        NaverIdLoginSDK.INSTANCE.authenticate(activity, new OAuthLoginCallback() {
            @Override
            public void onSuccess() {
                NaverIdLoginSDK sdk = NaverIdLoginSDK.INSTANCE;
                // The expiry is converted to text with String.valueOf, and accessCode is always
                // null; this class never calls logoutSuccess.
                callback.loginSuccess(sdk.getAccessToken(), sdk.getRefreshToken(), String.valueOf(sdk.getExpiresAt()), sdk.getTokenType(), null);
            }

            @Override
            public void onFailure(int httpStatus, String message) {
                callback.loginFailure(String.valueOf(httpStatus), message);
            }
        });
    }
}
