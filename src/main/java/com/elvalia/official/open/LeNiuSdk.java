/*
 * Initializes the SDK from the game's activity: it stores the activity in LeNiuContext, installs
 * the login listener, initializes VK ID and asks the backend "init" endpoint for configuration.
 * The response fills initResultBean and ban_login later, on the main thread, so until it arrives
 * the defaults stay in place.
 */
package com.elvalia.official.open;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.elvalia.official.common.LeNiuContext;
import com.elvalia.official.http.SdkApi;
import com.elvalia.official.vo.InitResultBean;
import com.vk.id.VKID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK入口:游戏启动时调用 init,之后调用 OverSeaLoginChooseActivity.startChooseLogin
 */
public class LeNiuSdk {
    private static final String TAG = LeNiuSdk.class.getSimpleName();

    public static void init(Activity game, LoginListener listener) {
        LeNiuContext.context = game;
        CallbackHelper.setListener(listener);
        VKID.Companion.init(game);
        SdkApi.post(game, "init", new SdkApi.Callback() {
            @Override
            public void onSuccess(String data) {
                // Gson skips JSON keys the bean does not declare; ban_login is read separately as
                // raw text.
                LeNiuContext.initResultBean = new Gson().fromJson(data, InitResultBean.class);
                try {
                    // With a null fallback, ban_login stays null when the key is missing.
                    LeNiuContext.ban_login = new JSONObject(data).optString("ban_login", null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                // On failure initResultBean keeps its default values.
                Log.e(TAG, "init failure: " + msg);
            }
        });
    }
}
