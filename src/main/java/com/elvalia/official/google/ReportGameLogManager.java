/*
 * Sends a game log entry (a numeric type and a message) to the backend "log" endpoint through
 * SdkApi, using the game activity stored in LeNiuContext; a failure is only written to the log.
 */
package com.elvalia.official.google;

import android.util.Log;

import com.elvalia.official.common.LeNiuContext;
import com.elvalia.official.http.SdkApi;

/**
 * 游戏日志上报
 */
public class ReportGameLogManager {
    private static final String TAG = ReportGameLogManager.class.getSimpleName();
    private static final ReportGameLogManager sInstance = new ReportGameLogManager();

    public static ReportGameLogManager getInstance() {
        return sInstance;
    }

    /**
     * LeNiuSdk.init must have run first, because the context comes from LeNiuContext and baseUrl
     * reads the assets through it.
     */
    public void report(int type, String msg) {
        SdkApi.post(LeNiuContext.context, "log", new SdkApi.Callback() {
            @Override
            public void onSuccess(String data) {
            }

            @Override
            public void onFailure(String error) {
                Log.e(TAG, "report failure: " + error);
            }
        }, "type", String.valueOf(type), "msg", msg);
    }
}
