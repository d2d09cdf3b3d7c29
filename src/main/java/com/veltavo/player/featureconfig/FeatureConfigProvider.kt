/*
 * Each public getter pairs a remote config key with a local default and passes both to one generic
 * lookup. That lookup picks the resolver method from the runtime type of the default. The resolver
 * lives in a single mutable field filled by setConfigResolver, and until that call every lookup
 * logs an error and returns the default. The provider keeps no copy of resolved values, so every
 * property read asks the resolver again and can see a different value than the last read. ABR
 * configs go through a separate list lookup keyed on the reified element type, and several public
 * methods narrow a resolved config to one answer for an error code or stream mode.
 */
package com.veltavo.player.featureconfig

import com.veltavo.player.common.models.StreamMode
import com.veltavo.player.utils.log.PLogger
import java.util.Locale

/**
 * Provides feature config values resolved through the [FeatureConfigResolver] set with
 * [setConfigResolver], falling back to the default values declared here.
 */
object FeatureConfigProvider {
    /**
     * Tag shared by both log helpers, so every fallback message from this object can be filtered
     * under one name.
     */
    private const val LOG_TAG = "FeatureConfigProvider"

    /**
     * Keys ending in _CONFIG_NAME or _CONFIG map to structured config objects rather than
     * Booleans. Their defaults are built with a no-arg constructor at each call, not kept in a
     * constant.
     */
    private const val TEXT_RENDERER_EXCEPTION_CONFIG_NAME = "player_config_text_renderer_exception"
    private const val RESILIENCY_CONFIG_NAME = "player_config_resiliency"
    private const val MULTIVIEW_METADATA_RESILIENCY_CONFIG_NAME = "player_config_multiview_metadata_resiliency"
    /**
     * Each *_VALUE constant below is the local default for the key just above it. It is returned
     * when no resolver is set, when the resolver call yields null, or when the resolver itself
     * chooses to hand the default back.
     */
    private const val ENABLE_MEDIA_MELON_PLUGIN = "player_enable_media_melon"
    private const val ENABLE_MEDIA_MELON_PLUGIN_VALUE = false
    private const val ERROR_OVERLAY_MESSAGING_CONFIG_NAME = "player_config_error_overlay_messaging"
    private const val VIDEO_FALLBACK_CONFIG_NAME = "player_config_video_fallback"
    private const val ENABLE_AUDIO_TRACK_FALLBACK = "player_enable_audio_track_fallback"
    private const val ENABLE_AUDIO_TRACK_FALLBACK_VALUE = false
    private const val ENABLE_AUDIO_SOFTWARE_DECODER_FALLBACK = "player_enable_audio_software_decoder_fallback"
    private const val ENABLE_AUDIO_SOFTWARE_DECODER_FALLBACK_VALUE = false
    private const val ENABLE_VIDEO_SOFTWARE_DECODER_FALLBACK = "player_enable_video_software_decoder_fallback"
    private const val ENABLE_VIDEO_SOFTWARE_DECODER_FALLBACK_VALUE = false
    private const val DISABLE_MULTIVIEW_PRESENTATION_TIME_CHANGE = "player_disable_multiview_presentation_time_change"
    /**
     * A default of true on a DISABLE_ key means the feature stays off unless the resolved config
     * explicitly returns false.
     */
    private const val DISABLE_MULTIVIEW_PRESENTATION_TIME_CHANGE_VALUE = true
    private const val ENABLE_PINCH_TO_ZOOM = "player_enable_pinch_to_zoom"
    private const val ENABLE_PINCH_TO_ZOOM_VALUE = false
    private const val ENABLE_PLAYER_ISDK_EVENTS = "player_enable_isdk_events"
    private const val ENABLE_PLAYER_ISDK_EVENTS_VALUE = false
    private const val ENABLE_PLAYER_ISDK_DOWNLOAD_EVENTS = "player_enable_isdk_download_events"
    private const val ENABLE_PLAYER_ISDK_DOWNLOAD_EVENTS_VALUE = false
    /**
     * Public, unlike its neighbours, so code outside this object can refer to the key string
     * directly.
     */
    const val DISABLE_RETRY_BUTTON_ON_ERROR_VIEW_NAME = "player_disable_retry_button_on_error_view"
    /**
     * A val rather than a const because the default is an object instance; this single instance is
     * passed to the resolver on every isRetryButtonOnErrorViewDisabled call.
     */
    private val DISABLE_RETRY_BUTTON_ON_ERROR_VIEW_VALUE = RetryButtonOnErrorViewConfig()

    /**
     * Has no matching default constant; isDrmSecurityLevelFallbackEnabled passes a fresh
     * DrmSecurityLevelFallbackConfig each time instead.
     */
    private const val ENABLE_DRM_SECURITY_LEVEL_FALLBACK = "player_enable_drm_security_level_fallback"

    private const val DISABLE_MULTIVIEW_OVERLAY_FULLSCREEN_FEED = "player_disable_multiview_overlay_fullscreen_feed"
    private const val DISABLE_MULTIVIEW_OVERLAY_FULLSCREEN_FEED_VALUE = true

    private const val PLAYER_NETWORK_CONFIG_NAME = "player_config_network"

    /**
     * The deprecated internal key names are still read by isDolbyAudioCheckDisabled and
     * isDolbyAudioOverBluetoothDisabled, so removing them requires removing those getters too.
     */
    @Deprecated("")
    internal const val DISABLE_DOLBY_AUDIO_CHECK_NAME = "player_disable_dolby_audio_support_check"
    private const val DISABLE_DOLBY_AUDIO_CHECK_VALUE = false

    @Deprecated("")
    internal const val DISABLE_DOLBY_AUDIO_OVER_BLUETOOTH_NAME = "player_disable_dolby_audio_over_bluetooth"
    private const val DISABLE_DOLBY_AUDIO_OVER_BLUETOOTH_VALUE = true

    @Deprecated("")
    internal const val ENABLE_PURGE_ASSETS_IN_REMOVING_STATE = "player_enable_purge_assets_in_removing_state"
    private const val ENABLE_PURGE_ASSETS_IN_REMOVING_STATE_VALUE = true
    /**
     * Defaults to true, so the multiview overlay stays disabled unless the resolved config returns
     * false.
     */
    private const val DISABLE_MULTIVIEW_OVERLAY = "player_disable_multiview_overlay"
    private const val DISABLE_MULTIVIEW_OVERLAY_VALUE = true
    private const val ENABLE_SESSION_INVALIDATION_ON_HDMI_CHANGE = "player_enable_session_invalidation_on_hdmi_change"
    private const val ENABLE_SESSION_INVALIDATION_ON_HDMI_CHANGE_VALUE = false
    private const val ENABLE_SINGLE_WINDOW_FULLSCREEN_DIALOG = "player_enable_single_window_fullscreen_dialog"
    private const val ENABLE_SINGLE_WINDOW_FULLSCREEN_DIALOG_VALUE = false
    private const val ENABLE_PLAYER_PLAY_CLEAR_SAMPLES_WITHOUT_KEYS = "player_enable_play_clear_samples_without_keys"
    private const val ENABLE_PLAYER_PLAY_CLEAR_SAMPLES_WITHOUT_KEYS_VALUE = false

    private const val PLAYER_CONFIG_ERROR_CLASSIFICATION = "player_config_error_classification"
    private const val ENABLE_MUX_VERBOSE_MODEL_REPORTING = "player_enable_mux_verbose_model_reporting"
    private const val ENABLE_MUX_VERBOSE_MODEL_REPORTING_VALUE = false
    private const val PLAYER_ISDK_HEARTBEAT_CONFIG = "player_config_isdk_heartbeat"
    private const val ENABLE_TIMELINE_MANAGER = "player_enable_timeline_manager"
    private const val ENABLE_TIMELINE_MANAGER_VALUE = false
    private const val ENABLE_CUSTOM_PLAYER_LOAD_CONTROL = "player_enable_custom_player_load_control"
    /**
     * One of the few ENABLE_ defaults set to true, so the custom load control is on unless config
     * turns it off.
     */
    private const val ENABLE_CUSTOM_PLAYER_LOAD_CONTROL_VALUE = true
    private const val PLAYER_BUFFER_SIZES_CONFIG = "player_config_buffer_sizes"
    private const val PLAYER_CONCURRENT_PLAYBACK_QUALITY_THRESHOLD_CONFIG = "player_config_concurrent_playback_quality_threshold"
    private const val DISABLE_CONCURRENT_PLAYBACK_DEVICE_RESOURCE_CHECK = "player_disable_concurrent_playback_device_resource_check"

    private const val DISABLE_CONCURRENT_PLAYBACK_DEVICE_RESOURCE_CHECK_VALUE = false
    private const val EXOPLAYER_ASYNC_QUEUEING_NAME = "player_enable_exoplayer_async_queue"
    private const val EXOPLAYER_ASYNC_QUEUEING_DEFAULT_VALUE = false
    private const val EXOPLAYER_TUNNELING_NAME = "player_enable_exoplayer_tunneling"
    private const val EXOPLAYER_TUNNELING_DEFAULT_VALUE = false
    private const val ENABLE_CUSTOM_DASH_DOWNLOADER = "player_enable_custom_dash_downloader"
    private const val ENABLE_CUSTOM_DASH_DOWNLOADER_VALUE = true
    private const val FILTER_HDR_FOR_HDCP_V1_NAME = "player_enable_filter_hdr_for_hdcp_v1"
    private const val FILTER_HDR_FOR_HDCP_V1_VALUE = false
    private const val PLAYER_ENABLE_EXOPLAYER_CMCD_NAME = "player_enable_exoplayer_cmcd"
    private const val PLAYER_ENABLE_EXOPLAYER_CMCD_VALUE = false
    /**
     * Despite the ENABLE_ prefix, its default is a ContainerParsingFallbackConfig object, so the
     * lookup takes the config branch rather than the Boolean branch.
     */
    private const val ENABLE_CONTAINER_PARSING_FALLBACK = "player_enable_container_parsing_fallback"
    private const val DECODER_REINIT_BUFFERING_REPORT_CONFIG = "player_config_decoder_reinit_buffering_report"
    private const val ENABLE_MAX_INPUT_SIZE_WORKAROUND = "player_enable_max_input_size_workaround"
    private const val ENABLE_MAX_INPUT_SIZE_WORKAROUND_VALUE = false
    private const val ENABLE_MAX_RESOLUTION_EXCEEDED_WORKAROUND = "player_enable_max_resolution_exceeded_workaround"
    private const val ENABLE_MAX_RESOLUTION_EXCEEDED_WORKAROUND_VALUE = true
    private const val ENABLE_MEDIA_SEGMENT_RETRY = "player_enable_media_segment_retry"
    private const val ENABLE_MEDIA_SEGMENT_RETRY_VALUE = false
    private const val ENABLE_MANIFEST_PARSING_RETRY = "player_enable_manifest_parsing_retry"
    private const val ENABLE_MANIFEST_PARSING_RETRY_VALUE = false
    /**
     * Read only through getFeatureConfigValuesOrDefault, because ABR settings are resolved as a
     * list, with one entry per stream mode.
     */
    private const val ABR_CONFIG_NAME = "player_config_abr"
    private const val PLAYER_PRELOAD_CONFIG = "player_config_preload_psdk"
    private const val PREFERRED_VIDEO_CODEC_CONFIG = "player_config_preferred_video_codec"

    private const val PLAYER_CONFIG_DEFAULT_NETWORK_STATUS_MONITOR = "player_config_default_network_status_monitor"
    private const val PLAYER_CONFIG_ERROR_MAPPING = "player_config_error_mapping"

    /**
     * Null until setConfigResolver runs. While it is null, every featureConfigResolver?. call in
     * the lookups evaluates to null, which drives the default-and-log path.
     */
    private var featureConfigResolver: FeatureConfigResolver? = null

    /**
     * The suppression covers the "as T" cast below, which the compiler cannot check because T is
     * erased at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> getFeatureConfigValueOrDefault(featureName: String, defaultValue: T): T {
        // The branch is chosen by the runtime type of defaultValue, so the default must be
        // non-null and of one of the listed types. For example,
        // getFeatureConfigValueOrDefault(ENABLE_PINCH_TO_ZOOM, false) matches Boolean and calls
        // getBooleanFeatureConfig with that key and false.
        val value: Any? = when (defaultValue) {
            is Boolean -> featureConfigResolver?.getBooleanFeatureConfig(
                featureName,
                defaultValue
            )
            is String -> featureConfigResolver?.getStringFeatureConfig(featureName, defaultValue)
            is ResiliencyConfig ->
                featureConfigResolver?.getResiliencyConfig(featureName, defaultValue)
            is TextRendererExceptionConfig ->
                featureConfigResolver?.getTextRendererExceptionConfig(featureName, defaultValue)
            is PlayerErrorMappingConfig ->
                featureConfigResolver?.getPlayerConfigErrorMappingException(featureName, defaultValue)
            is VideoFallbackConfig ->
                featureConfigResolver?.getVideoFallbackConfig(featureName, defaultValue)
            is RetryButtonOnErrorViewConfig ->
                featureConfigResolver?.getRetryButtonOnErrorConfig(featureName, defaultValue)
            is DrmSecurityLevelFallbackConfig -> featureConfigResolver?.getDrmSecurityLevelFallbackConfig(featureName, defaultValue)
            is PlayerErrorOverlayMessagingConfig -> featureConfigResolver?.getPlayerErrorOverlayMessagingConfig(featureName, defaultValue)
            is NetworkStatusMonitorConfig -> featureConfigResolver?.getPlayerNetworkStatusMonitorConfig(featureName, defaultValue)
            is PlayerErrorClassificationConfig -> featureConfigResolver?.getPlayerErrorClassificationConfig(featureName, defaultValue)
            is ISDKHeartbeatConfig -> featureConfigResolver?.getISDKHeartbeatConfig(featureName, defaultValue)
            is PlayerBufferSizesConfig -> featureConfigResolver?.getPlayerBufferSizeConfig(featureName, defaultValue)
            is PlaybackQualityThreshold -> featureConfigResolver?.getConcurrentPlaybackQualityThresholdConfig(featureName, defaultValue)
            is NetworkConfig -> featureConfigResolver?.getNetworkConfig(featureName, defaultValue)
            is ContainerParsingFallbackConfig -> featureConfigResolver?.getContainerParsingFallbackConfig(featureName, defaultValue)
            is DecoderReinitBufferingReportConfig -> featureConfigResolver?.getDecoderReinitBufferingReportConfig(featureName, defaultValue)
            is PlayerPreloadConfig -> featureConfigResolver?.getPlayerPreloadConfig(featureName, defaultValue)
            is PreferredVideoCodecsConfig -> featureConfigResolver?.getPreferredVideoCodecConfig(featureName, defaultValue)
            else -> {
                // For a type with no branch, value becomes the default itself. Because it is
                // non-null, it returns through the let below, and only the unsupported-type error
                // is logged. A null default also lands here, leaves value null, and then logs the
                // not-initialized error as well.
                logUnsupportedTypeError(featureName)
                defaultValue
            }
        }

        // Any non-null value is returned after an unchecked cast. If the resolver handed back an
        // object of another type, the failure would surface where the caller first uses the
        // result, not here.
        value?.let {
            return it as T
        }

        // Reached when the resolver is unset or its call returned null. The default's toString()
        // is written into the log so the returned fallback is visible.
        logProviderNotInitializedError(featureName, defaultValue.toString())
        return defaultValue
    }

    /**
     * Marked inline and reified so that T::class can be compared at runtime; AbrConfig is the only
     * element type this lookup serves.
     */
    private inline fun <reified T> getFeatureConfigValuesOrDefault(
        featureName: String,
        defaultValues: List<T>
    ): List<T> {
        val values =
            if (T::class == AbrConfig::class) {
                // The as? cast only confirms the result is a List and does not check its elements.
                // It yields null when the resolver is unset, which sends control to the run block
                // below.
                @Suppress("UNCHECKED_CAST")
                featureConfigResolver?.getABRConfigs(featureName, defaultValues as List<AbrConfig>) as? List<T>
            } else {
                // For unsupported element types, values is the non-null default list, so the
                // not-initialized log below is skipped and only this error is written.
                logUnsupportedTypeError(featureName)
                defaultValues
            }
        // The elvis covers the null case from an unset resolver. It logs the whole default list
        // via toString() and returns it.
        return values ?: run {
            logProviderNotInitializedError(featureName, defaultValues.toString())
            defaultValues
        }
    }

    /**
     * Called on every lookup that comes back null, so repeated property reads before
     * setConfigResolver write one error per read.
     */
    private fun logProviderNotInitializedError(featureName: String, defaultValue: String) {
        PLogger.e(
            LOG_TAG,
            "Tried to get value for FeatureConfig $featureName" +
                " before set(...) or after destroy() - returning default value ($defaultValue)"
        )
    }

    private fun logUnsupportedTypeError(featureName: String) {
        PLogger.e(
            LOG_TAG,
            "Tried to get value with unsupported type for FeatureConfig " +
                "$featureName - returning default"
        )
    }

    /**
     * Replaces any earlier resolver. Since nothing is cached here, the very next property read
     * already goes to the new resolver.
     */
    fun setConfigResolver(featureConfigResolver: FeatureConfigResolver) {
        this.featureConfigResolver = featureConfigResolver
    }

    /**
     * Resolved as a Boolean, with a default of false.
     */
    val mediaMelonPluginEnabled: Boolean
        get() = getFeatureConfigValueOrDefault(ENABLE_MEDIA_MELON_PLUGIN, ENABLE_MEDIA_MELON_PLUGIN_VALUE)

    /**
     * Returns true only when the resolved config lists errorCode. If the resolved codes were
     * [4001, 4002], errorCode 4001 gives true and 5000 gives false.
     */
    fun isDrmSecurityLevelFallbackEnabled(errorCode: Int): Boolean {
        val config = getFeatureConfigValueOrDefault(
            ENABLE_DRM_SECURITY_LEVEL_FALLBACK,
            DrmSecurityLevelFallbackConfig()
        )
        return config.drmSecurityLevelFallbackErrorCodes.contains(errorCode)
    }

    /**
     * Each software-decoder and track fallback flag below is an independent Boolean lookup, and
     * all of them default to false.
     */
    val isVideoSoftwareDecoderFallbackEnabled: Boolean
        get() = getFeatureConfigValueOrDefault(
            ENABLE_VIDEO_SOFTWARE_DECODER_FALLBACK,
            ENABLE_VIDEO_SOFTWARE_DECODER_FALLBACK_VALUE
        )

    val isAudioSoftwareDecoderFallbackEnabled: Boolean
        get() = getFeatureConfigValueOrDefault(
            ENABLE_AUDIO_SOFTWARE_DECODER_FALLBACK,
            ENABLE_AUDIO_SOFTWARE_DECODER_FALLBACK_VALUE
        )

    val isAudioTrackFallbackEnabled: Boolean
        get() = getFeatureConfigValueOrDefault(
            ENABLE_AUDIO_TRACK_FALLBACK,
            ENABLE_AUDIO_TRACK_FALLBACK_VALUE
        )

    /**
     * Builds a fresh PlayerErrorMappingConfig as the default on each read.
     */
    val playerConfigErrorMapping: PlayerErrorMappingConfig
        get() = getFeatureConfigValueOrDefault(PLAYER_CONFIG_ERROR_MAPPING, PlayerErrorMappingConfig())

    /**
     * Answers true when the resolved config names this stream's mode. An empty streamModes list
     * therefore gives false for both live and VOD.
     */
    fun isRetryButtonOnErrorViewDisabled(streamMode: StreamMode): Boolean {
        val retryButtonOnErrorViewConfig =
            getFeatureConfigValueOrDefault(
                DISABLE_RETRY_BUTTON_ON_ERROR_VIEW_NAME,
                DISABLE_RETRY_BUTTON_ON_ERROR_VIEW_VALUE)
        // isLiveContent alone decides, so any stream mode that is not live is matched as "vod".
        val streamModeName = if (streamMode.isLiveContent()) "live" else "vod"
        // Entries are lowercased with Locale.ROOT and trimmed before comparing, so " LIVE " in
        // config matches "live" on any device locale. Locale.ROOT avoids locale-specific case
        // rules such as the Turkish dotted I.
        return retryButtonOnErrorViewConfig.streamModes
            .map { it.lowercase(Locale.ROOT).trim() }
            .contains(streamModeName)
    }

    /**
     * Returns null when errorCodesMapping is null or no mapping contains the code.
     */
    fun getPlayerErrorOverlayMessageType(errorCode: Int): ErrorMessageType? {
        val errorOverlayMessagingConfig = getFeatureConfigValueOrDefault(
            ERROR_OVERLAY_MESSAGING_CONFIG_NAME,
            PlayerErrorOverlayMessagingConfig()
        )

        // Mappings are scanned in order, so if two mappings list the same code, the first one's
        // errorMessageType wins.
        return errorOverlayMessagingConfig
            .errorCodesMapping
            ?.firstOrNull { mappingConfig ->
                mappingConfig.errorCodes.contains(errorCode)
            }?.errorMessageType
    }

    /**
     * Simple Boolean flag, default false; the value is re-resolved on each read.
     */
    val isSingleWindowFullscreenDialogEnabled: Boolean
        get() = getFeatureConfigValueOrDefault(
            ENABLE_SINGLE_WINDOW_FULLSCREEN_DIALOG,
            ENABLE_SINGLE_WINDOW_FULLSCREEN_DIALOG_VALUE
        )

    val isPlayClearSamplesWithoutKeysEnabled: Boolean
        get() = getFeatureConfigValueOrDefault(
            ENABLE_PLAYER_PLAY_CLEAR_SAMPLES_WITHOUT_KEYS,
            ENABLE_PLAYER_PLAY_CLEAR_SAMPLES_WITHOUT_KEYS_VALUE
        )

    /**
     * Default true, so multiview presentation time changes stay disabled unless config returns
     * false.
     */
    val isMultiviewPresentationTimeChangeDisabled: Boolean
        get() = getFeatureConfigValueOrDefault(
            DISABLE_MULTIVIEW_PRESENTATION_TIME_CHANGE,
            DISABLE_MULTIVIEW_PRESENTATION_TIME_CHANGE_VALUE
        )

    /**
     * The ISDK event flag and the ISDK download event flag are separate keys, so each can be
     * switched without the other.
     */
    val isISDKEventReportingEnabled: Boolean
        get() = getFeatureConfigValueOrDefault(
            ENABLE_PLAYER_ISDK_EVENTS,
            ENABLE_PLAYER_ISDK_EVENTS_VALUE
        )

    val isISDKDownloadEventReportingEnabled: Boolean
        get() = getFeatureConfigValueOrDefault(
            ENABLE_PLAYER_ISDK_DOWNLOAD_EVENTS,
            ENABLE_PLAYER_ISDK_DOWNLOAD_EVENTS_VALUE
        )

    /**
     * Default true, so the fullscreen feed in the multiview overlay stays disabled unless config
     * returns false.
     */
    val isMultiviewOverlayFullscreenFeedDisabled: Boolean
        get() = getFeatureConfigValueOrDefault(
            DISABLE_MULTIVIEW_OVERLAY_FULLSCREEN_FEED,
            DISABLE_MULTIVIEW_OVERLAY_FULLSCREEN_FEED_VALUE
        )

    /**
     * Uses the deprecated key; the default of false keeps the Dolby audio support check active.
     */
    val isDolbyAudioCheckDisabled: Boolean
        get() = getFeatureConfigValueOrDefault(
            DISABLE_DOLBY_AUDIO_CHECK_NAME,
            DISABLE_DOLBY_AUDIO_CHECK_VALUE
        )

    /**
     * Uses the deprecated key; the default of true keeps Dolby audio over Bluetooth disabled
     * unless config returns false.
     */
    val isDolbyAudioOverBluetoothDisabled: Boolean
        get() = getFeatureConfigValueOrDefault(
            DISABLE_DOLBY_AUDIO_OVER_BLUETOOTH_NAME,
            DISABLE_DOLBY_AUDIO_OVER_BLUETOOTH_VALUE
        )

    /**
     * Structured config, resolved through getPlayerBufferSizeConfig.
     */
    val playerBufferSizesConfig: PlayerBufferSizesConfig
        get() = getFeatureConfigValueOrDefault(
            PLAYER_BUFFER_SIZES_CONFIG,
            PlayerBufferSizesConfig()
        )

    /**
     * Uses the deprecated key, with a default of true.
     */
    val isPurgeAssetsInRemovingStateEnabled: Boolean
        get() = getFeatureConfigValueOrDefault(
            ENABLE_PURGE_ASSETS_IN_REMOVING_STATE,
            ENABLE_PURGE_ASSETS_IN_REMOVING_STATE_VALUE
        )

    val isMultiviewOverlayDisabled: Boolean
        get() = getFeatureConfigValueOrDefault(
            DISABLE_MULTIVIEW_OVERLAY,
            DISABLE_MULTIVIEW_OVERLAY_VALUE
        )

    /**
     * Default false, so session invalidation on HDMI change is off unless config enables it.
     */
    val isSessionInvalidationOnHdmiChangeEnabled: Boolean
        get() = getFeatureConfigValueOrDefault(
            ENABLE_SESSION_INVALIDATION_ON_HDMI_CHANGE,
            ENABLE_SESSION_INVALIDATION_ON_HDMI_CHANGE_VALUE
        )

    /**
     * Every read triggers a new resolver lookup, and cdnFallbackConfig and generalReloadConfig
     * each read this property again.
     */
    val resiliencyConfig: ResiliencyConfig
        get() = getFeatureConfigValueOrDefault(RESILIENCY_CONFIG_NAME, ResiliencyConfig())

    /**
     * Shares the ResiliencyConfig type and resolver method with resiliencyConfig but uses a
     * different key, so the two configs are tuned separately.
     */
    val multiviewMetadataRetryConfig: ResiliencyConfig
        get() = getFeatureConfigValueOrDefault(
            MULTIVIEW_METADATA_RESILIENCY_CONFIG_NAME,
            ResiliencyConfig()
        )

    val networkConfig: NetworkConfig
        get() = getFeatureConfigValueOrDefault(PLAYER_NETWORK_CONFIG_NAME, NetworkConfig())

    /**
     * If the resolved resiliency config has no CDN fallback section, a freshly constructed
     * CdnFallbackConfig is returned instead.
     */
    val cdnFallbackConfig: CdnFallbackConfig
        get() = resiliencyConfig.getCdnFallbackConfig() ?: CdnFallbackConfig()

    val generalReloadConfig: GeneralReloadConfig
        get() = resiliencyConfig.getGeneralReloadConfig() ?: GeneralReloadConfig()

    /**
     * Reads generalReloadConfig once into a local so that both checks use the same snapshot. With
     * enabled=true and excludedErrorCodes=[1002], code 1002 gives false and 1003 gives true. With
     * enabled=false, every code gives false.
     */
    fun isGeneralReloadRecoveryEnabled(errorCode: Int): Boolean {
        val reloadConfig = generalReloadConfig
        val isExcluded = reloadConfig.excludedErrorCodes.contains(errorCode)
        return reloadConfig.enabled && !isExcluded
    }

    val playerConfigErrorClassification: PlayerErrorClassificationConfig
        get() = getFeatureConfigValueOrDefault(
            PLAYER_CONFIG_ERROR_CLASSIFICATION,
            PlayerErrorClassificationConfig()
        )

    /**
     * Structured config with a fresh default each read; it goes through
     * getTextRendererExceptionConfig.
     */
    val textRendererExceptionConfig: TextRendererExceptionConfig
        get() = getFeatureConfigValueOrDefault(
            TEXT_RENDERER_EXCEPTION_CONFIG_NAME,
            TextRendererExceptionConfig()
        )

    val videoFallbackConfig: VideoFallbackConfig
        get() = getFeatureConfigValueOrDefault(
            VIDEO_FALLBACK_CONFIG_NAME,
            VideoFallbackConfig()
        )

    val isMuxVerboseModelReportingEnabled: Boolean
        get() = getFeatureConfigValueOrDefault(
            ENABLE_MUX_VERBOSE_MODEL_REPORTING,
            ENABLE_MUX_VERBOSE_MODEL_REPORTING_VALUE
        )

    /**
     * Exposed as a function rather than a property, but performs the same single lookup with a
     * fresh ISDKHeartbeatConfig default.
     */
    fun getISDKHeartbeatConfig(): ISDKHeartbeatConfig =
        getFeatureConfigValueOrDefault(
            PLAYER_ISDK_HEARTBEAT_CONFIG,
            ISDKHeartbeatConfig()
        )

    val isPinchToZoomEnabled: Boolean
        get() = getFeatureConfigValueOrDefault(
            ENABLE_PINCH_TO_ZOOM,
            ENABLE_PINCH_TO_ZOOM_VALUE
        )

    val isTimelineManagerEnabled: Boolean
        get() = getFeatureConfigValueOrDefault(
            ENABLE_TIMELINE_MANAGER,
            ENABLE_TIMELINE_MANAGER_VALUE
        )

    /**
     * Default true, so the custom load control is used unless config returns false.
     */
    val isCustomPlayerLoadControlEnabled: Boolean
        get() = getFeatureConfigValueOrDefault(
            ENABLE_CUSTOM_PLAYER_LOAD_CONTROL,
            ENABLE_CUSTOM_PLAYER_LOAD_CONTROL_VALUE
        )

    val concurrentPlaybackQualityThresholdConfig: PlaybackQualityThreshold
        get() = getFeatureConfigValueOrDefault(
            PLAYER_CONCURRENT_PLAYBACK_QUALITY_THRESHOLD_CONFIG,
            PlaybackQualityThreshold()
        )

    /**
     * Default false, so the concurrent playback device resource check runs unless config disables
     * it.
     */
    val isConcurrentPlaybackDeviceResourceCheckDisabled: Boolean
        get() = getFeatureConfigValueOrDefault(
            DISABLE_CONCURRENT_PLAYBACK_DEVICE_RESOURCE_CHECK,
            DISABLE_CONCURRENT_PLAYBACK_DEVICE_RESOURCE_CHECK_VALUE
        )

    /**
     * ExoPlayer async queueing, tunneling and CMCD are each separate Boolean keys, all defaulting
     * to false.
     */
    val isExoPlayerAsyncQueueingEnabled: Boolean
        get() = getFeatureConfigValueOrDefault(
            EXOPLAYER_ASYNC_QUEUEING_NAME,
            EXOPLAYER_ASYNC_QUEUEING_DEFAULT_VALUE
        )

    val isExoPlayerTunnelingEnabled: Boolean
        get() = getFeatureConfigValueOrDefault(
            EXOPLAYER_TUNNELING_NAME,
            EXOPLAYER_TUNNELING_DEFAULT_VALUE
        )

    /**
     * Default true, so the custom DASH downloader is enabled unless config returns false.
     */
    val isCustomDashDownloaderEnabled: Boolean
        get() = getFeatureConfigValueOrDefault(
            ENABLE_CUSTOM_DASH_DOWNLOADER,
            ENABLE_CUSTOM_DASH_DOWNLOADER_VALUE
        )

    val isFilterHdrForHdcpV1Enabled: Boolean
        get() = getFeatureConfigValueOrDefault(
            FILTER_HDR_FOR_HDCP_V1_NAME,
            FILTER_HDR_FOR_HDCP_V1_VALUE
        )

    val isExoPlayerCMCDEnabled: Boolean
        get() = getFeatureConfigValueOrDefault(
            PLAYER_ENABLE_EXOPLAYER_CMCD_NAME,
            PLAYER_ENABLE_EXOPLAYER_CMCD_VALUE
        )

    /**
     * Returns the whole config object; callers inspect its fields rather than a single flag.
     */
    val containerParsingFallbackConfig: ContainerParsingFallbackConfig
        get() = getFeatureConfigValueOrDefault(
            ENABLE_CONTAINER_PARSING_FALLBACK,
            ContainerParsingFallbackConfig()
        )

    val isManifestParsingRetryEnabled: Boolean
        get() = getFeatureConfigValueOrDefault(
            ENABLE_MANIFEST_PARSING_RETRY,
            ENABLE_MANIFEST_PARSING_RETRY_VALUE
        )

    val decoderReinitBufferingReportConfig: DecoderReinitBufferingReportConfig
        get() = getFeatureConfigValueOrDefault(
            DECODER_REINIT_BUFFERING_REPORT_CONFIG,
            DecoderReinitBufferingReportConfig()
        )

    val isMaxInputSizeWorkaroundEnabled: Boolean
        get() = getFeatureConfigValueOrDefault(
            ENABLE_MAX_INPUT_SIZE_WORKAROUND,
            ENABLE_MAX_INPUT_SIZE_WORKAROUND_VALUE
        )

    /**
     * Default true, unlike the max-input-size workaround above it, which defaults to false.
     */
    val isMaxResolutionExceededWorkaroundEnabled: Boolean
        get() = getFeatureConfigValueOrDefault(
            ENABLE_MAX_RESOLUTION_EXCEEDED_WORKAROUND,
            ENABLE_MAX_RESOLUTION_EXCEEDED_WORKAROUND_VALUE
        )

    val isMediaSegmentRetryEnabled: Boolean
        get() = getFeatureConfigValueOrDefault(
            ENABLE_MEDIA_SEGMENT_RETRY,
            ENABLE_MEDIA_SEGMENT_RETRY_VALUE
        )

    val playerPreloadConfig: PlayerPreloadConfig
        get() = getFeatureConfigValueOrDefault(
            PLAYER_PRELOAD_CONFIG,
            PlayerPreloadConfig()
        )

    /**
     * Returns null in three cases: the config is disabled, the map has no entry for the mapped
     * stream mode, or that entry is empty. Otherwise the resolved list is returned unchanged.
     */
    fun getPreferredVideoCodecsForStreamMode(streamMode: StreamMode): List<String>? {
        val preferredCodecsConfig = getFeatureConfigValueOrDefault(
            PREFERRED_VIDEO_CODEC_CONFIG,
            PreferredVideoCodecsConfig()
        )

        if (!preferredCodecsConfig.enabled) {
            return null
        }

        // The StreamMode is first translated with VideoCodecStreamMode.from, and that result is
        // used as the map key.
        val preferredCodecs = preferredCodecsConfig.streamModePreferredCodecsMap[VideoCodecStreamMode.from(streamMode)]
        // Collapsing an empty list to null lets callers treat "no preference" through a single
        // null check.
        return if (preferredCodecs?.isEmpty() == true) null else preferredCodecs
    }

    val defaultNetworkStatusMonitorConfig: NetworkStatusMonitorConfig
        get() = getFeatureConfigValueOrDefault(
            PLAYER_CONFIG_DEFAULT_NETWORK_STATUS_MONITOR,
            NetworkStatusMonitorConfig()
        )

    /**
     * Resolves the whole list of ABR configs, then picks the entry whose streamMode equals "LIVE"
     * or "VOD".
     */
    fun getABRConfig(streamMode: StreamMode): AbrConfig {
        val configs = getFeatureConfigValuesOrDefault(
            ABR_CONFIG_NAME,
            AbrConfig.DEFAULT_ABR_CONFIGS_FOR_STREAM_MODE
        )
        // Uppercase names here, but the match below ignores case, so config values such as "live"
        // or "Vod" still match.
        val streamModeName = if (streamMode.isLiveContent()) "LIVE" else "VOD"

        // If the resolved list lacks the mode, the fallback uses first(), which throws
        // NoSuchElementException when the built-in defaults also lack an entry for that mode.
        val getDefaultAbrForStreamMode = { configs.firstOrNull { abrConfig -> abrConfig.streamMode.equals(streamModeName, ignoreCase = true) } }

        // Fall back to the built-in defaults when the resolved configs lack this stream mode
        return getDefaultAbrForStreamMode()
            ?: AbrConfig.DEFAULT_ABR_CONFIGS_FOR_STREAM_MODE.first { abrConfig ->
                abrConfig.streamMode.equals(streamModeName, ignoreCase = true)
            }
    }
}
