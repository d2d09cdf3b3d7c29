// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config, not served on Maven Central):
// one config per app, holding the activated and the in-app default values, the value listeners and the
// settings. A fetch reads the config (a JSON object of key -> string value) from the server set in
// [FirebaseRemoteConfig.fetchUrl] and activates it; when none is set or the fetch fails, the activated values stay.
package com.google.firebase.remoteconfig

import com.google.android.gms.common.util.BiConsumer
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.internal.ConfigCacheClient
import com.google.firebase.remoteconfig.internal.ConfigContainer
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import org.json.JSONObject

class FirebaseRemoteConfig private constructor() {
    val executor: Executor = Executors.newSingleThreadExecutor()
    val parameterHandler = ConfigGetParameterHandler(executor)
    var configSettings = FirebaseRemoteConfigSettings.Builder().build()
        private set

    /** Completes with true when the fetched values differ from the activated ones, which they then replace. */
    fun fetchAndActivate(): Task<Boolean> = Tasks.call(executor) {
        val connection = URL(checkNotNull(fetchUrl) { "No remote-config server set" }).openConnection() as HttpURLConnection
        try {
            if (connection.responseCode != HttpURLConnection.HTTP_OK) throw IOException("Remote config fetch: HTTP ${connection.responseCode}")
            val fetched = ConfigContainer(JSONObject(connection.inputStream.bufferedReader().use { it.readText() }))
            val changed = parameterHandler.activatedConfigsCache.getBlocking()?.configs?.toString() != fetched.configs.toString()
            parameterHandler.activatedConfigsCache.put(fetched)
            changed
        } finally {
            connection.disconnect()
        }
    }

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void?> =
        Tasks.call(executor) { configSettings = settings; null }

    companion object {
        /** The Remote Config server's fetch URL: a setting (system property remoteconfig.url) pointed at this machine. */
        @JvmStatic
        var fetchUrl: String? = System.getProperty("remoteconfig.url")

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
