package com.vk.id;

/**
 * Stand-in for VK ID's AccessToken.
 */
public class AccessToken {
    /**
     * Holds only token and user id; VK ID's also carries expiry time and user data.
     */
    private final String token;
    private final long userID;

    AccessToken(String token, long userID) {
        this.token = token;
        this.userID = userID;
    }

    public String getToken() {
        return token;
    }

    public long getUserID() {
        return userID;
    }
}
