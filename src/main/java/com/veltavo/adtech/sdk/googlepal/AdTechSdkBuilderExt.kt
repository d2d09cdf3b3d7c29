/*
 * Registers Google PAL with the ad-tech SDK builder and exposes the resulting facade to callers.
 * The `googlePal` builder call registers a factory under a fixed key. That factory turns the
 * builder's dependencies into a `GooglePalConfig`, two session-derived state flows, a telemetry
 * logger and a coroutine scope, and hands them all to `bootstrapGooglePal`. The two
 * `googlePalFacade` getters look that same key up in the extensions map. The player-plugin factory
 * then uses the facade's measurement interactor to build the measurement plugin.
 */
package com.veltavo.adtech.sdk.googlepal

import com.veltavo.adtech.common.models.DeviceType
import com.veltavo.adtech.eventstreams.AdTechEventStreamsCallbacks
import com.veltavo.adtech.googlepal.AdTechGooglePalFacade
import com.veltavo.adtech.googlepal.GooglePalConfig
import com.veltavo.adtech.googlepal.bootstrapGooglePal
import com.veltavo.adtech.googlepal.nonce.adapters.GooglePalNonceGenerationTelemetryLoggerImpl
import com.veltavo.adtech.sdk.AdTechSdk
import com.veltavo.adtech.sdk.AdTechSdkBuilder
import com.veltavo.adtech.sdk.AdTechSdkExtensions
import com.veltavo.adtech.sdk.googlepal.telemetry.GooglePalTelemetryImpl

/**
 * The `extend` registration and the `extensions` lookup both use this key, so changing it on one
 * side alone makes the facade getters return null.
 */
private const val GOOGLE_PAL_BUILDER_EXTENSION_KEY = "GOOGLE_PAL_FACADE"

/**
 * The safe cast yields null both when the key is absent and when the stored value is not an
 * `AdTechGooglePalFacade`.
 */
val AdTechSdkExtensions.googlePalFacade: AdTechGooglePalFacade?
    get() = extensions[GOOGLE_PAL_BUILDER_EXTENSION_KEY] as? AdTechGooglePalFacade

/**
 * Returns null for any SDK instance that does not implement `AdTechSdkExtensions`.
 */
val AdTechSdk.googlePalFacade: AdTechGooglePalFacade?
    get() = (this as? AdTechSdkExtensions)?.googlePalFacade

/**
 * Adds a Google PAL measurement plugin to the SDK builder.
 *
 * @param isIconSupported passed on to the Google PAL configuration as the icon support flag
 * @param requireClientSideConsent Enables or disables whether SDK should handle client-side consent.
 */
fun AdTechSdkBuilder.googlePal(isIconSupported: Boolean = true, requireClientSideConsent: Boolean = true) {
    this.extend(GOOGLE_PAL_BUILDER_EXTENSION_KEY) {
        // Inside the `extend` block the receiver is the builder's dependency holder, so `this` is
        // named here for readability.
        val dependencies = this
        val bootstrapOptions = GooglePalConfig(
            isIconSupported = isIconSupported,
            isAndroidTv = dependencies.deviceType == DeviceType.AndroidTv,
            requireConsent = requireClientSideConsent,
        )
        val eventStreamsCallbacks: AdTechEventStreamsCallbacks? = dependencies.eventStreamsCallbacks
        // The region flag is passed as the inverse of `requireClientSideConsent`; when consent is
        // not required it is true, but `shouldGooglePalTrackUser` then skips the consent branch,
        // so the flag has no effect.
        bootstrapGooglePal(
            dependencies.appContext,
            dependencies.sessionStateFlow.getGooglePalConsentSettingsState(
                requireClientSideConsent,
                dependencies.sdkCoroutineScope
            ),
            dependencies.sessionStateFlow.getGooglePalShouldTrackUserState(
                dependencies.sdkCoroutineScope,
                dependencies.deviceType,
                requireClientSideConsent,
                isDplusAllowedRegionWithoutOneTrust = !requireClientSideConsent
            ),
            bootstrapOptions,
            dependencies.sharedPreferencesStorageProvider,
            GooglePalNonceGenerationTelemetryLoggerImpl(
                eventStreamsCallbacks = eventStreamsCallbacks,
                googlePalTelemetry = dependencies.telemetry?.let { GooglePalTelemetryImpl(it) },
            ),
            dependencies.sdkCoroutineScope
        )
    }
    // The measurement plugin is only created when the facade provides an interactor.
    this.addPlayerPlugin {
        // A null facade or a null interactor makes this block return null instead of a plugin
        // creator.
        googlePalFacade
            ?.palMeasurementInteractor
            ?.let { GooglePalMeasurementPluginCreator(it) }
    }
}
