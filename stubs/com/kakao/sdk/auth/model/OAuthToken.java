package com.kakao.sdk.auth.model;

/**
 * Stand-in for Kakao's OAuthToken.
 */
public class OAuthToken {
    /**
     * Holds only the access token; Kakao's OAuthToken also carries a refresh token and expiry
     * times.
     */
    private final String accessToken;

    public OAuthToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
