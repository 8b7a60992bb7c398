package com.dalnera.lite.core;

import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

/**
 * Named values that the app's steps record for later measurement, kept for the process.
 */
public class Analytics {
    private static final Analytics INSTANCE = new Analytics();

    private final Map<String, String> values = new ConcurrentHashMap<>();

    public static Analytics getInstance() {
        return INSTANCE;
    }

    public void setValue(String name, String value) {
        values.put(name, value);
    }
}
