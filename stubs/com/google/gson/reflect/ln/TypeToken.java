package com.google.gson.reflect.ln;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Replacement: Gson's TypeToken under the relocated package that the code names. A subclass
 * captures its type argument, which is handed to the real Gson as a plain Type.
 */
public class TypeToken<T> {
    private final Type type;

    protected TypeToken() {
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public final Type getType() {
        return type;
    }
}
