/*
 * Parses JSON text into a Gson element tree via JsonParser.parseString.
 */
package com.github.catvod.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

public class Json {

    public static JsonElement parse(String json) {
        return JsonParser.parseString(json);
    }
}
