/*
 * Converts a NonceRequestConfig into a NonceRequest in three steps: it fills a NonceRequestBuilder
 * with defaults, overwrites them with config values, and checks the required ones before
 * constructing the request. A required string, the session id or the API framework set that the
 * config leaves null throws a NullPointerException naming that field. The caller therefore learns
 * of the first missing field, not a list. toVendor separately maps consent settings to the client
 * signals used when the engine is created.
 */
@file:JvmName("GooglePalNonceLoaderAdapterImplKt")

package com.veltavo.adtech.googlepal.nonce.adapters

import com.veltavo.adtech.googlepal.nonce.GooglePalConsentSettings
import com.veltavo.adtech.googlepal.nonce.services.NonceRequestConfig
import ads.nonce.ClientSignals
import pal.ClientSignalsImpl
import ads.nonce.NonceRequest
import pal.NonceRequestBuilder
import signals.PlatformSignalCollector
import java.util.TreeSet
import java.util.UUID

/**
 * Width, height, autoplay, muted and the platform signal collector may stay null in the result;
 * the final check requires every other builder property.
 */
fun NonceRequestConfig.toNonceRequest(): NonceRequest {
    // Builder defaults
    val builder = NonceRequestBuilder()
    builder.willAdPlayMuted = null
    builder.willAdAutoPlay = null
    builder.iconsSupported = false
    builder.height = null
    builder.width = null
    builder.platformSignalCollector = null
    builder.descriptionUrl = ""
    builder.omidPartnerName = ""
    builder.omidPartnerVersion = ""
    builder.omidVersion = ""
    builder.playerType = ""
    builder.playerVersion = ""
    builder.ppid = ""
    builder.skippablesSupported = false
    builder.supportedApiFrameworks = TreeSet<Int>()
    // The random UUID is only a default. The config's sessionId replaces it below, and a null
    // config sessionId throws rather than falling back to this value.
    val randomSessionId = UUID.randomUUID().toString()
    if (randomSessionId == null) {
        throw NullPointerException("Null sessionId")
    }
    builder.sessionId = randomSessionId

    // Values from the config
    val descriptionUrl = descriptionUrl
    if (descriptionUrl == null) {
        throw NullPointerException("Null descriptionURL")
    }
    builder.descriptionUrl = descriptionUrl
    // Unlike the string fields, isIconSupported is copied with no check of its own.
    builder.iconsSupported = isIconSupported
    val omidVersion = omidVersion
    if (omidVersion == null) {
        throw NullPointerException("Null omidVersion")
    }
    builder.omidVersion = omidVersion
    val omidPartnerName = omidPartnerName
    if (omidPartnerName == null) {
        throw NullPointerException("Null omidPartnerName")
    }
    builder.omidPartnerName = omidPartnerName
    val omidPartnerVersion = omidPartnerVersion
    if (omidPartnerVersion == null) {
        throw NullPointerException("Null omidPartnerVersion")
    }
    builder.omidPartnerVersion = omidPartnerVersion
    val playerType = playerType
    if (playerType == null) {
        throw NullPointerException("Null playerType")
    }
    builder.playerType = playerType
    val playerVersion = playerVersion
    if (playerVersion == null) {
        throw NullPointerException("Null playerVersion")
    }
    builder.playerVersion = playerVersion
    val ppid = ppid
    if (ppid == null) {
        throw NullPointerException("Null ppid")
    }
    builder.ppid = ppid
    val sessionId = sessionId
    if (sessionId == null) {
        throw NullPointerException("Null sessionId")
    }
    builder.sessionId = sessionId
    val supportedApiFrameworks = supportedApiFrameworks
    if (supportedApiFrameworks == null) {
        throw NullPointerException("Null supportedApiFrameworks")
    }
    builder.supportedApiFrameworks = supportedApiFrameworks
    // Dimensions and the autoplay and muted flags come straight from the config and are never
    // rejected here.
    builder.width = screenDimensions.width
    builder.height = screenDimensions.height
    builder.willAdAutoPlay = willAdAutoPlay
    builder.willAdPlayMuted = willAdPlayMuted
    // The platform signal collector is attached only on Android TV; on other devices it stays null
    // from the defaults above.
    if (isAndroidTv) {
        builder.platformSignalCollector = PlatformSignalCollector()
    }

    // Build once every required property is set
    val builtIconsSupported = builder.iconsSupported
    val builtDescriptionUrl = builder.descriptionUrl
    val builtOmidPartnerName = builder.omidPartnerName
    val builtOmidPartnerVersion = builder.omidPartnerVersion
    val builtOmidVersion = builder.omidVersion
    val builtPlayerType = builder.playerType
    val builtPlayerVersion = builder.playerVersion
    val builtPpid = builder.ppid
    val builtSkippablesSupported = builder.skippablesSupported
    val builtSupportedApiFrameworks = builder.supportedApiFrameworks
    val builtSessionId = builder.sessionId
    // The builder fields were copied into local vals above because Kotlin cannot smart-cast
    // mutable properties. Only the locals become non-null after this check.
    if (builtIconsSupported != null &&
        builtDescriptionUrl != null &&
        builtOmidPartnerName != null &&
        builtOmidPartnerVersion != null &&
        builtOmidVersion != null &&
        builtPlayerType != null &&
        builtPlayerVersion != null &&
        builtPpid != null &&
        builtSkippablesSupported != null &&
        builtSupportedApiFrameworks != null &&
        builtSessionId != null
    ) {
        // Arguments are positional, so reordering these lines would silently swap same-typed
        // values such as the string fields.
        return NonceRequest(
            builtIconsSupported,
            builder.height,
            builder.width,
            builder.willAdPlayMuted,
            builder.willAdAutoPlay,
            builtDescriptionUrl,
            builtOmidPartnerName,
            builtOmidPartnerVersion,
            builtOmidVersion,
            builtPlayerType,
            builtPlayerVersion,
            builtPpid,
            builder.platformSignalCollector,
            builtSkippablesSupported,
            builtSupportedApiFrameworks,
            builtSessionId,
        )
    }
    // Reached only when some required field is null. Each missing name gets a leading space; for
    // example, a null ppid and sessionId give "Missing required properties: ppid sessionId".
    val missing = StringBuilder()
    if (builder.iconsSupported == null) {
        missing.append(" iconsSupported")
    }
    if (builder.descriptionUrl == null) {
        missing.append(" descriptionURL")
    }
    if (builder.omidPartnerName == null) {
        missing.append(" omidPartnerName")
    }
    if (builder.omidPartnerVersion == null) {
        missing.append(" omidPartnerVersion")
    }
    if (builder.omidVersion == null) {
        missing.append(" omidVersion")
    }
    if (builder.playerType == null) {
        missing.append(" playerType")
    }
    if (builder.playerVersion == null) {
        missing.append(" playerVersion")
    }
    if (builder.ppid == null) {
        missing.append(" ppid")
    }
    if (builder.skippablesSupported == null) {
        missing.append(" skippablesSupported")
    }
    if (builder.supportedApiFrameworks == null) {
        missing.append(" supportedApiFrameworks")
    }
    if (builder.sessionId == null) {
        missing.append(" sessionId")
    }
    throw IllegalStateException("Missing required properties:$missing")
}

/**
 * Passes only the storage-consent flag into the client signals.
 */
fun GooglePalConsentSettings.toVendor(): ClientSignals = ClientSignalsImpl(allowStorage)
