/*
 * Static SDK state shared by the whole process: LeNiuSdk.init fills it, login code reads it, and
 * currentUser is replaced on each successful login.
 */
package com.elvalia.official.common;

import android.content.Context;

import com.elvalia.official.vo.InitResultBean;
import com.elvalia.official.vo.UserBean;

/**
 * SDK全局状态,由初始化填充
 */
public class LeNiuContext {
    /** 游戏的Activity */
    public static Context context;
    public static UserBean currentUser;
    /** 禁止的登录方式(JSON数组) */
    public static String ban_login;
    /** 初始化前第三方登录均视为不可用 */
    public static InitResultBean initResultBean = new InitResultBean();
}
