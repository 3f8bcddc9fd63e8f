/*
 * Drives the JavaScript bridge of OverSeaWebView without a page. The test calls the interface
 * registered as LeNiuJsBridge with the JSON a page would send, idles the main looper, and reads
 * the javascript: URL the view loaded last as the answer. One view is built on the game Activity
 * before each test and destroyed after it. Echo shows RxUtil dispatching a call by funcName to a
 * page-facing method and its reply reaching the named callback.
 */
package com.elvalia.official.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.elvalia.official.LoginTestBase;
import com.elvalia.official.jsbridge.logic.CallJsHandler;
import com.elvalia.official.jsbridge.reactive.IWebViewJavaScriptFunction;
import com.elvalia.official.jsbridge.reactive.RxUtil;
import com.elvalia.official.jsbridge.reactive.annotation.LeNiuJavascriptCallback;
import com.elvalia.official.jsbridge.reactive.annotation.LeNiuJavascriptInterface;
import com.elvalia.official.jsbridge.view.OverSeaWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class WebBridgeTest extends LoginTestBase {
    private OverSeaWebView webView;

    @Before
    public void hostPage() {
        webView = new OverSeaWebView(game);
    }

    @After
    public void closePage() {
        webView.destroy();
    }

    /** What the page calls: the bridge's interface added to the view. */
    private void pageCalls(String json) {
        ((IWebViewJavaScriptFunction) shadowOf(webView).getJavascriptInterface("LeNiuJsBridge")).onNativeMethods(json);
        // Runs the work the bridge posted to the main thread, so the answer is loaded before the
        // test reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bindingGoogleAnswersThePageWithItsToken() {
        addAccount("g@example.com", "com.google");
        pageCalls("{\"funcName\":\"bindThirdChannel\",\"params\":[\"google\"]}");
        // The chooser is started from the game Activity, so the result goes there, and Game
        // forwards it to the sign-ins.
        shadowOf(game).receiveResult(shadowOf(game).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "g@example.com"));
        shadowOf(Looper.getMainLooper()).idle();
        String url = shadowOf(webView).getLastLoadedUrl();
        // Expects loginCallBack with escaped JSON holding a 36-character token and a numeric uid,
        // then 4 as the second argument.
        assertTrue(url, url.matches("javascript:loginCallBack\\(\"\\{\\\\\"token\\\\\":\\\\\"[-0-9a-f]{36}\\\\\",\\\\\"uid\\\\\":\\\\\"\\d+\\\\\"}\",4\\);"));
    }

    @Test
    public void bindingVkAnswersThePageWithItsTokenAndClientId() {
        addAccount("v@example.com", "com.vkontakte.account");
        pageCalls("{\"funcName\":\"bindThirdChannel\",\"params\":[\"vk\"]}");
        String url = shadowOf(webView).getLastLoadedUrl();
        // VK needs no chooser; the device account alone produces the answer.
        assertTrue(url, url.matches("javascript:loginCallBack\\(\".*vk_access_token.*[-0-9a-f]{36}.*vk_client_id.*51234567.*\",8\\);"));
    }

    @Test
    public void aDestroyedViewsAdapterNoLongerAnswers() {
        addAccount("n@example.com", "com.nhn.android.naver");
        // The view is destroyed before the call, so the test expects no URL loaded.
        webView.destroy();
        pageCalls("{\"funcName\":\"bindThirdChannel\",\"params\":[\"naver\"]}");
        assertNull(shadowOf(webView).getLastLoadedUrl());
    }

    /** A page-facing object with a callback handler, as RxUtil expects them. */
    public static class Echo {
        final List<String> calls = new ArrayList<>();

        /**
         * The callback type is marked by this annotation; postCallback on it calls the page
         * function named in callbackFunc.
         */
        @LeNiuJavascriptCallback
        public static class Reply extends CallJsHandler {
        }

        @LeNiuJavascriptInterface
        public void echo(String text, Reply reply) {
            calls.add("echo " + text);
            // The data is placed into the call as given, so a string needs its own quotes:
            // onEcho(0,"hi").
            reply.postCallback(0, "\"" + text + "\"");
        }

        @LeNiuJavascriptInterface
        public void other() {
            calls.add("other");
        }
    }

    @Test
    public void onlyTheMatchingMethodRunsAndItsReplyReachesThePage() {
        Echo echo = new Echo();
        RxUtil.get().register(webView, echo);
        try {
            pageCalls("{\"funcName\":\"echo\",\"params\":[\"hi\"],\"callbackFunc\":\"onEcho\"}");
        } finally {
            // In finally, so the object is unregistered even when the call throws.
            RxUtil.get().unregister(echo);
        }
        // other() never runs, since only the method matching funcName is called.
        assertEquals("[echo hi]", echo.calls.toString());
        assertEquals("javascript:onEcho(0,\"hi\");", shadowOf(webView).getLastLoadedUrl());
    }
}
