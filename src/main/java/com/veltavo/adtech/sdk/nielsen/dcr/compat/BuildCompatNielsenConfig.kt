/*
 * Converts the plugin-facing Nielsen config into the module's NielsenDCRConfig and returns null
 * when it is unusable. Local helpers choose the endpoint by operation mode and copy the channel
 * map. The anonymous config object is built before validation so that a tracer can be created for
 * it even when it fails. The checks then run in a fixed order (app id, region, endpoint,
 * application name), and the first failure logs to Timber and the tracer, ends the tracer stream
 * and returns null.
 */
package com.veltavo.adtech.sdk.nielsen.dcr.compat

import com.veltavo.adtech.nielsen.dcr.NielsenDCRConfig
import com.veltavo.adtech.nielsen.dcr.NielsenRegion
import com.veltavo.adtech.nielsen.dcr.domain.ChannelMap
import com.veltavo.adtech.nielsen.dcr.telemetry.CoreNielsenTracer
import com.veltavo.adtech.sdk.nielsen.dcr.NielsenDcrPluginConfig
import timber.log.Timber as Logger

/**
 * Returns a [NielsenDCRConfig] from a [NielsenDcrPluginConfig], or null if the configuration is invalid.
 */
internal fun buildCompatNielsenDcrConfig(
    nielsenDcrPluginConfig: NielsenDcrPluginConfig,
    playerVersion: String,
    coreNielsenTracer: CoreNielsenTracer? = null,
): NielsenDCRConfig? {
    fun isOperationModeCertification(): Boolean {
        return nielsenDcrPluginConfig.operationMode is NielsenDcrPluginConfig.OperationMode.Certification
    }

    fun getApiEndpoint(): String? {
        // Certification always uses its sandbox endpoint, so a Certification config with a null
        // sandboxEndpoint fails the endpoint check even when eventEndpoint is set.
        return if (isOperationModeCertification()) {
            (nielsenDcrPluginConfig.operationMode as NielsenDcrPluginConfig.OperationMode.Certification)
                .sandboxEndpoint
        } else {
            nielsenDcrPluginConfig.eventEndpoint
        }
    }

    // Mappings are destructured by position, so the order of fields must match the ChannelMapping
    // constructor; the third ChannelMap argument is always null.
    fun getChannelMap(): ChannelMap? {
        return nielsenDcrPluginConfig.channelMap?.let { origChannelMap ->
            val nielsenMappings = origChannelMap.mappings.map { (tv, client, segment, distributor, subbrand) ->
                ChannelMap.ChannelMapping(
                    tv, client, segment, distributor, subbrand,
                )
            }
            origChannelMap.run {
                ChannelMap(
                    nielsenMappings, defaultSubbrand, null, defaultSubbrandForLive,
                    defaultSubbrandForVod,
                )
            }
        }
    }

    val applicationId = nielsenDcrPluginConfig.applicationId
    val nielsenRegion = nielsenDcrPluginConfig.region?.let { NielsenRegion.fromStringOrNull(it) }
    val configApplicationName = nielsenDcrPluginConfig.applicationName
    val configApiEndpoint = getApiEndpoint()
    val isCertification = isOperationModeCertification()
    val configChannelMap = getChannelMap()
    // Separate local so the object's own playerVersion property does not shadow the parameter
    val configPlayerVersion = playerVersion
    val nielsenDCRConfig = object : NielsenDCRConfig {
        // These fallbacks only keep the object constructible; the checks below reject a missing
        // region, app id or endpoint before the object is returned.
        override val region: NielsenRegion = nielsenRegion ?: NielsenRegion.UNKNOWN
        override val applicationName: String = configApplicationName ?: ""
        override val apiEndpoint: String = configApiEndpoint ?: ""
        override val appVersion: String = nielsenDcrPluginConfig.applicationVersion ?: "0.0.1"
        override val playerVersion: String = configPlayerVersion
        override val appId: String = applicationId ?: ""
        // Debug logging is on only in Certification mode.
        override val isDebugLoggingEnabled: Boolean = isCertification
        override val emmPingEndpoint: String? = nielsenDcrPluginConfig.emmPingEndpoint
        override val channelMap: ChannelMap? = configChannelMap
    }
    // Created from the still-unvalidated object, so its values are traced even when validation
    // fails.
    val configTracer = coreNielsenTracer?.createTracerForConfig(nielsenDCRConfig)

    fun logConfigurationError(errorMessage: String) {
        Logger.tag("AdTechSdk")
        Logger.e(errorMessage)
        configTracer?.logConfigurationError(errorMessage)
        configTracer?.endStream()
    }

    when {
        applicationId.isNullOrBlank() -> {
            logConfigurationError("Could not initialize Nielsen DCR: no DCR App ID was provided")
            return null
        }

        // The region is null when it was missing or could not be parsed; an explicit UNKNOWN is
        // rejected as well.
        nielsenRegion == null || nielsenRegion == NielsenRegion.UNKNOWN -> {
            logConfigurationError(
                "Could not initialize Nielsen DCR: ${nielsenDcrPluginConfig.region} " +
                    "is not a valid region",
            )
            return null
        }

        configApiEndpoint.isNullOrBlank() -> {
            logConfigurationError(
                "Could not initialize Nielsen DCR: no api endpoint was provided " +
                    "for ${nielsenDcrPluginConfig.operationMode}",
            )
            return null
        }

        // Only null is rejected here, so a blank but non-null application name passes.
        configApplicationName == null -> {
            logConfigurationError("Could not initialize Nielsen DCR: must supply an application name")
            return null
        }

        else -> return nielsenDCRConfig
    }
}
