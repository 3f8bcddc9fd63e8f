/*
 * Shows a newly logged-in account's name and password once so the player can keep a picture of
 * them, then completes the login. showSaveAccountNotice checks a preference flag. If the flag is
 * set, it calls loginSuccess at once with the global context and user; otherwise it opens this
 * screen with the details as extras. Each way out of the screen ends in loginSuccess and finish.
 * Close and save also set the flag, while back leaves it unset.
 */
package com.elvalia.official.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.elvalia.official.common.LeNiuContext;
import com.elvalia.official.util.PreferencesHelper;

import java.io.File;

/**
 * 保存截图提醒APP
 */
public class OverSeaSaveNoticeActivity extends BaseActivity {
    public static final String EXTRA_UNAME = "username"; // 登录名称
    public static final String EXTRA_PSW = "psw"; // 登录成功后的username与password,保存账号到系统相册使用
    public static final String EXTRA_UID = "uid"; // 用户uid
    public static final String EXTRA_TOKEN = "token"; // 登录token
    public static final String IS_AUTO_LOGIN = "is_auto_login"; // 是否自动登录
    private static String TAG = OverSeaSaveNoticeActivity.class.getSimpleName();
    private RelativeLayout  close_btn;
    private TextView mAccountTxt, mPasswordTxt;
    private Button mSaveAccountBtn;
    private Boolean is_auto_login = false;
    private OverSeaSaveNoticeActivity.OverSeaSaveAccountNoticeEvent mEvent = new OverSeaSaveAccountNoticeEvent();

    /** 需要申请的权限 */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    /**
     * Request code matched in onRequestPermissionsResult for the storage permissions above.
     */
    private static int REQUEST_PERMISSION_CODE = 1;

    /**
     * 保存账号界面
     *
     * @param context
     */
    public static void showSaveAccountNotice(Activity context, String uname, String psw, String uid, String token, Boolean isAutoLogin) {
        // 是否提示过保存账密截图界面的布尔值
        if (new PreferencesHelper(context,"ln_ovs_show_account").getBoolean("ln_ovs_is_show_save_account", false)) {
            // On this path the passed name, password, uid and token are not used; login completes
            // with LeNiuContext.currentUser and the given auto-login flag.
            loginSuccess((Activity) LeNiuContext.context, LeNiuContext.currentUser, isAutoLogin);
            Log.e("isShowSaveAccount-", "已经提示过保存账密，不再提示");
        } else {
            Intent intent = new Intent(context, OverSeaSaveNoticeActivity.class);
            intent.putExtra(EXTRA_UNAME, uname);
            intent.putExtra(EXTRA_PSW, psw);
            intent.putExtra(EXTRA_UID, uid);
            intent.putExtra(EXTRA_TOKEN, token);
            intent.putExtra(IS_AUTO_LOGIN, isAutoLogin);
            context.startActivity(intent);
            Log.e("isShowSaveAccount-", "首次提示保存账密，后续不再提示");
        }
    }

    @Override
    public void onBackPressed() {
        // Back completes the login but leaves the shown flag unset, so the notice appears again
        // after the next login.
        skip_without_save();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout("ln_ovs_save_notice"));
        setupViews();
        setListener();
        initInfo();
    }

    private void setupViews() {
        close_btn = findViewById(id("ln_ovs_save_notice_close_btn"));
        mAccountTxt = findViewById(id("ln_ovs_save_notice_account_txt"));
        mPasswordTxt = findViewById(id("ln_ovs_save_notice_password_txt"));
        mSaveAccountBtn = findViewById(id("ln_ovs_save_notice_btn"));
    }

    private void setListener() {
        close_btn.setOnClickListener(mEvent);
        mSaveAccountBtn.setOnClickListener(mEvent);
    }

    /**
     * 初始化信息
     */
    private void initInfo() {
        Intent intent = getIntent();
        mAccountTxt.setText(intent.getStringExtra(EXTRA_UNAME));
        mPasswordTxt.setText(intent.getStringExtra(EXTRA_PSW));
        // Defaults to false when the screen is started without the extra; it is later passed to
        // loginSuccess.
        is_auto_login = intent.getBooleanExtra(IS_AUTO_LOGIN, false);
    }

    /**
     * 将账号截图写入相册后切换至游戏界面
     */
    private void skip_androidQ() {
        // The picture is drawn from this screen's root view and named by the displayed account
        // before login completes and the flag is set.
        BaseActivity.addPictureToAlbum(LeNiuContext.context, mAccountTxt.getText().toString(), mSaveAccountBtn.getRootView());
        loginSuccess((Activity) LeNiuContext.context, LeNiuContext.currentUser, is_auto_login);
        new PreferencesHelper(this,"ln_ovs_show_account").setBoolean("ln_ovs_is_show_save_account", true);
        finish();
    }

    /**
     * 截图结束切换至游戏界面
     */
    private void skip() {
        loginSuccess((Activity) LeNiuContext.context, LeNiuContext.currentUser, is_auto_login);
        new PreferencesHelper(this,"ln_ovs_show_account").setBoolean("ln_ovs_is_show_save_account", true);
        finish();

    }

    private void skip_without_save() {
        // Same as skip but without setting the shown flag.
        loginSuccess((Activity) LeNiuContext.context, LeNiuContext.currentUser, is_auto_login);
        finish();

    }

    /**
     * 截图保存账号信息
     */
    private void screenshot() {
        String account = mAccountTxt.getText().toString();
        // The target is <external storage>/leniu/save/<account>.png. For account "abc" that is
        // leniu/save/abc.png, and an existing file means no new screenshot is taken.
        File path = new File(Environment.getExternalStorageDirectory(), "leniu");
        File accountScreenshotFile = new File(path, "save" + File.separator + account + ".png");
        // 如果截图不存在则通过截图工具截图，若已经截图过则跳过系统截图
        if (!accountScreenshotFile.exists()) {
            systemScreenshot(accountScreenshotFile, mSaveAccountBtn.getRootView());
        }
    }

    /**
     * 事件处理
     */
    private class OverSeaSaveAccountNoticeEvent implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (view.getId() == close_btn.getId()) {
                // Close and save both complete login and set the shown flag; only save keeps a
                // picture of the account.
                skip();
            } else if (view.getId() == mSaveAccountBtn.getId()) {
                AppsFlyerLib.getInstance().logEvent(OverSeaSaveNoticeActivity.this,"Save screenshot",null,null);
                Log.e(TAG, "appsflyer-保存截图-Save screenshot");
                // Save logs an AppsFlyer event. From Android Q, where the album needs no storage
                // permission, it puts the account picture there first; before Q it ends as close.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    skip_androidQ();
                } else {
                    skip();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 如果是请求读取的权限
        if (requestCode == REQUEST_PERMISSION_CODE) {
            // 如果权限被允许
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                skip();
                Log.e(TAG, "授权成功");
            } else {
                // 如果权限设置为拒绝，则关闭类界面
                Toast.makeText(this, "无法访问相册", Toast.LENGTH_SHORT).show();
                skip();
            }

        }
    }


}
