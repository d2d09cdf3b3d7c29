/*
 * Turns named feature-config entries into typed player settings for one device model, always
 * falling back to a default the caller supplies. Each public getter asks
 * getFeatureConfigValueOrNull for the raw text. That helper picks the first entry with a matching
 * name and drops it if the entry's device rule excludes this device. The getter then reads the
 * text as a boolean literal, passes it through as a string, or decodes it as JSON with
 * kotlinx.serialization. Bad text is logged through logJsonDecodeError and the default is
 * returned. The resolver holds no mutable state: both fields are fixed at construction, so every
 * lookup scans the same list.
 */
package com.veltavo.player.featureconfig

import com.veltavo.player.utils.log.PLogger
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import java.util.Locale

/**
 * Built from a fixed list of entries and the model string of the current device; every getter
 * compares entries against that model.
 */
class FeatureConfigResolver(
    private val featureConfigs: List<FeatureConfig>,
    private val deviceModel: String
) {
    /**
     * Matching ignores case through the ROOT locale, so "TRUE" and "False" parse, while "yes", "1"
     * or "" fall to the error path and yield defaultValue. For example, "True" lowercases to
     * "true" and returns true.
     */
    fun getBooleanFeatureConfig(featureName: String, defaultValue: Boolean): Boolean {
        // A missing entry, or one whose device rule rules out this device, returns the default
        // without logging anything.
        val featureConfigValue: String = getFeatureConfigValueOrNull(featureName)
            ?: return defaultValue

        // The invalid-literal case throws inside this try, so the catch below turns it into a
        // logged warning plus the default; callers never see the exception.
        return try {
            when (val lowerCaseValue = featureConfigValue.lowercase(Locale.ROOT)) {
                "true" -> true
                "false" -> false
                else ->
                    throw IllegalArgumentException(
                        "The string doesn't represent a boolean value: $lowerCaseValue"
                    )
            }
        } catch (e: kotlin.IllegalArgumentException) {
            // The default is passed as text, so the warning's type name comes from String rather
            // than Boolean.
            logJsonDecodeError(
                featureName = featureName,
                value = featureConfigValue,
                defaultValue = defaultValue.toString(),
                causeMessage = e.message
            )
            return defaultValue
        }
    }

    /**
     * No parsing happens, so there is no failure path; an entry whose value is an empty string
     * returns that empty string, not the default.
     */
    fun getStringFeatureConfig(featureName: String, defaultValue: String): String =
        getFeatureConfigValueOrNull(featureName) ?: defaultValue

    /**
     * Decodes the entry's JSON into the codec preference type; any failure gives back the caller's
     * default.
     */
    fun getPreferredVideoCodecConfig(
        featureName: String,
        defaultValue: PreferredVideoCodecsConfig
    ): PreferredVideoCodecsConfig {
        // A missing or device-excluded entry skips decoding and logging entirely.
        val featureConfigValue: String = getFeatureConfigValueOrNull(featureName) ?: return defaultValue

        return try {
            // The library's default Json instance throws on malformed text, on missing required
            // fields and on keys the type does not declare, so a config with an extra field also
            // lands in the catch.
            Json.decodeFromString(
                deserializer = PreferredVideoCodecsConfig.serializer(),
                string = featureConfigValue
            )
        } catch (t: Throwable) {
            // Catching Throwable means any decode problem, not only serialization errors, is
            // logged and replaced by the default.
            logJsonDecodeError(
                featureName = featureName,
                value = featureConfigValue,
                defaultValue = defaultValue,
                causeMessage = t.message
            )
            // The caller's own default object is handed back, not a copy.
            defaultValue
        }
    }

    /**
     * The value must be a JSON array of ABR entries. "[]" decodes to an empty list and is returned
     * instead of the default, while "{}" fails and returns defaultValue.
     */
    fun getABRConfigs(featureName: String, defaultValue: List<AbrConfig>): List<AbrConfig> {
        val featureConfigValue: String = getFeatureConfigValueOrNull(featureName) ?: return defaultValue

        return try {
            // ListSerializer wraps the element serializer so the whole array is decoded in one
            // call; one bad element fails the whole list.
            Json.decodeFromString(
                deserializer = ListSerializer(AbrConfig.serializer()),
                string = featureConfigValue
            )
        } catch (t: Throwable) {
            // For this list default, the logged type name is just "List", because type arguments
            // are not part of the KClass.
            logJsonDecodeError(
                featureName = featureName,
                value = featureConfigValue,
                defaultValue = defaultValue,
                causeMessage = t.message
            )
            defaultValue
        }
    }

    /**
     * Same lookup, decode and fallback sequence, applied to the DRM security-level fallback type.
     */
    fun getDrmSecurityLevelFallbackConfig(
        featureName: String,
        defaultValue: DrmSecurityLevelFallbackConfig
    ): DrmSecurityLevelFallbackConfig {
        val featureConfigValue: String = getFeatureConfigValueOrNull(featureName) ?: return defaultValue

        return try {
            Json.decodeFromString(
                deserializer = DrmSecurityLevelFallbackConfig.serializer(),
                string = featureConfigValue
            )
        } catch (t: Throwable) {
            logJsonDecodeError(
                featureName = featureName,
                value = featureConfigValue,
                defaultValue = defaultValue,
                causeMessage = t.message
            )
            defaultValue
        }
    }

    /**
     * Returns the decoded error-mapping config; the name aside, nothing is thrown to the caller,
     * since failures become the default.
     */
    fun getPlayerConfigErrorMappingException(
        featureName: String,
        defaultValue: PlayerErrorMappingConfig
    ): PlayerErrorMappingConfig {
        val featureConfigValue: String = getFeatureConfigValueOrNull(featureName) ?: return defaultValue

        return try {
            Json.decodeFromString(
                deserializer = PlayerErrorMappingConfig.serializer(),
                string = featureConfigValue
            )
        } catch (t: Throwable) {
            logJsonDecodeError(
                featureName = featureName,
                value = featureConfigValue,
                defaultValue = defaultValue,
                causeMessage = t.message
            )
            defaultValue
        }
    }

    /**
     * Here the value's type is inferred as String rather than declared; the behaviour is the same
     * as the other getters.
     */
    fun getISDKHeartbeatConfig(
        featureName: String,
        defaultValue: ISDKHeartbeatConfig
    ): ISDKHeartbeatConfig {
        val featureConfigValue = getFeatureConfigValueOrNull(featureName) ?: return defaultValue

        return try {
            Json.decodeFromString(
                deserializer = ISDKHeartbeatConfig.serializer(),
                string = featureConfigValue
            )
        } catch (t: Throwable) {
            logJsonDecodeError(
                featureName = featureName,
                value = featureConfigValue,
                defaultValue = defaultValue,
                causeMessage = t.message
            )
            defaultValue
        }
    }

    /**
     * Same pattern for the container-parsing fallback type.
     */
    fun getContainerParsingFallbackConfig(
        featureName: String,
        defaultValue: ContainerParsingFallbackConfig
    ): ContainerParsingFallbackConfig {
        val featureConfigValue: String = getFeatureConfigValueOrNull(featureName)
            ?: return defaultValue

        return try {
            Json.decodeFromString(
                deserializer = ContainerParsingFallbackConfig.serializer(),
                string = featureConfigValue
            )
        } catch (t: Throwable) {
            logJsonDecodeError(
                featureName = featureName,
                value = featureConfigValue,
                defaultValue = defaultValue,
                causeMessage = t.message
            )
            defaultValue
        }
    }

    /**
     * Same pattern for the concurrent-playback quality threshold; an unreadable threshold leaves
     * the caller's default in force.
     */
    fun getConcurrentPlaybackQualityThresholdConfig(
        featureName: String,
        defaultValue: PlaybackQualityThreshold
    ): PlaybackQualityThreshold {
        val featureConfigValue: String = getFeatureConfigValueOrNull(featureName)
            ?: return defaultValue

        return try {
            Json.decodeFromString(
                deserializer = PlaybackQualityThreshold.serializer(),
                string = featureConfigValue
            )
        } catch (t: Throwable) {
            logJsonDecodeError(
                featureName = featureName,
                value = featureConfigValue,
                defaultValue = defaultValue,
                causeMessage = t.message
            )
            defaultValue
        }
    }

    /**
     * Same pattern for the text-renderer exception settings.
     */
    fun getTextRendererExceptionConfig(
        featureName: String,
        defaultValue: TextRendererExceptionConfig
    ): TextRendererExceptionConfig {
        val featureConfigValue: String = getFeatureConfigValueOrNull(featureName)
            ?: return defaultValue

        return try {
            Json.decodeFromString(
                deserializer = TextRendererExceptionConfig.serializer(),
                string = featureConfigValue
            )
        } catch (t: Throwable) {
            logJsonDecodeError(
                featureName = featureName,
                value = featureConfigValue,
                defaultValue = defaultValue,
                causeMessage = t.message
            )
            defaultValue
        }
    }

    /**
     * Same pattern for the decoder-reinit buffering report settings.
     */
    fun getDecoderReinitBufferingReportConfig(
        featureName: String,
        defaultValue: DecoderReinitBufferingReportConfig
    ): DecoderReinitBufferingReportConfig {
        val featureConfigValue: String = getFeatureConfigValueOrNull(featureName)
            ?: return defaultValue

        return try {
            Json.decodeFromString(
                deserializer = DecoderReinitBufferingReportConfig.serializer(),
                string = featureConfigValue
            )
        } catch (t: Throwable) {
            logJsonDecodeError(
                featureName = featureName,
                value = featureConfigValue,
                defaultValue = defaultValue,
                causeMessage = t.message
            )
            defaultValue
        }
    }

    /**
     * Same pattern for preload settings.
     */
    fun getPlayerPreloadConfig(
        featureName: String,
        defaultValue: PlayerPreloadConfig
    ): PlayerPreloadConfig {
        val featureConfigValue: String = getFeatureConfigValueOrNull(featureName)
            ?: return defaultValue

        return try {
            Json.decodeFromString(
                deserializer = PlayerPreloadConfig.serializer(),
                string = featureConfigValue
            )
        } catch (t: Throwable) {
            logJsonDecodeError(
                featureName = featureName,
                value = featureConfigValue,
                defaultValue = defaultValue,
                causeMessage = t.message
            )
            defaultValue
        }
    }

    /**
     * Same pattern for the network status monitor settings.
     */
    fun getPlayerNetworkStatusMonitorConfig(
        featureName: String,
        defaultValue: NetworkStatusMonitorConfig
    ): NetworkStatusMonitorConfig {
        val featureConfigValue: String = getFeatureConfigValueOrNull(featureName)
            ?: return defaultValue

        return try {
            Json.decodeFromString(
                deserializer = NetworkStatusMonitorConfig.serializer(),
                string = featureConfigValue
            )
        } catch (t: Throwable) {
            logJsonDecodeError(
                featureName = featureName,
                value = featureConfigValue,
                defaultValue = defaultValue,
                causeMessage = t.message
            )
            defaultValue
        }
    }

    /**
     * Same pattern for the error-overlay messaging settings.
     */
    fun getPlayerErrorOverlayMessagingConfig(
        featureName: String,
        defaultValue: PlayerErrorOverlayMessagingConfig
    ): PlayerErrorOverlayMessagingConfig {
        val featureConfigValue: String = getFeatureConfigValueOrNull(featureName)
            ?: return defaultValue

        return try {
            Json.decodeFromString(
                deserializer = PlayerErrorOverlayMessagingConfig.serializer(),
                string = featureConfigValue
            )
        } catch (t: Throwable) {
            logJsonDecodeError(
                featureName = featureName,
                value = featureConfigValue,
                defaultValue = defaultValue,
                causeMessage = t.message
            )
            defaultValue
        }
    }

    /**
     * Same pattern for the retry-button-on-error view settings.
     */
    fun getRetryButtonOnErrorConfig(
        featureName: String,
        defaultValue: RetryButtonOnErrorViewConfig
    ): RetryButtonOnErrorViewConfig {
        val featureConfigValue: String = getFeatureConfigValueOrNull(featureName)
            ?: return defaultValue

        return try {
            Json.decodeFromString(
                deserializer = RetryButtonOnErrorViewConfig.serializer(),
                string = featureConfigValue
            )
        } catch (t: Throwable) {
            logJsonDecodeError(
                featureName = featureName,
                value = featureConfigValue,
                defaultValue = defaultValue,
                causeMessage = t.message
            )
            defaultValue
        }
    }

    /**
     * Same pattern for the video fallback settings.
     */
    fun getVideoFallbackConfig(
        featureName: String,
        defaultValue: VideoFallbackConfig
    ): VideoFallbackConfig {
        val featureConfigValue: String = getFeatureConfigValueOrNull(featureName)
            ?: return defaultValue

        return try {
            Json.decodeFromString(
                deserializer = VideoFallbackConfig.serializer(),
                string = featureConfigValue
            )
        } catch (t: Throwable) {
            logJsonDecodeError(
                featureName = featureName,
                value = featureConfigValue,
                defaultValue = defaultValue,
                causeMessage = t.message
            )
            defaultValue
        }
    }

    /**
     * Same pattern for the resiliency settings.
     */
    fun getResiliencyConfig(featureName: String, defaultValue: ResiliencyConfig): ResiliencyConfig {
        val featureConfigValue: String = getFeatureConfigValueOrNull(featureName)
            ?: return defaultValue
        return try {
            Json.decodeFromString(
                deserializer = ResiliencyConfig.serializer(),
                string = featureConfigValue
            )
        } catch (t: Throwable) {
            logJsonDecodeError(
                featureName = featureName,
                value = featureConfigValue,
                defaultValue = defaultValue,
                causeMessage = t.message
            )
            defaultValue
        }
    }

    /**
     * Same pattern for the network settings.
     */
    fun getNetworkConfig(featureName: String, defaultValue: NetworkConfig): NetworkConfig {
        val featureConfigValue: String = getFeatureConfigValueOrNull(featureName)
            ?: return defaultValue
        return try {
            Json.decodeFromString(
                deserializer = NetworkConfig.serializer(),
                string = featureConfigValue
            )
        } catch (t: Throwable) {
            logJsonDecodeError(
                featureName = featureName,
                value = featureConfigValue,
                defaultValue = defaultValue,
                causeMessage = t.message
            )
            defaultValue
        }
    }

    /**
     * Same pattern for the error classification settings.
     */
    fun getPlayerErrorClassificationConfig(
        featureName: String,
        defaultValue: PlayerErrorClassificationConfig
    ): PlayerErrorClassificationConfig {
        val featureConfigValue: String = getFeatureConfigValueOrNull(featureName)
            ?: return defaultValue
        return try {
            Json.decodeFromString(
                deserializer = PlayerErrorClassificationConfig.serializer(),
                string = featureConfigValue
            )
        } catch (t: Throwable) {
            logJsonDecodeError(
                featureName = featureName,
                value = featureConfigValue,
                defaultValue = defaultValue,
                causeMessage = t.message
            )
            defaultValue
        }
    }

    /**
     * Same pattern for the buffer size settings.
     */
    fun getPlayerBufferSizeConfig(
        featureName: String,
        defaultValue: PlayerBufferSizesConfig
    ): PlayerBufferSizesConfig {
        val featureConfigValue: String = getFeatureConfigValueOrNull(featureName)
            ?: return defaultValue

        return try {
            Json.decodeFromString(
                deserializer = PlayerBufferSizesConfig.serializer(),
                string = featureConfigValue
            )
        } catch (t: Throwable) {
            logJsonDecodeError(
                featureName = featureName,
                value = featureConfigValue,
                defaultValue = defaultValue,
                causeMessage = t.message
            )
            defaultValue
        }
    }

    /**
     * Shared by every getter; null means "use the default".
     */
    private fun getFeatureConfigValueOrNull(featureName: String): String? {
        // find stops at the first exact, case-sensitive name match. With duplicate names, if the
        // first entry's rule excludes this device, null is returned even when a later entry with
        // the same name would apply.
        val featureConfig: FeatureConfig? = featureConfigs.find { it.name == featureName }
        return if (featureConfig != null && isFeatureConfigApplicableToDevice(featureConfig)) {
            featureConfig.value
        } else {
            null
        }
    }

    /**
     * A missing rule applies the entry to every device. EXCLUSIVE applies it to all models except
     * those listed, and INCLUSIVE only to those listed. For models ["A","B"] and device "B",
     * EXCLUSIVE gives false and INCLUSIVE gives true.
     */
    private fun isFeatureConfigApplicableToDevice(featureConfig: FeatureConfig): Boolean {
        val rule: DeviceModelsRule? = featureConfig.deviceModelsRule
        if (rule != null) {
            // contains compares with equals, so the model string must match exactly, including
            // case and spacing.
            val containsDeviceModel = rule.deviceModels.contains(deviceModel)
            // Any list type other than the two handled ones makes the entry not apply, so its
            // value is ignored.
            when (rule.deviceModelListType) {
                DeviceModelListType.EXCLUSIVE ->
                    return !containsDeviceModel

                DeviceModelListType.INCLUSIVE ->
                    return containsDeviceModel

                else ->
                    return false
            }
        }
        return true
    }

    /**
     * Inline with a reified T so the warning can name the default's static type without the
     * callers passing a class.
     */
    private inline fun <reified T> logJsonDecodeError(
        featureName: String,
        value: String,
        defaultValue: T,
        causeMessage: String?
    ) {
        // The message embeds the full raw value and the default's toString, so a long JSON string
        // is logged in full.
        PLogger.w(
            tag = "FeatureConfigResolver",
            message =
            "Expected ${T::class.simpleName} value type for $featureName but ($value) " +
                "was received - using $defaultValue (default value) \n" +
                "Caused by: $causeMessage"
        )
    }
}
