/*
 * Turns Remote Config values into a RemoteConfigs snapshot of boolean flags and publishes that
 * snapshot through a BehaviorSubject. At construction the subject is seeded from whatever config
 * is already reachable, or from the defaults. init then sets up the app and starts a fetch, and
 * this class, as the completion listener, parses the config again and emits a new snapshot on
 * success. Each flag is read as a raw string, with the activated value tried first and then the
 * default value. That string is parsed as a JSON FeatureFlag, which can only switch a flag off for
 * the listed device models.
 */
package com.veltavo.player.remoteconfig

import android.util.Log
import com.veltavo.player.utils.BuildInfo
import com.veltavo.player.utils.log.PLogger
import com.google.android.gms.tasks.Task
import com.google.gson.reflect.TypeToken
import com.google.android.gms.common.util.BiConsumer
import com.google.android.gms.tasks.OnCompleteListener as TaskCompleteListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfig as TvContractHelper
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.gson.Gson as JsonCodec
import org.json.JSONException
import io.reactivex.rxjava3.core.Observable as Observable2
import io.reactivex.rxjava3.subjects.BehaviorSubject
import tv.milevex.InAppPurchase.IapCallbackRunnable

class RemoteConfigManager internal constructor(
    private val firebaseManager: FirebaseManager,
    private val gson: JsonCodec
) : TaskCompleteListener<Boolean> {
    /**
     * initConfig runs during construction, after firebaseManager is set. If the named app does not
     * yet exist, this seed is DEFAULT_REMOTE_CONFIG.
     */
    private val remoteConfigReadyListener: BehaviorSubject<RemoteConfigs> = BehaviorSubject.createDefault(initConfig())

    /**
     * hide() exposes a read-only view, so only onComplete can push values. New subscribers get the
     * latest snapshot at once.
     */
    val remoteConfigsObservable: Observable2<RemoteConfigs> = remoteConfigReadyListener.hide()

    companion object {
        internal val DEFAULT_REMOTE_CONFIG = RemoteConfigs()

        // Each label is both a Remote Config key and a branch in getConfigDefault. A new flag
        // needs a label, a branch there, a RemoteConfigs field and an entry in
        // parsePlayerRemoteConfig.
        const val CPE3742_CONFIG_LABEL = "CPE3742_fix_enabled"
        const val CPE3744_CONFIG_LABEL = "CPE3744_fix_enabled"
        const val CPE3049_CONFIG_LABEL = "CPE3049_fix_enabled"
        const val GENERIC_CODEC_EXCEPTION_CONFIG_LABEL = "GENERIC_CODEC_EXCEPTION_fix_enabled"
        const val CPE3470_CONFIG_LABEL = "CPE3470_fix_enabled"
    }

    /**
     * An unknown label throws here, and since getFeatureFlag calls this first, it fails before any
     * cache read.
     */
    private fun getConfigDefault(featureFlagLabel: String): Boolean = when (featureFlagLabel) {
        CPE3742_CONFIG_LABEL -> DEFAULT_REMOTE_CONFIG.cpe3742FixEnabled
        CPE3744_CONFIG_LABEL -> DEFAULT_REMOTE_CONFIG.cpe3744FixEnabled
        CPE3049_CONFIG_LABEL -> DEFAULT_REMOTE_CONFIG.cpe3049FixEnabled
        GENERIC_CODEC_EXCEPTION_CONFIG_LABEL -> DEFAULT_REMOTE_CONFIG.genericCodecExceptionFixEnabled
        CPE3470_CONFIG_LABEL -> DEFAULT_REMOTE_CONFIG.cpe3470FixEnabled
        else -> throw IllegalArgumentException("Attempting to fetch default config value for unknown feature flag label.")
    }

    /**
     * Returns the parsed value from the activated cache, or else from the default cache. If
     * neither has the key, it returns the compiled default.
     */
    private fun getFeatureFlag(config: TvContractHelper, featureFlagName: String): Boolean {
        val defaultValue = getConfigDefault(featureFlagName)
        val parameterHandler = config.parameterHandler

        val activatedContainer = parameterHandler.activatedConfigsCache.getBlocking()
        val activatedValue: String? = if (activatedContainer != null) {
            try {
                // org.json throws JSONException for a missing key, so null here means the key is
                // not in this container.
                activatedContainer.configs.getString(featureFlagName)
            } catch (exception: JSONException) {
                null
            }
        } else {
            null
        }

        // When an activated value exists, one runnable per registered listener is queued on the
        // handler's executor, carrying the key and the activated container.
        val featureFlagRawValue: String = if (activatedValue != null) {
            // Notify the registered listeners about the activated value
            val activatedConfigs = parameterHandler.activatedConfigsCache.getBlocking()
            if (activatedConfigs != null) {
                // Iteration holds the set's lock, so changes to the set made under the same lock
                // cannot interleave with this loop.
                synchronized(parameterHandler.listeners) {
                    for (listener in parameterHandler.listeners as HashSet<BiConsumer<String, ConfigContainer>>) {
                        parameterHandler.executor.execute(
                            IapCallbackRunnable(listener, featureFlagName, activatedConfigs, 1)
                        )
                    }
                }
            }
            activatedValue
        } else {
            val defaultContainer = parameterHandler.defaultConfigsCache.getBlocking()
            val defaultConfigValue: String? = if (defaultContainer != null) {
                try {
                    defaultContainer.configs.getString(featureFlagName)
                } catch (exception: JSONException) {
                    null
                }
            } else {
                null
            }
            // An empty string marks "no value anywhere" and is checked below.
            defaultConfigValue ?: run {
                Log.w("FirebaseRemoteConfig", "No value of type 'String' exists for parameter key '$featureFlagName'.")
                ""
            }
        }

        // Example: a key absent from both caches is logged, becomes "", and returns the default of
        // true without being parsed.
        return if (featureFlagRawValue != "") {
            parseConfig(featureFlagRawValue, defaultValue)
        } else {
            defaultValue
        }
    }

    private fun initConfig() = parsePlayerRemoteConfig(firebaseManager.getFirebaseConfig())

    /**
     * Any exception, including a raw value that is not a JSON object such as true, is logged and
     * yields configDefault.
     */
    private fun parseConfig(jsonString: String, configDefault: Boolean): Boolean {
        return try {
            val featureFlag = gson.fromJson(jsonString, TypeToken.get(FeatureFlag::class.java))

            // A remote value can only switch a flag off. The model must match exactly: with
            // disabledDeviceModels ["Pixel 7 Pro"] and model "Pixel 7", the default stays. With no
            // match the default stays, so a false default never becomes true.
            if (featureFlag?.disabledDeviceModels?.any{ model -> model == BuildInfo.model() } == true) false else configDefault
        } catch (exception: Exception) {
            PLogger.d("Parsing remote config Json file failed. Returning default.")

            configDefault
        }
    }

    /**
     * A null config means the named app is absent and gives the shared defaults. Otherwise each
     * flag is read separately with blocking cache reads.
     */
    private fun parsePlayerRemoteConfig(config: TvContractHelper?) =
        config?.let {
            RemoteConfigs(
                cpe3049FixEnabled = getFeatureFlag(it, CPE3049_CONFIG_LABEL),
                cpe3470FixEnabled = getFeatureFlag(it, CPE3470_CONFIG_LABEL),
                cpe3742FixEnabled = getFeatureFlag(it, CPE3742_CONFIG_LABEL),
                cpe3744FixEnabled = getFeatureFlag(it, CPE3744_CONFIG_LABEL),
                genericCodecExceptionFixEnabled = getFeatureFlag(it, GENERIC_CODEC_EXCEPTION_CONFIG_LABEL)
            )
        } ?: DEFAULT_REMOTE_CONFIG

    fun getRemoteConfigs(): RemoteConfigs {
        // The subject is seeded at construction, so a value is present; the fallback only
        // satisfies the nullable return type.
        return remoteConfigReadyListener.getValue() ?: DEFAULT_REMOTE_CONFIG
    }

    /**
     * Order matters: without firebaseSetup first, fetchRemoteConfig finds no app and returns
     * without calling onComplete.
     */
    fun init() {
        firebaseManager.firebaseSetup()
        firebaseManager.fetchRemoteConfig(this)
    }

    /**
     * The task's Boolean result is not read. Any successful fetch re-reads the config and emits a
     * fresh snapshot, even when nothing changed.
     */
    override fun onComplete(task: Task<Boolean>) {
        // When the task did not succeed nothing is emitted and the last configs stay current.
        if (task.isSuccessful) {
            val config = firebaseManager.getFirebaseConfig()

            remoteConfigReadyListener.onNext(parsePlayerRemoteConfig(config))
        }
    }

}
