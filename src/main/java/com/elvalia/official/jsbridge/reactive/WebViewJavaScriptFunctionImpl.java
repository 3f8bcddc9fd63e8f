/*
 * Receives JSON text from page JavaScript through the annotated method, parses it into a
 * CallNativeRequest with Gson and hands it to the shared RxUtil dispatcher.
 */
package com.elvalia.official.jsbridge.reactive;

import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.elvalia.official.jsbridge.dto.CallNativeRequest;

/**
 * @Description:接口实现
 */
public class WebViewJavaScriptFunctionImpl implements IWebViewJavaScriptFunction {

    @JavascriptInterface
    @Override
    public void onNativeMethods(String stringFormat) {
        Gson gson = new Gson();
        // Null or empty input parses to null, which matches no method in RxUtil.post.
        CallNativeRequest jsonBody = gson.fromJson(stringFormat, CallNativeRequest.class);
        RxUtil.get().post(jsonBody);
    }
}
