/*
 * Loads a PAL nonce manager through a NonceEngine and wraps it in the app's adapter type. The
 * engine defaults to one built from the app context and from client signals derived from the
 * consent settings.
 */
package com.veltavo.adtech.googlepal.nonce.adapters

import android.content.Context
import com.veltavo.adtech.googlepal.nonce.GooglePalConsentSettings
import com.veltavo.adtech.googlepal.nonce.GooglePalNonceGenerationException
import com.veltavo.adtech.googlepal.nonce.GooglePalNonceManagerAdapter
import com.veltavo.adtech.googlepal.nonce.services.GooglePalNonceLoaderAdapter
import com.veltavo.adtech.googlepal.nonce.services.NonceRequestConfig
import ads.nonce.NonceEngine
import ads.nonce.NonceLoaderException
import kotlinx.coroutines.tasks.await

class GooglePalNonceLoaderAdapterImpl(
    consentSettings: GooglePalConsentSettings,
    appContext: Context,
    private val nonceLoader: NonceEngine =
        NonceEngine(appContext, consentSettings.toVendor()),
) : GooglePalNonceLoaderAdapter {

    override suspend fun load(config: NonceRequestConfig): GooglePalNonceManagerAdapter {
        // This runs outside the try. A NullPointerException or IllegalStateException that
        // toNonceRequest throws for a bad config reaches the caller unwrapped.
        val request = config.toNonceRequest()
        try {
            val nonceManager = nonceLoader.loadNonceManager(request).await()
            return GooglePalNonceManagerAdapterImpl(nonceManager)
        } catch (e: NonceLoaderException) {
            throw GooglePalNonceGenerationException(e)
        }
    }
}
