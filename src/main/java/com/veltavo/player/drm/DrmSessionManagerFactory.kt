package com.veltavo.player.drm

import android.annotation.SuppressLint
import android.os.Build
import com.veltavo.player.capabilities.DeviceMediaCapabilitiesProvider
import com.veltavo.player.capabilities.GlobalDeviceCapabilityCache
import com.veltavo.player.capabilities.WidevineRestrictionState
import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.di.Di
import com.veltavo.player.common.events.DrmConfigurationChangedEvent
import com.veltavo.player.common.events.SecurityLevel
import com.veltavo.player.common.models.DrmSchema
import com.veltavo.player.common.models.StreamInfo.DrmInfo
import com.veltavo.player.events.EventPublisher
import com.veltavo.player.featureconfig.FeatureConfigProvider
import com.veltavo.player.instrumentation.InstrumentedComponent
import com.veltavo.player.utils.BuildInfo
import com.veltavo.player.utils.log.PLogger
import androidx.media3.common.C
import androidx.media3.exoplayer.drm.DefaultDrmSessionManager
import androidx.media3.exoplayer.drm.DrmSessionManager
import androidx.media3.exoplayer.drm.DrmSessionManagerProvider
import androidx.media3.exoplayer.drm.DummyExoMediaDrm
import androidx.media3.exoplayer.drm.ExoMediaDrm
import androidx.media3.exoplayer.drm.FrameworkMediaDrm
import androidx.media3.exoplayer.drm.HttpMediaDrmCallback
import androidx.media3.exoplayer.drm.UnsupportedDrmException
import timber.log.Timber
import java.util.Arrays
import org.koin.core.parameter.parametersOf

/**
 * [PlayerDrmSessionManager] implementation that creates DRM session managers for playback.
 *
 * @param playerId The unique identifier for the player session.
 * @param drmConfig The [DrmInfo] containing initialization information for creating
 * DRM sessions for a given stream.
 * @param eventPublisher Publisher of drm-related messages to any registered listeners.
 */
class DrmSessionManagerFactory(
    override val playerId: PlayerId,
    private val drmConfig: DrmInfo?,
    private val protectionsMonitor: InsufficientOutputProtectionsMonitor,
    private val eventPublisher: EventPublisher,
    private val capabilitiesProvider: DeviceMediaCapabilitiesProvider,
    private val drmInstrumentationHelper: DrmInstrumentationHelper
) : PlayerDrmSessionManager, InstrumentedComponent {

    /**
     * The player scope and license URL are captured when the object is constructed. Only the
     * lookup waits for first access, and SYNCHRONIZED makes concurrent first readers share one
     * instance.
     */
    private val httpDefaultCallback: HttpMediaDrmCallback by run {
        val httpParams = parametersOf(drmConfig?.licenseServerUrl)
        val httpScope = Di.koin().getScope(Di.toPlayerScopeId(playerId))
        lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            httpScope.get<HttpMediaDrmCallback> { httpParams }
        }
    }

    /**
     * Building these parameters reads httpDefaultCallback during construction, so its lookup runs
     * eagerly here. It must stay declared above this property, or its delegate would not be
     * initialized yet.
     */
    private val playerMediaDrmCallback: PlayerMediaDrmCallback by run {
        val playerMediaDrmParams = parametersOf(drmConfig, httpDefaultCallback)
        val playerMediaDrmScope = Di.koin().getScope(Di.toPlayerScopeId(playerId))
        lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            playerMediaDrmScope.get<PlayerMediaDrmCallback> { playerMediaDrmParams }
        }
    }

    override val instrumentationMonitor
        get() = super.instrumentationMonitor

    /**
     * Returns a new session manager provider for the given [DrmInfo], or null when there is none.
     * If the [DrmInfo] is missing or its [DrmSchema] is [DrmSchema.NONE], a
     * [SecurityLevel] of [SecurityLevel.DRM_FREE] is sent to the event publisher.
     *
     * @param keySetId The key set id applied to the created session managers, or null if not set
     */
    override fun newDrmSessionManagerProvider(keySetId: ByteArray?): DrmSessionManagerProvider? {
        // DRM_FREE is published on every call with no config or a NONE schema. A NONE schema still
        // returns a provider below; only a null config returns null.
        if (drmConfig == null || drmConfig.schema == DrmSchema.NONE) {
            eventPublisher.publishEvent(DrmConfigurationChangedEvent(SecurityLevel.DRM_FREE))
        }
        return drmConfig?.run {
            // Each invocation of the lambda builds a new manager using the same keySetId.
            DrmSessionManagerProvider { getDefaultDrmSessionManager(keySetId) }
        }
    }

    /**
     * Instantiates and configures a new DRM session manager using the ExoPlayer builder.
     * Configuration includes setting the UUID, media DRM provider, load error handling policy,
     * multi-session and clear sample handling.
     *
     * @param keySetId The key set id or null if not set
     * @return The configured session manager.
     */
    private fun getDefaultDrmSessionManager(keySetId: ByteArray?): DrmSessionManager = DefaultDrmSessionManager.Builder().run {
        setLoadErrorHandlingPolicy(DrmLoadErrorHandlingPolicy())
        setMultiSession(drmConfig?.isMultiSession ?: false)
        setPlayClearSamplesWithoutKeys(FeatureConfigProvider.isPlayClearSamplesWithoutKeysEnabled)
        val uuid = drmConfig.schemaUuid()
        // Each read of this property creates a new provider object.
        val mediaDrmProvider = exoMediaDrmProvider
        setUuidAndExoMediaDrmProvider(uuid, mediaDrmProvider)
        // Must run before build below, which reads the clear-content track types.
        applyUseDrmSessionForClearContent(this)
        // The same callback instance is shared by every manager this factory builds.
        val callback = playerMediaDrmCallback
        build(callback).apply {
            keySetId?.let {
                // A null keySetId leaves the offline key set unset.
                setMode(DefaultDrmSessionManager.MODE_PLAYBACK, it)
            }
        }
    }

    private fun applyUseDrmSessionForClearContent(builder: DefaultDrmSessionManager.Builder) {
        val playerMediaDrmTypes: MutableList<Int> = ArrayList()
        // Audio is always added, so the list is never empty and the guard below always passes.
        playerMediaDrmTypes.add(1) // audio track type

        if (shouldUseDrmSessionForClearVideo()) {
            playerMediaDrmTypes.add(2) // video track type
        }

        if (playerMediaDrmTypes.isNotEmpty()) {
            val playerMediaDrmTypesArray = playerMediaDrmTypes.toIntArray()
            val playerMediaDrmTypesCopy = Arrays.copyOf(
                playerMediaDrmTypesArray,
                playerMediaDrmTypesArray.size
            )
            // Every entry must be 1 or 2. The builder receives its own clone of the array.
            // setUseDrmSessionsForClearContent checks that every entry is 1 or 2, and keeps its own clone.
            builder.setUseDrmSessionsForClearContent(*playerMediaDrmTypesCopy)
        }
    }

    /**
     * Returns the media DRM provider to use with the builder. This will attempt to instantiate a
     * FrameworkMediaDrm instance for the given UUID, using the current device's provider. The
     * provider doesn't cache and reuse the same instance when provided with the same UUID. If the
     * instantiation of the FrameworkMediaDrm fails, a dummy media DRM instance is returned.
     */
    @get:SuppressLint("NewApi")
    private val exoMediaDrmProvider: ExoMediaDrm.Provider
        get() = ExoMediaDrm.Provider { uuid ->
            try {
                // Any construction failure is rethrown as UnsupportedDrmException, so the outer catch handles all of
                // them alike.
                val frameworkMediaDrm = FrameworkMediaDrm.newInstance(uuid)
                // A restricted state forces L3 on every session for this UUID. Only
                // FORCE_WIDEVINE_L3_PLAYBACK_SESSION is one-shot, and it is reset only after the
                // property was set. If setting it throws, the state stays and the next session
                // tries again.
                if (C.WIDEVINE_UUID == uuid &&
                    GlobalDeviceCapabilityCache.widevineRestrictionState != WidevineRestrictionState.UNRESTRICTED
                ) {
                    try {
                        frameworkMediaDrm.setPropertyString(SECURITY_LEVEL_KEY, WIDEVINE_SECURITY_LEVEL_3)
                        if (GlobalDeviceCapabilityCache.widevineRestrictionState == WidevineRestrictionState.FORCE_WIDEVINE_L3_PLAYBACK_SESSION) {
                            // The next Widevine playback session should be at UNRESTRICTED level, so reset it back to the default.
                            GlobalDeviceCapabilityCache.widevineRestrictionState = WidevineRestrictionState.UNRESTRICTED
                        }
                    } catch (e: IllegalArgumentException) {
                        Timber.e("Could not set $SECURITY_LEVEL_KEY property to FrameworkMediaDrm with Exception: $e")
                    }
                }
                // Each new media DRM overwrites the device ID and system ID on the shared
                // callback. A failed read logs and passes null instead of failing the session.
                ExceptionSuppressingExoMediaDrm(playerId, frameworkMediaDrm, eventPublisher, capabilitiesProvider, drmInstrumentationHelper)
                    .also { exceptionSuppressingExoMediaDrm ->
                        playerMediaDrmCallback.setDeviceUniqueId(
                            try {
                                exceptionSuppressingExoMediaDrm.getPropertyByteArray("deviceUniqueId")
                            } catch (e: Exception) {
                                PLogger.e(LOG_TAG, "Failed to get device unique ID: $e")
                                null
                            }
                        )

                        playerMediaDrmCallback.setSystemId(
                            try {
                                exceptionSuppressingExoMediaDrm.getPropertyString(SYSTEM_ID)
                            } catch (e: Exception) {
                                PLogger.e(LOG_TAG, "Failed to get system ID: $e")
                                null
                            }
                        )

                        // Key status listeners need API 23 (M), so older devices get no
                        // protections monitoring.
                        if (BuildInfo.sdkVersion() >= Build.VERSION_CODES.M) {
                            exceptionSuppressingExoMediaDrm.setOnKeyStatusChangeListener { _, _, keyStatuses, _ ->
                                protectionsMonitor.onKeyStatusChanged(keyStatuses)
                            }
                        }
                    }
            } catch (e: UnsupportedDrmException) {
                // The failure is logged and not rethrown.
                PLogger.e(LOG_TAG, "Failed to instantiate a FrameworkMediaDrm for uuid: $uuid.")
                DummyExoMediaDrm()
            }
        }

    /**
     * This method will use the device's [BuildInfo.model] to determine whether
     * the DRM client should acquire keys for the clear sample portions within clear/encrypted
     * multiplexed streams. Chromecast devices are excluded.
     *
     * @return true if keys (or licenses) should be acquired for clear video sample data, false otherwise.
     */
    private fun shouldUseDrmSessionForClearVideo(): Boolean {
        // The comparison is exact and case-sensitive; any other model string gets a session for
        // clear video.
        return !(BuildInfo.model() == "Chromecast" || BuildInfo.model() == "Chromecast HD")
    }

    companion object {
        private const val LOG_TAG = "DrmSessionManagerFactory"
        private const val WIDEVINE_SECURITY_LEVEL_3 = "L3"
        private const val SECURITY_LEVEL_KEY = "securityLevel"
        private const val SYSTEM_ID = "systemId"
    }
}
