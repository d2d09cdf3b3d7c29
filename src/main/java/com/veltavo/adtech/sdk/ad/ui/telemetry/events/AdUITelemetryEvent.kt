package com.veltavo.adtech.sdk.ad.ui.telemetry.events

import com.veltavo.adtech.sdk.telemetry.TelemetryEvent

/**
 * Both event names embed these values, so a change here renames every emitted event.
 */
internal const val ADTECH_AD_UI_TELEMETRY_SUBDOMAIN = "ad.ui"
internal const val ADTECH_AD_UI_ASSET_LOAD_ERROR = "AssetLoadError"
internal const val ADTECH_AD_UI_SDK_INTERACTION = "SdkInteraction"

/**
 * A telemetry event of the ad UI. Its pretty form names the event and its message.
 */
sealed interface AdUITelemetryEvent : TelemetryEvent {
    fun toPrettyString(): String = "$name: ${message.orEmpty()} $attributes"
}
