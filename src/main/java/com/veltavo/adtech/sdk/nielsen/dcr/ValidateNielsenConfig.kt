package com.veltavo.adtech.sdk.nielsen.dcr

import com.veltavo.adtech.nielsen.dcr.NielsenRegion
import com.veltavo.adtech.sdk.nielsen.dcr.telemetry.NielsenTelemetry
import timber.log.Timber as Logger

/**
 * Returns whether a [NielsenDcrPluginConfig] is valid for playback monitoring. Will not
 * validate if the region is unknown or the configuration does not include a Nielsen DCR app id.
 * If sent a [NielsenTelemetry] object will log the validation errors.
 */
internal fun validateNielsenConfig(nielsenDcrConfig: NielsenDcrPluginConfig, telemetry: NielsenTelemetry? = null): Boolean {
    val appId = nielsenDcrConfig.applicationId
    val region = nielsenDcrConfig.region?.let { NielsenRegion.fromStringOrNull(it) }
    val applicationName = nielsenDcrConfig.applicationName
    val apiEndpoint = nielsenDcrConfig.apiEndpoint
    val configTracer = telemetry?.createTracerForNielsenConfig(nielsenDcrConfig)

    // Each failed check reports once and ends the config tracer's stream; a valid config leaves
    // the stream open.
    fun logError(errorMessage: String) {
        Logger.tag("AdTechSdk")
        Logger.e(errorMessage)
        configTracer?.logInitializationError(errorMessage)
        configTracer?.endStream()
    }

    when {
        // Checks run in a fixed order and only the first failure is reported: a config missing
        // both the app id and the region logs only the app id error.
        appId.isNullOrBlank() -> {
            logError("Could not initialize Nielsen DCR: no DCR App ID was provided")
            return false
        }
        // A region string that does not parse gives null, which is rejected the same as UNKNOWN.
        region == null || region == NielsenRegion.UNKNOWN -> {
            logError("Could not initialize Nielsen DCR: ${nielsenDcrConfig.region} is not a valid region")
            return false
        }
        apiEndpoint.isNullOrBlank() -> {
            logError("Could not initialize Nielsen DCR: no api endpoint was provided for ${nielsenDcrConfig.operationMode}")
            return false
        }
        // Blank names fail here, while buildCompatNielsenDcrConfig rejects only a null name.
        applicationName.isNullOrBlank() -> {
            logError("Could not initialize Nielsen DCR: must supply an application name")
            return false
        }
        else -> return true
    }
}
