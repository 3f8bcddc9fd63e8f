package com.google.gson.ln;

import java.lang.reflect.Type;

/**
 * Replacement: Gson under the relocated package that the code names. Hands each call on to the
 * real com.google.gson.Gson.
 */
public final class Gson {
    private final com.google.gson.Gson gson = new com.google.gson.Gson();

    public <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public <T> T fromJson(String json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }

    public String toJson(Object src) {
        return gson.toJson(src);
    }
}
