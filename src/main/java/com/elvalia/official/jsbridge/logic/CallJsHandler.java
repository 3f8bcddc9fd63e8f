/*
 * Holds the WebView and callback function name that RxUtil.post sets before it invokes a bridged
 * method, and forwards results to OverSeaWebView.post under that stored name or an explicit one.
 */
package com.elvalia.official.jsbridge.logic;

import com.elvalia.official.jsbridge.view.OverSeaWebView;

public class CallJsHandler {
    private OverSeaWebView mWebView;
    private String mCallbackFuncName;

    public void setupWebview(OverSeaWebView webView) {
        mWebView = webView;
    }

    public void setCallbackFuncName(String callbackFuncName) {
        mCallbackFuncName = callbackFuncName;
    }

    /**
     * 回调处理(可以直接调用)
     * @param resCode
     * @param paramStrJsonArr
     */
    public void postCallback(int resCode, String... paramStrJsonArr) {
        // Uses the name set by RxUtil.post; if setupWebview has not run, mWebView is null and this
        // call throws NullPointerException.
        mWebView.post(mCallbackFuncName, resCode, paramStrJsonArr);
    }

    /**
     * 回调处理(指定回调方法名)
     * @param cbFuncName
     * @param resCode
     * @param paramStrJsonArr
     */
    public void postCallback(String cbFuncName, int resCode, String... paramStrJsonArr) {
        mWebView.post(cbFuncName, resCode, paramStrJsonArr);
    }

}
