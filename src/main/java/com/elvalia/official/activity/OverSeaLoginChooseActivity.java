/*
 * Lets the player pick a sign-in method and passes the choice to a login presenter. During
 * creation it reads options from asset property files and from a global ban list, and these decide
 * which buttons are visible. One click listener then handles every button by comparing view ids.
 * Third-party choices are reported to analytics and sent to the presenter, whose success callback
 * runs checkCert and closes the screen. Activity results are forwarded to the Facebook and Google
 * helpers, and a LifecycleRegistry driven by hand makes the activity the LifecycleOwner that the
 * presenter receives.
 */
package com.elvalia.official.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.appsflyer.AppsFlyerLib;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elvalia.official.common.LeNiuContext;
import com.elvalia.official.contract.ThirdLoginContract;
import com.elvalia.official.contract.impl.ThirdLoginPresenter;
import com.elvalia.official.fb.util.FBTools;
import com.elvalia.official.google.GoogleLoginManager;
import com.elvalia.official.google.ReportGameLogManager;
import com.elvalia.official.open.CallbackHelper;
import com.elvalia.official.util.ReflexUtil;
import com.elvalia.official.vo.UserBean;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方登录
 */
public class OverSeaLoginChooseActivity extends BaseActivity implements ThirdLoginContract.View, LifecycleOwner {


    private static final String TAG = OverSeaLoginChooseActivity.class.getSimpleName();
    /**
     * The click listener tells buttons apart by id, so a new button needs a lookup in setupViews,
     * a registration in setListener and a branch in onClick.
     */
    private Button mFacebookLoginBtn, mGoogleLoginBtn, mGuestLoginBtn, mOtherLoginBtn, mLeniuLoginBtn, mNaverLoginBtn, mKakaoLoginBtn;
    private Button mBackThirdLoginBtn;
    private Button mCloseLoginButton;
    private LinearLayout mThirdLoginLayout, mOtherLoginLayout;

    private ThirdLoginContract.Presenter mLoginPresenter = null;
    /**
     * True while the secondary "other login" panel is showing; a back press then returns to the
     * main panel instead of cancelling the login.
     */
    private boolean mIsShowOtherLogin;
    /**
     * One listener instance is shared by every clickable view on this screen.
     */
    private OvsChooseLoginActivityEvent mEvent = new OvsChooseLoginActivityEvent();
    /**
     * Moved by hand to CREATED, RESUMED and DESTROYED in the matching callbacks; no other states
     * are set here.
     */
    private LifecycleRegistry mLifecycleRegistry = new LifecycleRegistry(this);
    /** 判断是否是 切换账号后打开的登录界面 */
    private Boolean mIsSwitch;
    private Button mVkLoginBtn;
    /**
     * Read from the assets in setupViews and handed to the presenter on a VK click; it keeps a
     * fixed default when the key is absent.
     */
    private String vk_client_id;

    /**
     * 跳转至登录方式选择界面
     */
    public static void startChooseLogin(Activity context, boolean isSwitch) {
        // The isSwitch extra decides whether the close button is offered; onCreate reads false
        // when it is missing.
        Intent intent = new Intent(context, OverSeaLoginChooseActivity.class);
        intent.putExtra("isSwitch", isSwitch);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The registry reaches CREATED before the presenter receives this activity as its owner.
        mLifecycleRegistry.setCurrentState(Lifecycle.State.CREATED);
        setContentView(layout("ln_ovs_login_choose"));
        mLoginPresenter = new ThirdLoginPresenter(this, this);


        // Must be read before setupViews, which uses it to choose the close button's visibility.
        mIsSwitch = getIntent().getBooleanExtra("isSwitch", false);


        setupViews();
        setListener();
        try {
            // Any failure of the setSdk report through ReflexUtil is only logged, so screen setup
            // still finishes.
            ReflexUtil.getInstance(this).reportMethod("setSdk","");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to both the Facebook and the Google helper before super, whatever the
        // request code.
        FBTools.getInstance().onActivityResult(requestCode, resultCode, data);
        GoogleLoginManager.getInstance().activityForResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onBackPressed() {
        // Back first closes the "other" panel by reusing the back button's click branch; only from
        // the main panel does it finish the screen and report cancel code -102 to the login
        // callback.
        if (mIsShowOtherLogin) {
            mBackThirdLoginBtn.performClick();
        } else {
            super.onBackPressed();
            CallbackHelper.onLoginFailure(-102, "login cancel.");
        }
    }

    private void setupViews() {
        mFacebookLoginBtn = findViewById(id("btn_ovs_login_facebook"));
        mVkLoginBtn = findViewById(id("btn_ovs_login_vk"));
        mGoogleLoginBtn = findViewById(id("btn_ovs_login_google"));
        mGuestLoginBtn = findViewById(id("btn_ovs_login_guest"));
        mOtherLoginBtn = findViewById(id("btn_ovs_login_other"));
        mKakaoLoginBtn = findViewById(id("btn_ovs_login_kakao"));
        mLeniuLoginBtn = findViewById(id("btn_ovs_login_leniu"));
        mNaverLoginBtn = findViewById(id("btn_ovs_login_naver"));
        mBackThirdLoginBtn = findViewById(id("btn_back_third_login_choose"));

        mThirdLoginLayout = findViewById(id("layout_third_login_choose"));
        mOtherLoginLayout = findViewById(id("layout_other_login_choose"));
        mCloseLoginButton = findViewById(id("btn_close_third_login_choose"));


        // The screen always opens on the main panel, with the "other" panel hidden.
        mThirdLoginLayout.setVisibility(View.VISIBLE);
        mOtherLoginLayout.setVisibility(View.GONE);

        // The close button exists only when the screen was opened after switching accounts;
        // otherwise the player can leave only by back (a cancel) or by logging in.
        if (mIsSwitch) {
            mCloseLoginButton.setVisibility(View.VISIBLE);
        } else {
            mCloseLoginButton.setVisibility(View.GONE);
        }

        // Both asset files load into one Properties, so a key in ln_version.properties replaces
        // the same key from channel.properties. If the first open fails, the second file is never
        // read and the defaults below apply.
        Properties properties = new Properties();
        try {
            InputStream in = getAssets().open("channel.properties");  // 读取channel.properties配置文件
            properties.load(in);
            in.close();
            in = getAssets().open("ln_version.properties");
            properties.load(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            vk_client_id = properties.getProperty("vk_client_id", "VK_CLIENT_ID_PLACEHOLDER");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String loginTypes = "";


        try {
            // login_type holds a JSON string array. With ["google","facebook"], Google and
            // Facebook show while Kakao and Naver are hidden; guest, other, own-account and VK
            // buttons are not governed by this list.
            loginTypes = properties.getProperty("login_type", "");
            Gson gson = new Gson();
            List<String> shownLoginTypeList = gson.fromJson(loginTypes, new TypeToken<List<String>>() {
            }.getType());
            // An empty login_type parses to null and becomes an empty list, which hides all four
            // filtered buttons. Malformed JSON throws instead and leaves the layout's own
            // visibility.
            if (shownLoginTypeList == null) {
                shownLoginTypeList = new ArrayList<>();
            }
            // 列表中包含的登录方式才显示
            if (shownLoginTypeList.contains("google")) {
                mGoogleLoginBtn.setVisibility(View.VISIBLE);
            } else {
                mGoogleLoginBtn.setVisibility(View.GONE);
            }

            if (shownLoginTypeList.contains("facebook")) {
                mFacebookLoginBtn.setVisibility(View.VISIBLE);
            } else {
                mFacebookLoginBtn.setVisibility(View.GONE);
            }
            if (shownLoginTypeList.contains("kakao")) {
                mKakaoLoginBtn.setVisibility(View.VISIBLE);
            } else {
                mKakaoLoginBtn.setVisibility(View.GONE);
            }

            if (shownLoginTypeList.contains("naver")) {
                mNaverLoginBtn.setVisibility(View.VISIBLE);
            } else {
                mNaverLoginBtn.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {

            // The ban list runs after the whitelist, so it can only hide buttons. For example,
            // [5,10] hides Facebook and VK even when login_type listed Facebook. Unknown codes are
            // ignored, and a bad string or a non-integer entry throws, is logged, and keeps the
            // hides already made.
            if (LeNiuContext.ban_login != null) {
                JSONArray arr = new JSONArray(LeNiuContext.ban_login);
                if (arr.length() > 0) {
                    for (int i = 0; i < arr.length(); i++) {
                        switch (arr.getInt(i)) {
                            case 5://facebook登录
                                mFacebookLoginBtn.setVisibility(View.GONE);
                                break;
                            case 6://google登录
                                mGoogleLoginBtn.setVisibility(View.GONE);
                                break;
                            case 8://kakao
                                mKakaoLoginBtn.setVisibility(View.GONE);
                                break;
                            case 9://naver
                                mNaverLoginBtn.setVisibility(View.GONE);
                                break;
                            case 10://vk
                                mVkLoginBtn.setVisibility(View.GONE);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setListener() {
        mVkLoginBtn.setOnClickListener(mEvent);
        mFacebookLoginBtn.setOnClickListener(mEvent);
        mGoogleLoginBtn.setOnClickListener(mEvent);
        mGuestLoginBtn.setOnClickListener(mEvent);
        mOtherLoginBtn.setOnClickListener(mEvent);
        mKakaoLoginBtn.setOnClickListener(mEvent);
        mLeniuLoginBtn.setOnClickListener(mEvent);
        mNaverLoginBtn.setOnClickListener(mEvent);
        mBackThirdLoginBtn.setOnClickListener(mEvent);
        mCloseLoginButton.setOnClickListener(mEvent);
    }


    @Override
    public void onLoginSuccess(UserBean loginRespBean) {
        // checkCert gets the user before the screen closes.
        checkCert(loginRespBean);
        finish();
    }

    /**
     * On failure nothing happens, so the screen stays open for another choice.
     */
    @Override
    public void onLoginFailure() {
    }

    @Override
    public Lifecycle getLifecycle() {
        return mLifecycleRegistry;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mLifecycleRegistry.setCurrentState(Lifecycle.State.RESUMED);
    }

    @Override
    protected void onDestroy() {
        // Registry observers see DESTROYED before the base class runs its own teardown.
        mLifecycleRegistry.setCurrentState(Lifecycle.State.DESTROYED);
        super.onDestroy();
    }

    private void loginTypeReport(String loginTypeId){
        // Sends {"type": id} as the registerOptIn report. Facebook 5, Google 6, Kakao 8 and Naver
        // 9 match the ban-list codes used in setupViews, and failures of either step are only
        // logged.
        JSONObject loginTypeJson = new JSONObject();
        try {
            loginTypeJson.put("type",loginTypeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            ReflexUtil.getInstance(this).reportMethod("registerOptIn",loginTypeJson.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 登录类型选择事件处理
     */
    private class OvsChooseLoginActivityEvent implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // For Facebook and Google, a false online flag in the init result shows the login
            // notice dialog and returns after the game-log report, so neither the opt-in report
            // nor the presenter login happens.
            if (view.getId() == mFacebookLoginBtn.getId()) {
                ReportGameLogManager.getInstance().report(5, "sdk_game facebook login");
                if (!LeNiuContext.initResultBean.faceBookOnline) {
                    ProtocolActivity.showProtocolDialog(OverSeaLoginChooseActivity.this, string("ln_ovs_other_login"), LeNiuContext.initResultBean.login_notice);
                    return;
                }
                loginTypeReport("5");
                AppsFlyerLib.getInstance().logEvent(OverSeaLoginChooseActivity.this, "login method facebook", null, null);
                Log.e(TAG, "appsflyer-facebook登录-login method facebook");
                mLoginPresenter.doFaceBookLogin(OverSeaLoginChooseActivity.this);
            } else if (view.getId() == mGoogleLoginBtn.getId()) {
                ReportGameLogManager.getInstance().report(4, "sdk_game google login");
                if (!LeNiuContext.initResultBean.googleOnline) {
                    ProtocolActivity.showProtocolDialog(OverSeaLoginChooseActivity.this, string("ln_ovs_other_login"), LeNiuContext.initResultBean.login_notice);
                    return;
                }
                loginTypeReport("6");
                AppsFlyerLib.getInstance().logEvent(OverSeaLoginChooseActivity.this, "login method google", null, null);
                Log.e(TAG, "appsflyer-谷歌登录-login method google");
                mLoginPresenter.doGoogleLogin(OverSeaLoginChooseActivity.this);
            } else if (view.getId() == mGuestLoginBtn.getId()) {
                // Guest starts the presenter login before the opt-in and AppsFlyer reports, while
                // the other providers report first.
                ReportGameLogManager.getInstance().report(1, "sdk_game guest login");
                mLoginPresenter.doGuestLogin();
                loginTypeReport("1");
                AppsFlyerLib.getInstance().logEvent(OverSeaLoginChooseActivity.this, "login method guest", null, null);
                Log.e(TAG, "appsflyer-游客登录-login method guest");
            } else if (view.getId() == mLeniuLoginBtn.getId()) {
                // Own-account login opens in another screen and carries the switch flag along;
                // this screen is not finished here.
                OverSeaLeniuLoginActivity.startOvsLogin(OverSeaLoginChooseActivity.this, false, mIsSwitch);
            } else if (view.getId() == mOtherLoginBtn.getId()) {
                // Swaps panels within this screen and sets the flag that back press checks.
                mIsShowOtherLogin = true;
                mThirdLoginLayout.setVisibility(View.GONE);
                mOtherLoginLayout.setVisibility(View.VISIBLE);
                AppsFlyerLib.getInstance().logEvent(OverSeaLoginChooseActivity.this, "Login method selection-Other", null, null);
                Log.e(TAG, "appsflyer-其他登录-Login method selection-Other");
            } else if (view.getId() == mBackThirdLoginBtn.getId()) {
                mIsShowOtherLogin = false;
                mThirdLoginLayout.setVisibility(View.VISIBLE);
                mOtherLoginLayout.setVisibility(View.GONE);
            } else if (view.getId() == mCloseLoginButton.getId()) {
                finish();
            } else if (view.getId() == mNaverLoginBtn.getId()) {
                ReportGameLogManager.getInstance().report(1, "sdk_game naver login");
                loginTypeReport("9");
                AppsFlyerLib.getInstance().logEvent(OverSeaLoginChooseActivity.this, "Login method selection-Naver", null, null);
                Log.e(TAG, "appsflyer-naver登录-Login method selection-Naver");
                mLoginPresenter.doNaverLogin(OverSeaLoginChooseActivity.this);
            } else if (view.getId() == mKakaoLoginBtn.getId()) {
                ReportGameLogManager.getInstance().report(1, "sdk_game kakao login");
                loginTypeReport("8");
                AppsFlyerLib.getInstance().logEvent(OverSeaLoginChooseActivity.this, "Login method selection-Kakao", null, null);
                Log.e(TAG, "appsflyer-kakao登录-Login method selection-Kakao");
                mLoginPresenter.doKakaoLogin(OverSeaLoginChooseActivity.this);
            }else if (view.getId() == mVkLoginBtn.getId()) {
                // A VK click skips every report and passes only the client id read from the
                // assets.
                mLoginPresenter.doVKLogin(OverSeaLoginChooseActivity.this,vk_client_id);
            }
        }
    }

}
