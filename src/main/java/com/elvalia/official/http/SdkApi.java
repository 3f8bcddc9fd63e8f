/*
 * Makes the SDK's backend calls. The URL is sdk_url from the app's channel.properties with a path
 * appended, and the key/value arguments are posted as a JSON object on a new background thread.
 * The response is parsed as {code, msg, data}. Afterwards one of onSuccess or onFailure runs on
 * the main thread, and onSuccess runs only when code is 0.
 */
package com.elvalia.official.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * SDK后台接口:向 channel.properties 的 sdk_url 发送JSON请求,在子线程请求,在主线程回调
 */
public class SdkApi {

    public interface Callback {
        /** @param data 后台返回的data(JSON) */
        void onSuccess(String data);

        void onFailure(String msg);
    }

    /**
     * The properties file is read on each call. If the file is missing or has no sdk_url, the base
     * is empty, the URL is just the path, and the post fails with a malformed-URL message. Paths
     * are appended directly, so sdk_url must end with "/" where a path segment is meant.
     */
    public static String baseUrl(Context context) {
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open("channel.properties")) {
            properties.load(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return properties.getProperty("sdk_url", "");
    }

    /**
     * @param keyValues 请求参数,依次为键和值
     */
    public static void post(Context context, final String path, final Callback callback, final String... keyValues) {
        final String url = baseUrl(context) + path;
        // Created on the calling thread so results can be posted back to the main looper from the
        // worker thread.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String data = null;
                String msg;
                try {
                    JSONObject params = new JSONObject();
                    // Arguments are read two at a time, so an odd count drops the last key: ("a",
                    // "1", "b") gives {a:"1"}. A repeated key keeps its last value.
                    for (int i = 0; i + 1 < keyValues.length; i += 2) {
                        params.put(keyValues[i], keyValues[i + 1]);
                    }
                    // setDoOutput(true) makes HttpURLConnection send the request as a POST.
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/json");
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(params.toString().getBytes(StandardCharsets.UTF_8));
                    }
                    JSONObject resp;
                    // An HTTP error status (400 and above) makes getInputStream throw, so such
                    // responses end in onFailure with the exception message rather than the body.
                    try (InputStream in = conn.getInputStream()) {
                        resp = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                    }
                    // msg is always read, but it is delivered only on failure.
                    msg = resp.optString("msg");
                    // A missing code counts as -1, which is a failure. With code 0,
                    // {"code":0,"data":{"a":1}} gives the data '{"a":1}', and a missing data field
                    // gives "{}".
                    if (resp.optInt("code", -1) == 0) {
                        data = resp.optString("data", "{}");
                    }
                } catch (Exception e) {
                    // String.valueOf turns a null exception message into the text "null", so
                    // onFailure never receives null.
                    msg = String.valueOf(e.getMessage());
                }
                final String finalData = data;
                final String finalMsg = msg;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // data stays null after any exception or a non-zero code, and that selects
                        // onFailure.
                        if (finalData != null) {
                            callback.onSuccess(finalData);
                        } else {
                            callback.onFailure(finalMsg);
                        }
                    }
                });
            }
        }).start();
    }
}
