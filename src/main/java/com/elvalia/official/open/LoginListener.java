/*
 * Implemented by the game to receive login results through CallbackHelper; failures come with a
 * code and a message.
 */
package com.elvalia.official.open;

import com.elvalia.official.vo.UserBean;

/**
 * 游戏接收登录结果
 */
public interface LoginListener {
    void onLoginSuccess(UserBean user);

    void onLoginFailure(int code, String msg);
}
