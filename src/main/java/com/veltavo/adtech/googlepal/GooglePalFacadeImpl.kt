/*
 * Wires the PAL facade: consent state feeds a nonce loader manager, and the nonce interactor calls
 * that manager's getNonceLoader alongside the tracking state, device flags, PPID storage and
 * screen size, while the measurement interactor reads the nonce manager from that interactor.
 * Every part is built lazily on first access, so the constructor only captures its arguments.
 */
package com.veltavo.adtech.googlepal

import android.content.Context

import com.veltavo.adtech.core.services.ScreenSizeProviderImpl
import com.veltavo.adtech.core.services.SharedPreferencesStorageProvider
import com.veltavo.adtech.googlepal.measurement.services.GooglePalMeasurementInteractor
import com.veltavo.adtech.googlepal.nonce.GooglePalConsentSettings
import com.veltavo.adtech.googlepal.nonce.adapters.GooglePalNonceLoaderAdapterImpl
import com.veltavo.adtech.googlepal.nonce.adapters.PpidRepositoryImpl
import com.veltavo.adtech.googlepal.nonce.services.GooglePalNonceGenerationTelemetryLogger
import com.veltavo.adtech.googlepal.nonce.services.GooglePalNonceInteractor
import com.veltavo.adtech.googlepal.nonce.services.GooglePalNonceLoaderManager

import kotlinx.coroutines.CoroutineScope

import kotlinx.coroutines.flow.StateFlow

internal class GooglePalFacadeImpl(
    consentSettingsState: StateFlow<GooglePalConsentSettings?>,
    sdkCoroutineScope: CoroutineScope,
    context: Context,
    sharedPreferencesStorageProvider: SharedPreferencesStorageProvider,
    shouldTrackUserState: StateFlow<Boolean?>,
    config: GooglePalConfig,
    logger: GooglePalNonceGenerationTelemetryLogger?
) : AdTechGooglePalFacade {

    /**
     * Builds a new GooglePalNonceLoaderAdapterImpl, bound to the given context, from each consent
     * settings value it is handed.
     */
    val nonceLoaderManager: GooglePalNonceLoaderManager by lazy {
        GooglePalNonceLoaderManager(
            consentSettingsState,
            { consentSettings -> GooglePalNonceLoaderAdapterImpl(consentSettings, context) },
            sdkCoroutineScope = sdkCoroutineScope
        )
    }
    /**
     * The bound reference evaluates nonceLoaderManager at this point, so creating this interactor
     * also creates the manager.
     */
    val nonceInteractor: GooglePalNonceInteractor by lazy {
        GooglePalNonceInteractor(
            this.nonceLoaderManager::getNonceLoader,
            shouldTrackUserState,
            config.isAndroidTv,
            config.isIconSupported,
            PpidRepositoryImpl(sharedPreferencesStorageProvider),
            ScreenSizeProviderImpl(context),
            telemetryLogger = logger
        )
    }

    /**
     * The lambda defers reading palNonceGenerator until it is called, so building this interactor
     * does not build the nonce chain.
     */
    override val palMeasurementInteractor: GooglePalMeasurementInteractor by lazy {
        GooglePalMeasurementInteractor(
            shouldTrackUserState,
            { palNonceGenerator.nonceManager }
        )
    }

    /**
     * Same instance as nonceInteractor; the narrower type is allowed because
     * GooglePalNonceInteractor must be a GooglePalNonceGenerator.
     */
    override val palNonceGenerator: GooglePalNonceInteractor by lazy { this.nonceInteractor }
}
