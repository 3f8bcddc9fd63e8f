package com.google.android.gms.auth.api.signin;

import java.util.UUID;

/**
 * Stand-in for Google Sign-In's account: id and token are derived from the device account's name.
 */
public class GoogleSignInAccount {
    private final String name;

    GoogleSignInAccount(String name) {
        this.name = name;
    }

    public String getId() {
        return Long.toString(UUID.nameUUIDFromBytes(name.getBytes()).getMostSignificantBits() & Long.MAX_VALUE);
    }

    public String getIdToken() {
        return UUID.nameUUIDFromBytes((GoogleSignInClient.ACCOUNT_TYPE + "/" + name).getBytes()).toString();
    }
}
