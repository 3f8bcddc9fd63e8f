package com.navercorp.nid.oauth;

/**
 * Stand-in for Naver Login's OAuthLoginCallback.
 */
public interface OAuthLoginCallback {
    void onSuccess();

    void onFailure(int httpStatus, String message);
}
