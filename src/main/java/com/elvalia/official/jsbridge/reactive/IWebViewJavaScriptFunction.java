package com.elvalia.official.jsbridge.reactive;

/**
 * @Description:内部接口定义
 */
public interface IWebViewJavaScriptFunction {
    /**
     * 如果你想在H5调用Native其他方法
     * JS通过将参数编码为JSON字符串后,传递到该Android原生方法后执行相应的操作
     * @param stringFormat
     */
    public void onNativeMethods(String stringFormat);
}
