/*
 * Runs guest and third-party logins and turns each provider's result into a backend call. Each
 * provider helper returns a token, which login() posts to the "third" endpoint together with a
 * login_type value fixed for that provider. Guest login instead posts the device's ANDROID_ID to
 * "guest". A backend success is parsed into a UserBean and passed to the View; provider errors and
 * cancels, and backend failures, go through fail(), which shows a toast and then notifies the
 * View.
 */
package com.elvalia.official.contract.impl;

import android.app.Activity;
import android.provider.Settings;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwner;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.gson.Gson;
import com.elvalia.official.contract.ThirdLoginContract;
import com.elvalia.official.fb.util.FBTools;
import com.elvalia.official.google.GoogleLoginManager;
import com.elvalia.official.http.SdkApi;
import com.elvalia.official.kakao.KaKaoLoginManager;
import com.elvalia.official.naver.NaverManager;
import com.elvalia.official.vo.UserBean;
import com.vk.id.AccessToken;
import com.vk.id.VKID;
import com.vk.id.VKIDAuthFail;
import com.vk.id.auth.AuthCodeData;
import com.vk.id.auth.VKIDAuthCallback;
import com.vk.id.auth.VKIDAuthParams;

/**
 * 游客及第三方登录:第三方令牌交给后台换取SDK账号
 */
public class ThirdLoginPresenter implements ThirdLoginContract.Presenter {
    /**
     * Used for toasts, string lookups and the SdkApi context; the per-call activity arguments are
     * passed only to the provider SDKs.
     */
    private final Activity mActivity;
    private final ThirdLoginContract.View mView;

    public ThirdLoginPresenter(Activity activity, ThirdLoginContract.View view) {
        mActivity = activity;
        mView = view;
    }

    @Override
    public void doGuestLogin() {
        // The device's ANDROID_ID serves as the guest identity and is sent as device_id.
        String deviceId = Settings.Secure.getString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
        login("guest", "device_id", deviceId);
    }

    @Override
    public void doFaceBookLogin(Activity activity) {
        FBTools.getInstance().login(activity, new FBTools.FbLoginCallback() {
            @Override
            public void onSuccess(String token) {
                // The login_type value is fixed per provider (Facebook "5", Google "6", Kakao "8",
                // Naver "9", VK "10") and tells the backend which provider the token comes from.
                login("third", "login_type", "5", "token", token);
            }

            @Override
            public void onCancel() {
                // A cancel is reported as a failure with a localized text looked up by resource
                // name, so the View cannot tell a cancel from an error.
                fail(mActivity.getString(mActivity.getResources().getIdentifier("ln_ovs_fb_login_cancel", "string", mActivity.getPackageName())));
            }

            @Override
            public void onError(String msg, boolean relogin) {
                // Only the message is passed on.
                fail(msg);
            }
        });
    }

    @Override
    public void doGoogleLogin(Activity activity) {
        GoogleLoginManager.getInstance().login(activity, new GoogleLoginManager.GoogleLoginCallback() {
            @Override
            public void loginSuccess(GoogleSignInAccount account) {
                // The backend receives the ID token of the signed-in account.
                login("third", "login_type", "6", "token", account.getIdToken());
            }

            @Override
            public void loginFailure(ApiException e) {
                fail(e.getMessage());
            }
        });
    }

    @Override
    public void doKakaoLogin(Activity activity) {
        KaKaoLoginManager.getInstance().login(activity, new KaKaoLoginManager.KaKaoCallback() {
            @Override
            public void loginSuccess(String accessToken) {
                login("third", "login_type", "8", "token", accessToken);
            }

            @Override
            public void loginFailure(String errMsg) {
                fail(errMsg);
            }

            // Logout results are not handled here.
            @Override
            public void logoutSuccess() {
            }

            @Override
            public void logoutFail(String errMsg) {
            }
        });
    }

    @Override
    public void doNaverLogin(Activity activity) {
        NaverManager.getInstance().login(activity, new NaverManager.NaverCallback() {
            @Override
            public void loginSuccess(String accessToken, String refreshToken, String expiresAt, String tokenType, String accessCode) {
                // Only the access token is passed on; the refresh token, expiry and token type are
                // dropped.
                login("third", "login_type", "9", "token", accessToken);
            }

            @Override
            public void loginFailure(String errorCode, String errorDesc) {
                fail(errorDesc);
            }

            @Override
            public void logoutSuccess(String accessToken, String refreshToken, String expiresAt, String tokenType, String accessCode) {
            }
        });
    }

    @Override
    public void doVKLogin(Activity activity, final String vkClientId) {
        // The cast requires the activity to be a LifecycleOwner, such as a ComponentActivity; a
        // plain Activity throws ClassCastException here.
        VKID.Companion.getInstance().authorize((LifecycleOwner) activity, new VKIDAuthCallback() {
            @Override
            public void onAuth(AccessToken accessToken) {
                // VK is the only provider whose request carries extra fields: the numeric user id
                // as a string and the client id passed in by the caller.
                login("third", "login_type", "10", "token", accessToken.getToken(),
                        "vk_user_id", String.valueOf(accessToken.getUserID()), "vk_client_id", vkClientId);
            }

            // Auth-code results are not handled; only the access-token path leads to a backend
            // login.
            @Override
            public void onAuthCode(AuthCodeData authCodeData, boolean b) {
            }

            @Override
            public void onFail(VKIDAuthFail vkidAuthFail) {
                fail(vkidAuthFail.getDescription());
            }
        }, new VKIDAuthParams.Builder().build());
    }

    /**
     * params must be key/value pairs in order. For example, ("third", "login_type", "6", "token",
     * t) posts {login_type:"6", token:t} to the base URL plus "third".
     */
    private void login(String path, String... params) {
        SdkApi.post(mActivity, path, new SdkApi.Callback() {
            @Override
            public void onSuccess(String data) {
                // Fields missing from the data JSON stay null. This presenter does not call
                // checkCert, so the View decides what to do with the user.
                mView.onLoginSuccess(new Gson().fromJson(data, UserBean.class));
            }

            @Override
            public void onFailure(String msg) {
                fail(msg);
            }
        }, params);
    }

    /**
     * The toast carries the message, and the View's onLoginFailure receives no text.
     */
    private void fail(String msg) {
        Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
        mView.onLoginFailure();
    }
}
