/*
 * Lets the page start a third-party login by channel name and reports the result back to
 * JavaScript. bindThirdChannel carries the LeNiuJavascriptInterface annotation, so RxUtil.post can
 * find it by name, and it passes the activity to the matching login manager. On success each
 * callback turns a small JSON text into a JSON string and builds a javascript:loginCallBack(...)
 * URL with a numeric channel code. It then loads that URL, on the UI thread, into the WebView that
 * RxUtil holds. Failures and cancels are only logged, so the page receives nothing in those cases.
 */
package com.elvalia.official.jsbridge.logic;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.gson.Gson;
import com.elvalia.official.activity.VkLoginActivity;
import com.elvalia.official.fb.util.FBTools;
import com.elvalia.official.google.GoogleLoginManager;
import com.elvalia.official.jsbridge.reactive.RxUtil;
import com.elvalia.official.jsbridge.reactive.annotation.LeNiuJavascriptInterface;
import com.elvalia.official.kakao.KaKaoLoginManager;
import com.elvalia.official.naver.NaverManager;
import com.vk.id.AccessToken;
import com.vk.id.VKID;
import com.vk.id.VKIDAuthFail;
import com.vk.id.auth.AuthCodeData;
import com.vk.id.auth.VKIDAuthCallback;
import com.vk.id.auth.VKIDAuthParams;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * @Description:SDK内部接口的适配器：绑定第三方认证的时候使用
 */
public class SdkApiAdapter {
    protected final static String TAG = "js.method";
    /** 当前容器(用于支持带UI功能) */
    protected Activity mActivity;

    /**
     * The activity hosts the login UI, supplies the asset files and runs the runOnUiThread blocks,
     * so it must be non-null before bindThirdChannel runs.
     */
    public SdkApiAdapter(Activity ctx) {
        mActivity = ctx;
    }

    /**
     * 绑定google、facebook等第三方渠道
     */
    @LeNiuJavascriptInterface
    public void bindThirdChannel(String cname) {
        Log.d(TAG, "leniu bindThirdChannel");
        // Names are compared exactly and case-sensitively. An unknown name matches no branch and
        // does nothing, and a null name throws NullPointerException here.
        if (cname.equals("google")) {
            GoogleLoginManager.getInstance().login(mActivity, new GoogleLoginManager.GoogleLoginCallback() {
                @Override
                public void loginSuccess(final GoogleSignInAccount account) {
                    Log.d(TAG, "Google loginSuccess");
                    Gson gson = new Gson();
                    // The JSON text is joined by hand, so a null token or id appears as the text
                    // null inside the quotes.
                    String jsonData = "{\"token\":\"" + account.getIdToken()+ "\",\"uid\":\"" + account.getId() + "\"}";
                    // Gson serialises a String as a JSON string literal, adding outer quotes and
                    // escaping the inner ones, so {"token":"t","uid":"1"} becomes
                    // "{\"token\":\"t\",\"uid\":\"1\"}". JavaScript therefore receives a string
                    // that it must parse itself.
                    String loginInfo = gson.toJson(jsonData);
                    // With that string and code 4 the URL reads
                    // javascript:loginCallBack("{...}",4); the code goes in unquoted, so it
                    // arrives as a number.
                    final String url = String.format("javascript:%s(%s,%s);", "loginCallBack", loginInfo, "4");
                    // WebView methods must be called on the UI thread, so the load is posted there
                    // whatever thread delivers this callback.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Loads into the WebView most recently passed to RxUtil.register, not
                            // one owned by this adapter.
                            RxUtil.get().getWebView().loadUrl(url);
                        }
                    });
                }

                @Override
                public void loginFailure(ApiException e) {
                    Log.d(TAG, "bind google failure");
                }
            });
        } else if (cname.equals("facebook")) {
            FBTools.getInstance().login(mActivity, new FBTools.FbLoginCallback() {
                @Override
                public void onSuccess(final String token) {
                    Log.d(TAG, "facebook loginSuccess");
                    Gson gson = new Gson();
                    String jsonData = "{\"token\":\"" + token + "\"}";
                    String loginInfo = gson.toJson(jsonData);
                    // Same flow as the Google branch, but the JSON carries only the token and the
                    // channel code is 3.
                    final String url = String.format("javascript:%s(%s,%s);", "loginCallBack", loginInfo, "3");
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            RxUtil.get().getWebView().loadUrl(url);
                        }
                    });
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onError(String msg, boolean relogin) {
                    Log.d(TAG, "bind fb failure");
                }
            });
        } else if (cname.equals("naver")) {
            NaverManager.getInstance().login(mActivity, new NaverManager.NaverCallback() {

                @Override
                public void loginSuccess(String accessToken, String refreshToken, String expiresAt, String tokenType, String accessCode) {
                    Log.d(TAG, "naver loginSuccess");
                    Gson gson = new Gson();
                    // Of the five values Naver returns, only the access token is forwarded, with
                    // code 7.
                    String jsonData = "{\"token\":\"" + accessToken + "\"}";
                    String loginInfo = gson.toJson(jsonData);
                    final String url = String.format("javascript:%s(%s,%s);", "loginCallBack", loginInfo, "7");
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            RxUtil.get().getWebView().loadUrl(url);
                        }
                    });
                }

                @Override
                public void loginFailure(String errorCode, String errorDesc) {
                    Log.d(TAG, "bind naver failure");
                }

                @Override
                public void logoutSuccess(String accessToken, String refreshToken, String expiresAt, String tokenType, String accessCode) {

                }
            });
        } else if (cname.equals("kakao")) {
            KaKaoLoginManager.getInstance().login(mActivity, new KaKaoLoginManager.KaKaoCallback() {
                @Override
                public void loginSuccess(String accessToken) {
                    Log.d(TAG, "kakao loginSuccess");
                    Gson gson = new Gson();
                    // Kakao likewise forwards only the access token, with code 6.
                    String jsonData = "{\"token\":\"" + accessToken + "\"}";
                    String loginInfo = gson.toJson(jsonData);
                    final String url = String.format("javascript:%s(%s,%s);", "loginCallBack", loginInfo, "6");
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            RxUtil.get().getWebView().loadUrl(url);
                        }
                    });
                }

                @Override
                public void loginFailure(String errMsg) {
                    Log.d(TAG, "bind kakao failure");
                }

                @Override
                public void logoutSuccess() {

                }

                @Override
                public void logoutFail(String errMsg) {

                }
            });
        } else if (cname.equals("vk")) {
            // Declared final so the VK callback below can read it; it collects keys from both
            // asset files.
            final Properties paramProperties = new Properties();
            try {
                InputStream in = mActivity.getAssets().open("channel.properties");
                paramProperties.load(in);
                in.close();
                in = mActivity.getAssets().open("ln_version.properties");
                // Loading a second file into the same Properties overwrites any key the first file
                // also defines, so ln_version.properties wins on duplicate keys.
                paramProperties.load(in);
                in.close();
            } catch (IOException e) {
                // If the first file fails to open, the second is never read. The error is only
                // printed, and login still proceeds with whatever keys were loaded.
                e.printStackTrace();
            }

            try {
                // Builds authorization parameters with all builder defaults.
                VKIDAuthParams params = new VKIDAuthParams.Builder().build();
                VkLoginActivity vkThis = new VkLoginActivity();
                VKID.Companion.getInstance().authorize(vkThis, new VKIDAuthCallback() {
                    @Override
                    public void onAuth(AccessToken accessToken) {
                        String userId = String.valueOf(accessToken.getUserID());
                        String token = String.valueOf(accessToken.getToken());
                        Log.d(TAG, "vk loginSuccess");
                        Gson gson = new Gson();
                        // Unlike the other channels, the payload uses the fields vk_user_id,
                        // vk_access_token and vk_client_id, and the URL uses code 8. The client id
                        // comes from the loaded properties, or from the literal default when the
                        // key is absent, as happens when the asset load failed.
                        String jsonData = "{\"vk_user_id\":\"" + userId + "\",\"vk_access_token\":\"" + token + "\",\"vk_client_id\":\"" + paramProperties.getProperty("vk_client_id", "YOUR_VK_CLIENT_ID") + "\"}";
                        String loginInfo = gson.toJson(jsonData);
                        final String url = String.format("javascript:%s(%s,%s);", "loginCallBack", loginInfo, "8");
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                RxUtil.get().getWebView().loadUrl(url);
                            }
                        });
                    }

                    // Authorization codes are ignored; only the token path in onAuth reaches the
                    // page.
                    @Override
                    public void onAuthCode(AuthCodeData authCodeData, boolean b) {

                    }

                    @Override
                    public void onFail(VKIDAuthFail vkidAuthFail) {
                        Log.d(TAG, "bind vk failure");
                    }
                }, params);
            } catch (Exception e) {
                // Any exception while starting VK authorization is printed and swallowed, and the
                // page gets no callback.
                e.printStackTrace();
            }
        }
    }
}
