/*
 * Wraps Gson so a JsonParseException, or any subclass of it, yields null instead of propagating;
 * callers must null-check the result.
 */
package com.privevik.plastic.android.mvp.ui.adapter;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Parses the adapters' JSON fields; malformed JSON yields null.
 */
class JsonParser {

    static <T> T fromJson(String json, Type type) {
        try {
            return new Gson().fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
