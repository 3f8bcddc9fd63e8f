/*
 * Account-and-password login screen. It checks that neither field is empty, posts both to the
 * backend "login" endpoint through SdkApi, and on success parses the returned data into a
 * UserBean, hands it to checkCert and closes. startOvsLogin carries the isSwitch flag as an intent
 * extra, and onCreate reads it back to decide whether a close button is shown.
 */
package com.elvalia.official.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.elvalia.official.http.SdkApi;
import com.elvalia.official.vo.UserBean;

/**
 * 账号密码登录
 */
public class OverSeaLeniuLoginActivity extends BaseActivity {
    private EditText mAccountEdt, mPasswordEdt;
    private Button mSubmitBtn, mCloseBtn;

    /**
     * @param reserved 保留参数
     * @param isSwitch 是否是切换账号后打开的登录界面
     */
    public static void startOvsLogin(Activity context, boolean reserved, Boolean isSwitch) {
        // Only isSwitch is carried to the new screen; onCreate reads it back with false as the
        // default.
        Intent intent = new Intent(context, OverSeaLeniuLoginActivity.class);
        intent.putExtra("isSwitch", isSwitch);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout("ln_ovs_login"));
        mAccountEdt = findViewById(id("ln_ovs_login_account_edt"));
        mPasswordEdt = findViewById(id("ln_ovs_login_account_psw_edt"));
        mSubmitBtn = findViewById(id("ln_ovs_account_login_submit_btn"));
        mCloseBtn = findViewById(id("btn_close_leniu_login"));
        // The close button is shown only when the screen was opened after an account switch;
        // otherwise it is GONE and takes no space in the layout.
        mCloseBtn.setVisibility(getIntent().getBooleanExtra("isSwitch", false) ? View.VISIBLE : View.GONE);
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
    }

    private void submit() {
        // The account is trimmed, but the password is sent exactly as typed, so spaces around a
        // password are kept.
        String account = mAccountEdt.getText().toString().trim();
        String password = mPasswordEdt.getText().toString();
        // Both checks run before any network call; each shows its own localized toast and stops.
        if (TextUtils.isEmpty(account)) {
            Toast.makeText(this, string("ln_ovs_account_no_empty"), Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, string("ln_ovs_upass_no_empty"), Toast.LENGTH_SHORT).show();
            return;
        }
        // SdkApi delivers these callbacks on the main thread, so the toasts and finish run on the
        // UI thread.
        SdkApi.post(this, "login", new SdkApi.Callback() {
            @Override
            public void onSuccess(String data) {
                // checkCert runs before finish, so the save notice is started from this
                // still-running activity; the screen closes in either branch. Fields missing from
                // the data stay null.
                checkCert(new Gson().fromJson(data, UserBean.class));
                finish();
            }

            @Override
            public void onFailure(String msg) {
                // On failure the screen stays open and shows the backend or exception message.
                Toast.makeText(OverSeaLeniuLoginActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }, "account", account, "password", password);
    }
}
