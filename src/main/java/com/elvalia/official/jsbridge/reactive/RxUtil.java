/*
 * Dispatches a parsed CallNativeRequest to native objects by method name using reflection. Objects
 * join through register, which also records the shared WebView. post then scans each registered
 * object for a method marked LeNiuJavascriptInterface whose name equals the request's function
 * name. If that method has a parameter that a nested class marked LeNiuJavascriptCallback can
 * fill, a fresh instance of that class gets the callback name and WebView and is spliced into the
 * arguments at that position. The instance is a process-wide singleton, so all callers share one
 * listener list and one WebView.
 */
package com.elvalia.official.jsbridge.reactive;

import android.util.Log;
import android.util.Pair;

import com.elvalia.official.jsbridge.dto.CallNativeRequest;
import com.elvalia.official.jsbridge.logic.CallJsHandler;
import com.elvalia.official.jsbridge.reactive.annotation.LeNiuJavascriptCallback;
import com.elvalia.official.jsbridge.reactive.annotation.LeNiuJavascriptInterface;
import com.elvalia.official.jsbridge.view.OverSeaWebView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description:事件转发器:容纳一对多的关联关系,便于单个关联方法的监听和触发
 */
public class RxUtil {
    private static RxUtil sRxUtil;
    /**
     * Kept in registration order; the same object can be added twice and is then invoked twice per
     * post.
     */
    private List<Object> listenerList;
    /**
     * Overwritten by each register call, so the last registered WebView receives every callback.
     */
    private OverSeaWebView mWebView;

    /**
     * 隐藏构造函数,单例模式
     */
    private RxUtil() {
        listenerList = new ArrayList<>();
    }

    /**
     * 获取单一实例
     * @return
     */
    public synchronized static RxUtil get() {
        if (null == sRxUtil) {
            // get is synchronized, so concurrent first calls still create only one instance.
            sRxUtil = new RxUtil();
        }

        return sRxUtil;
    }

    public OverSeaWebView getWebView(){
        return mWebView;
    }

    /**
     * 注册消息总线
     * @param target
     */
    public void register(OverSeaWebView central, Object target) {
        mWebView = central;
        listenerList.add(target);
    }

    /**
     * 注销消息总线
     * @param target
     */
    public void unregister(Object target) {
        // List.remove drops only the first equal entry, so an object registered twice stays
        // registered once.
        listenerList.remove(target);
    }

    /**
     * 发送消息
     * @param cnrBody
     */
    public void post(CallNativeRequest cnrBody) {
        Method methodLeNiuJavascriptInterface;
        Pair<Integer, Object> jshCallbackParamPair;
        Object[] leNiuJavascriptInterfaceParams;
        String[] realParams;

        // 搜索包含在任意一个实例中的特定方法
        for (Object listener : listenerList) {
            // Every listener with a matching method is invoked, not just the first; a failure in
            // one is printed and the loop moves on.
            methodLeNiuJavascriptInterface = getMatchLeNiuJsInterfaces(listener, cnrBody);
            // 该实例没有匹配的方法
            if (methodLeNiuJavascriptInterface == null) {
                continue;
            }
            try {
                realParams = cnrBody.getParams();

                // 回调参数
                jshCallbackParamPair = getCallbackParam(listener, methodLeNiuJavascriptInterface);
                // The cast requires the callback class to be a CallJsHandler; any other type
                // throws ClassCastException, which propagates out of post.
                if (null != jshCallbackParamPair && null != jshCallbackParamPair.second) {
                    ((CallJsHandler) jshCallbackParamPair.second).setCallbackFuncName(cnrBody.getCallbackFunc());
                    ((CallJsHandler) jshCallbackParamPair.second).setupWebview(mWebView);
                }

                // 组装最终的参数
                leNiuJavascriptInterfaceParams = makeupParams(jshCallbackParamPair, realParams);

                // Passing null as the varargs array invokes the method with no arguments, which
                // suits a zero-parameter method.
                if (leNiuJavascriptInterfaceParams == null || leNiuJavascriptInterfaceParams.length == 0) {
                    methodLeNiuJavascriptInterface.invoke(listener, null);
                } else {
                    methodLeNiuJavascriptInterface.invoke(listener, leNiuJavascriptInterfaceParams);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                // Exceptions thrown inside the invoked method arrive wrapped here and are only
                // printed.
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取符合规则的特定方法
     * @param listener
     * @param cnrBody
     * @return
     */
    private Method getMatchLeNiuJsInterfaces(Object listener, CallNativeRequest cnrBody) {
        // getDeclaredMethods sees only methods declared on the listener's own class, not inherited
        // ones. A private match fails at invoke with IllegalAccessException.
        Method[] methods = listener.getClass().getDeclaredMethods();
        if (null != methods) {
            // The array order is not specified, so among overloads with the same name whichever
            // comes first is used.
            for (Method method : methods) {

                // 具备特定的注解
                if (method.isAnnotationPresent(LeNiuJavascriptInterface.class)) {

                    // 内容匹配判定
                    if (isMethodMatch(method, cnrBody)) {
                        return method;
                    }
                }
            }
        }

        return null;
    }

    /**
     * 判断是否符合规则
     * @param method
     * @param cnrBody
     * @return
     */
    private boolean isMethodMatch(Method method, CallNativeRequest cnrBody) {

        if (null == method || null == cnrBody) {
            return false;
        }

        String methodName = cnrBody.getFuncName();

        // A blank or whitespace-only name never matches.
        if (isEmpty(methodName)) {
            return false;
        }

        if (null == method.getName() || !method.getName().equals(methodName)) {
            return false;
        }

        return true;
    }

    /**
     * 获取回调参数
     * @param listener
     * @param implmethod
     * @return
     */
    private Pair<Integer, Object> getCallbackParam(Object listener, Method implmethod) {
        // Only member classes declared directly on the listener's class are searched.
        Class<?>[] innerClasses = listener.getClass().getDeclaredClasses();
        Class<?>[] methodParams = implmethod.getParameterTypes();

        if (null == innerClasses) {
            return null;
        }

        if (null == methodParams) {
            return null;
        }

        for (Class<?> clazz : innerClasses) {

            // 具备特定的注解
            if (clazz.isAnnotationPresent(LeNiuJavascriptCallback.class)) {

                // isAssignableFrom checks whether the parameter type accepts the nested class, so
                // a CallJsHandler parameter accepts a subclass. The first such parameter index is
                // used.
                for (int i = 0; i < methodParams.length; i++) {

                    // 类型普查
                    if (methodParams[i].isAssignableFrom(clazz)) {
                        try {
                            // newInstance needs an accessible no-argument constructor. A
                            // non-static inner class has none, so it fails here, null is returned
                            // and no callback is added to the arguments.
                            return new Pair<Integer, Object>(i, clazz.newInstance());
                        } catch (InstantiationException e) {
                            e.printStackTrace();
                            return null;
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                            return null;
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * 组装最终的参数
     *
     * @param jshCallbackParamPair
     * @param realParams
     * @return
     */
    public Object[] makeupParams(Pair<Integer, Object> jshCallbackParamPair, Object[] realParams) {
        //没有把回调函数放到参数数组里面(没办法)
        if (null == jshCallbackParamPair) {
            // Without a callback the request's params are passed through unchanged.
            return realParams;
        }

        if (null == realParams || realParams.length == 0) {
            // With no params the callback becomes the only argument, whatever index was found.
            return new Object[]{jshCallbackParamPair.second};
        }

        // 构造可变长数组
        List<Object> paramList = new ArrayList<Object>();
        for (int i = 0; i < realParams.length; i++) {
            Log.i("h5frame", String.valueOf(realParams[i]));
            Object params_origin = realParams[i];
            // Null entries become empty strings, so a null sent from JavaScript reaches the method
            // as "".
            if(params_origin==null){
                params_origin = "";
            }
            Object item = params_origin;
            if(Long.class.equals(params_origin.getClass())){
                item = Long.parseLong((String)realParams[i]);
            }
            paramList.add(item);
        }

        // i:回调参数下标 回调函数的位置
        // clazz:回调的具体实例
        int i = jshCallbackParamPair.first.intValue();
        Object clazz = jshCallbackParamPair.second;

        // Inserts at the callback's parameter index and shifts later values: params ["a","b"] with
        // index 1 give ["a", handler, "b"]. An index above the param count throws
        // IndexOutOfBoundsException.
        paramList.add(i, clazz);

        return paramList.toArray();
    }

    /**
     * 判空
     *
     * @param content
     * @return
     */
    private boolean isEmpty(String content) {
        if (null == content || content.trim().equals("")) {
            return true;
        }

        return false;
    }
}
