package com.vk.id.auth;

/**
 * Stand-in for VK ID's VKIDAuthParams: the defaults only.
 */
public class VKIDAuthParams {

    public static class Builder {
        public VKIDAuthParams build() {
            return new VKIDAuthParams();
        }
    }
}
