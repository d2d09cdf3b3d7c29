// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config, not served on Maven Central):
// one config per app, holding the activated and the in-app default values, the value listeners and the
// settings. There is no Remote Config server here: a fetch finds nothing new, so the activated values stay
// as they are and readers fall back to their defaults.
package com.google.firebase.remoteconfig

import com.google.android.gms.common.util.BiConsumer
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.internal.ConfigCacheClient
import com.google.firebase.remoteconfig.internal.ConfigContainer
import java.util.concurrent.Executor
import java.util.concurrent.Executors

class FirebaseRemoteConfig private constructor() {
    val executor: Executor = Executors.newSingleThreadExecutor()
    val parameterHandler = ConfigGetParameterHandler(executor)
    var configSettings = FirebaseRemoteConfigSettings.Builder().build()
        private set

    /** Completes with false: nothing new was fetched, so nothing was activated. */
    fun fetchAndActivate(): Task<Boolean> = Tasks.forResult(false)

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void?> =
        Tasks.call(executor) { configSettings = settings; null }

    companion object {
        private val instances = HashMap<String, FirebaseRemoteConfig>()

        @JvmStatic
        fun getInstance(app: FirebaseApp): FirebaseRemoteConfig = synchronized(instances) {
            instances.getOrPut(app.name) { FirebaseRemoteConfig() }
        }
    }
}

class ConfigGetParameterHandler(val executor: Executor) {
    val activatedConfigsCache = ConfigCacheClient()
    val defaultConfigsCache = ConfigCacheClient()
    val listeners: MutableSet<BiConsumer<String, ConfigContainer>> = HashSet()
}

class FirebaseRemoteConfigSettings(val minimumFetchIntervalInSeconds: Long) {
    class Builder {
        private var minimumFetchIntervalInSeconds = 43200L

        fun setMinimumFetchIntervalInSeconds(duration: Long) = apply { minimumFetchIntervalInSeconds = duration }

        fun build() = FirebaseRemoteConfigSettings(minimumFetchIntervalInSeconds)
    }
}
