// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config, not served on Maven Central):
// one cache of config values (activated or in-app defaults), read synchronously.
package com.google.firebase.remoteconfig.internal

class ConfigCacheClient {
    @Volatile
    private var container: ConfigContainer? = null

    fun put(configContainer: ConfigContainer) {
        container = configContainer
    }

    fun getBlocking(): ConfigContainer? = container
}
