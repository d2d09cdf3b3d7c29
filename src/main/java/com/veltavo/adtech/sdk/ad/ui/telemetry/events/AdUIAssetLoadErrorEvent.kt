package com.veltavo.adtech.sdk.ad.ui.telemetry.events

import com.veltavo.adtech.sdk.telemetry.ErrorAttributes
import com.veltavo.adtech.sdk.telemetry.LinearAdAttributes
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.veltavo.adtech.sdk.telemetry.PlayheadAttributes
import com.veltavo.adtech.sdk.telemetry.Severity

/**
 * Fires when the Ad UI fails to load an asset.
 *
 * @property message Optional message attached to the error
 * @property attributes A set of attributes associated with this event
 */
data class AdUIAssetLoadErrorEvent(
    override val message: String?,
    override val attributes: Attributes
) : AdUITelemetryEvent {

    /**
     * Built from the two constants, e.g. "com.ralranex.adtech.ad.ui.AssetLoadError"; the subdomain
     * segment always matches subdomain below.
     */
    override val name: String =
        "com.ralranex.adtech.$ADTECH_AD_UI_TELEMETRY_SUBDOMAIN.$ADTECH_AD_UI_ASSET_LOAD_ERROR"

    /**
     * Severity is not changed here; the getter returns the interface default.
     */
    override val severity: Severity
        get() = super.severity

    override val subdomain: String = ADTECH_AD_UI_TELEMETRY_SUBDOMAIN

    /**
     * Delegates to the interface default rendering, not the data class toString.
     */
    override fun toPrettyString(): String =
        super.toPrettyString()

    /**
     * A set of attributes associated with [AdUIAssetLoadErrorEvent]: playback, playhead, linear ad
     * and error attributes.
     */
    interface Attributes :
        PlaybackAttributes,
        PlayheadAttributes,
        LinearAdAttributes,
        ErrorAttributes
}
