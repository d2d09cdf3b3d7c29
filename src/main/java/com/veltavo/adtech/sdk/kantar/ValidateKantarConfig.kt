/*
 * Checks a KantarPluginConfig before Kantar measurement starts: the site market must parse to a
 * known KantarMarket, and appName and eventEndpoint must be non-empty. The first failing check is
 * logged and reported to an optional config tracer, whose stream is then ended, and the result is
 * false.
 */
package com.veltavo.adtech.sdk.kantar

import com.veltavo.adtech.kantar.KantarMarket
import com.veltavo.adtech.sdk.kantar.telemetry.KantarTelemetry

import timber.log.Timber

/**
 * Check whether provided KantarPluginConfig can be used correctly.
 *
 * @return true if config is ok, false otherwise.
 */
internal fun validateKantarConfig(
    config: KantarPluginConfig,
    kantarTelemetry: KantarTelemetry?
): Boolean {
    // A market string that fromString rejects with IllegalArgumentException becomes null, so it
    // fails the first check just like UNKNOWN.
    val market = try {
        KantarMarket.fromString(config.site.market)
    } catch (e: IllegalArgumentException) {
        null
    }

    // The tracer is created before any check so that each failure can be reported; it is null when
    // no telemetry is supplied.
    val tracer = kantarTelemetry?.createTracerForKantarConfig(config)

    if (market == null || market == KantarMarket.UNKNOWN) {
        val errorMessage = "Could not initialize Kantar measurement: ${config.site.market} is not a valid market"
        // Log under the "AdTechSdk" tag
        Timber.tag("AdTechSdk")
        Timber.e(errorMessage)
        logError(errorMessage, tracer)
        return false
    } else if (config.appName.isEmpty()) {
        val errorMessage = "Could not initialize Kantar measurement: appName is empty"
        Timber.tag("AdTechSdk")
        Timber.e(errorMessage)
        logError(errorMessage, tracer)
        return false
    } else if (config.site.eventEndpoint.isEmpty()) {
        val errorMessage = "Could not initialize Kantar measurement: eventEndpoint is empty"
        Timber.tag("AdTechSdk")
        Timber.e(errorMessage)
        logError(errorMessage, tracer)
        return false
    }
    return true
}

/**
 * Ends the tracer stream right after the error, since validation returns at the first failure.
 */
private fun logError(errorMessage: String, tracer: KantarTelemetry.KantarConfigTracer?) {
    tracer?.logInitializationError(errorMessage)
    tracer?.endStream()
}
