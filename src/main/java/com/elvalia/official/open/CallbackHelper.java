/*
 * Holds the game's LoginListener, which LeNiuSdk.init sets through the package-private setter, and
 * forwards login results to it. Each call does nothing when no listener has been set.
 */
package com.elvalia.official.open;

import com.elvalia.official.vo.UserBean;

/**
 * 回调游戏
 */
public class CallbackHelper {
    private static LoginListener sListener;

    /**
     * Package-private, so only classes in this package can replace the listener.
     */
    static void setListener(LoginListener listener) {
        sListener = listener;
    }

    public static void onLoginSuccess(UserBean user) {
        if (sListener != null) {
            sListener.onLoginSuccess(user);
        }
    }

    public static void onLoginFailure(int code, String msg) {
        if (sListener != null) {
            sListener.onLoginFailure(code, msg);
        }
    }
}
