/*
 * Turns a stream of consent settings into a nonce loader adapter that callers can wait for. Each
 * non-null settings value builds a new adapter on the main dispatcher. The newest adapter is held
 * in a StateFlow that starts collecting at once in the SDK scope.
 */
package com.veltavo.adtech.googlepal.nonce.services

import com.veltavo.adtech.googlepal.nonce.GooglePalConsentSettings
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.withContext
import timber.log.Timber

internal class GooglePalNonceLoaderManager(
    consentSettingsState: StateFlow<GooglePalConsentSettings?>,
    createNonceLoaderAdapter: (GooglePalConsentSettings) -> GooglePalNonceLoaderAdapter,
    mainDispatcher: CoroutineDispatcher = Dispatchers.Main,
    sdkCoroutineScope: CoroutineScope = CoroutineScope(mainDispatcher),
) {
    /**
     * Null settings are filtered out, so the state stays null until consent is known. A later
     * settings value replaces the held adapter with a new one.
     */
    private val loaderState = consentSettingsState
        .filterNotNull()
        .map { settings ->
            withContext(mainDispatcher) {
                Timber.d("Initializing new nonce loader for consent settings: $settings")
                createNonceLoaderAdapter(settings)
            }
        }
        .stateIn(
            scope = sdkCoroutineScope,
            started = SharingStarted.Eagerly,
            initialValue = null,
        )

    /**
     * Suspends until the first adapter exists. After that it returns the current adapter at once
     * and does not wait for later settings.
     */
    suspend fun getNonceLoader() = loaderState
        .filterNotNull()
        .first()
}
