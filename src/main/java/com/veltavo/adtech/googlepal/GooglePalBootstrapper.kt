/*
 * Declares the factory type that turns an app context, consent and tracking state flows, a PAL
 * config, preferences storage, an optional telemetry logger and an SDK coroutine scope into an
 * AdTechGooglePalFacade.
 */
package com.veltavo.adtech.googlepal

import android.content.Context

import com.veltavo.adtech.core.services.SharedPreferencesStorageProvider
import com.veltavo.adtech.googlepal.nonce.GooglePalConsentSettings
import com.veltavo.adtech.googlepal.nonce.services.GooglePalNonceGenerationTelemetryLogger

import kotlinx.coroutines.CoroutineScope

import kotlinx.coroutines.flow.StateFlow

fun interface GooglePalBootstrapper :
    (
        Context,
        StateFlow<GooglePalConsentSettings?>,
        StateFlow<Boolean?>,
        GooglePalConfig,
        SharedPreferencesStorageProvider,
        GooglePalNonceGenerationTelemetryLogger?,
        CoroutineScope
    ) -> AdTechGooglePalFacade {

    /**
     * Redeclares invoke with named parameters in the function type's order, so implementations
     * such as bootstrapGooglePal receive their arguments in exactly this order.
     */
    override operator fun invoke(
        appContext: Context,
        consentSettingsState: StateFlow<GooglePalConsentSettings?>,
        shouldTrackUserState: StateFlow<Boolean?>,
        googlePalConfig: GooglePalConfig,
        sharedPreferencesStorageProvider: SharedPreferencesStorageProvider,
        logger: GooglePalNonceGenerationTelemetryLogger?,
        sdkCoroutineScope: CoroutineScope
    ): AdTechGooglePalFacade
}
