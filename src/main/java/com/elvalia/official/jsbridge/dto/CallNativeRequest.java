/*
 * One call from the web page into native code: the method name, its string arguments and the name
 * of the page function that receives the result. The fields are filled only by deserialization,
 * since there are no setters.
 */
package com.elvalia.official.jsbridge.dto;

/**
 * H5调用原生的请求:方法名、参数、回调函数名
 */
public class CallNativeRequest {
    private String funcName;
    private String[] params;
    private String callbackFunc;

    public String getFuncName() {
        return funcName;
    }

    public String[] getParams() {
        return params;
    }

    public String getCallbackFunc() {
        return callbackFunc;
    }
}
