/*
 * Calls a named public method that takes one String on the game activity held in LeNiuContext,
 * using reflection.
 */
package com.elvalia.official.util;

import android.content.Context;

import com.elvalia.official.common.LeNiuContext;

/**
 * 通过反射调用游戏Activity的上报方法
 */
public class ReflexUtil {
    private static ReflexUtil sInstance;

    public static synchronized ReflexUtil getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ReflexUtil();
        }
        return sInstance;
    }

    /**
     * 调用游戏的 public void name(String arg);游戏没有该方法时抛出异常
     */
    public void reportMethod(String name, String arg) throws Exception {
        Object game = LeNiuContext.context;
        // getMethod finds only public methods, inherited ones included. A missing method throws
        // NoSuchMethodException, and an exception thrown inside the method arrives wrapped in
        // InvocationTargetException.
        game.getClass().getMethod(name, String.class).invoke(game, arg);
    }
}
