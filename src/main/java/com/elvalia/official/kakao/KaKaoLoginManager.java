/*
 * Starts Kakao account login through UserApiClient and turns its single token-or-error result into
 * a success carrying the access token or a failure carrying the error message. This class only
 * logs in and never invokes the logout callbacks.
 */
package com.elvalia.official.kakao;

import android.app.Activity;

import com.kakao.sdk.user.UserApiClient;

import kotlin.Unit;

/**
 * Kakao 登录
 */
public class KaKaoLoginManager {
    private static KaKaoLoginManager sInstance;

    public interface KaKaoCallback {
        void loginSuccess(String accessToken);

        void loginFailure(String errMsg);

        void logoutSuccess();

        void logoutFail(String errMsg);
    }

    public static synchronized KaKaoLoginManager getInstance() {
        if (sInstance == null) {
            sInstance = new KaKaoLoginManager();
        }
        return sInstance;
    }

    public void login(Activity activity, final KaKaoCallback callback) {
        UserApiClient.getInstance().loginWithKakaoAccount(activity, (token, error) -> {
            if (error != null) {
                callback.loginFailure(error.getMessage());
            } else {
                callback.loginSuccess(token.getAccessToken());
            }
            // The Kotlin callback type requires a Unit return value.
            return Unit.INSTANCE;
        });
    }
}
