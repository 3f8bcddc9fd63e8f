/*
 * WebView that exposes a bridge object to page JavaScript under the name LeNiuJsBridge and
 * registers itself with an SdkApiAdapter through RxUtil. post calls a page function with a result
 * code and arguments. destroy unregisters the adapter before releasing the view.
 */
package com.elvalia.official.jsbridge.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import android.webkit.WebView;

import com.elvalia.official.jsbridge.logic.SdkApiAdapter;
import com.elvalia.official.jsbridge.reactive.RxUtil;
import com.elvalia.official.jsbridge.reactive.WebViewJavaScriptFunctionImpl;

/**
 * 承载H5的WebView:H5通过 LeNiuJsBridge.onNativeMethods(json) 调用原生
 */
public class OverSeaWebView extends WebView {
    private final SdkApiAdapter mSdkApiAdapter;

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public OverSeaWebView(Activity activity) {
        super(activity);
        // JavaScript must be enabled, or the page could never call the bridge.
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new WebViewJavaScriptFunctionImpl(), "LeNiuJsBridge");
        mSdkApiAdapter = new SdkApiAdapter(activity);
        RxUtil.get().register(this, mSdkApiAdapter);
    }

    /**
     * 在页面中执行 javascript:fn(code,params...)
     */
    public void post(String fn, int code, String... params) {
        // Arguments are joined as raw script text without quotes: post("cb", 0, "'ok'") runs
        // javascript:cb(0,'ok');, so string arguments must carry their own quotes.
        StringBuilder args = new StringBuilder().append(code);
        for (String param : params) {
            args.append(',').append(param);
        }
        final String url = "javascript:" + fn + "(" + args + ");";
        // WebView calls belong on the main thread, so loadUrl is posted there whatever thread post
        // was called from.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loadUrl(url);
            }
        });
    }

    @Override
    public void destroy() {
        // The adapter is unregistered before super.destroy so that it no longer refers to a
        // destroyed view.
        RxUtil.get().unregister(mSdkApiAdapter);
        super.destroy();
    }
}
