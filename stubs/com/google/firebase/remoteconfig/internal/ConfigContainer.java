// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config, not served on Maven Central):
// one set of config values, by key, that readers and listeners (IapCallbackRunnable's merged remote-config
// branch) receive.
package com.google.firebase.remoteconfig.internal;

import org.json.JSONObject;

public class ConfigContainer {
    private final JSONObject configs;

    public ConfigContainer() {
        this(new JSONObject());
    }

    public ConfigContainer(JSONObject configs) {
        this.configs = configs;
    }

    public JSONObject getConfigs() {
        return configs;
    }
}
