package com.lanvenex.video.logic.config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for the host's config store: a settings map, the caller's default when a key is unset. */
public class ConfigManager {

    private static final ConfigManager sInstance = new ConfigManager();
    private final Map<String, String> mConfigs = new ConcurrentHashMap<>();

    public static ConfigManager getInstance() {
        return sInstance;
    }

    public String getConfig(String key, String defaultValue) {
        return mConfigs.getOrDefault(key, defaultValue);
    }

    /** Set by the host (or a test); a null value removes the key. */
    public void setConfig(String key, String value) {
        if (value == null) {
            mConfigs.remove(key);
        } else {
            mConfigs.put(key, value);
        }
    }
}
