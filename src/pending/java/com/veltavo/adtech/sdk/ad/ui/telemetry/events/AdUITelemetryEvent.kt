package com.veltavo.adtech.sdk.ad.ui.telemetry.events

/**
 * Both event names embed these values, so a change here renames every emitted event.
 */
internal const val ADTECH_AD_UI_TELEMETRY_SUBDOMAIN = "ad.ui"
internal const val ADTECH_AD_UI_ASSET_LOAD_ERROR = "AssetLoadError"
internal const val ADTECH_AD_UI_SDK_INTERACTION = "SdkInteraction"
