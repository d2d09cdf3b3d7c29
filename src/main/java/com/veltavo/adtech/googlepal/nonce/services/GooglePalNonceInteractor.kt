/*
 * Produces a Google PAL nonce once the user's tracking consent is known, and publishes the manager
 * behind it through nonceManagerState. With consent, a request config is built from a persisted
 * PPID, a fresh session UUID and screen dimensions; a freshly obtained loader then loads the
 * manager, and that manager's nonce is returned. Without consent, the state is reset, the stored
 * PPID is cleared and null is returned.
 */
package com.veltavo.adtech.googlepal.nonce.services

import com.veltavo.adtech.common.Dims
import com.veltavo.adtech.core.services.ScreenSizeProvider
import com.veltavo.adtech.googlepal.nonce.GooglePalNonce
import com.veltavo.adtech.googlepal.nonce.GooglePalNonceGenerationException
import com.veltavo.adtech.googlepal.nonce.GooglePalNonceGenerator
import com.veltavo.adtech.googlepal.nonce.GooglePalNonceManagerAdapter
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import timber.log.Timber as Logger2
import java.util.NoSuchElementException
import java.util.UUID

internal class GooglePalNonceInteractor(
    private val getNonceLoader: suspend () -> GooglePalNonceLoaderAdapter,
    private val shouldTrackUser: StateFlow<Boolean?>,
    private val isAndroidTv: Boolean,
    private val isIconSupported: Boolean,
    private val ppidRepository: PpidRepository,
    private val screenSizeProvider: ScreenSizeProvider,
    private val generateUuid: () -> String = { UUID.randomUUID().toString() },
    private val telemetryLogger: GooglePalNonceGenerationTelemetryLogger?,
) : GooglePalNonceGenerator {
    // Starts as null, so collectors see no manager until a load succeeds.
    private val _nonceManagerState: MutableStateFlow<GooglePalNonceManagerAdapter?> =
        MutableStateFlow(null)
    override val nonceManagerState: StateFlow<GooglePalNonceManagerAdapter?> =
        _nonceManagerState.asStateFlow()

    // Reuses the stored PPID; only when the repository has none is one generated and written back,
    // keeping it stable across calls until cleared.
    private fun getOrCreatePpid(generatePpid: () -> String): String =
        ppidRepository.ppid
            ?: generatePpid().also { ppidRepository.ppid = it }

    override suspend fun generateGooglePalNonce(
        dims: Dims?,
        willAdPlayMuted: Boolean,
        willAdAutoplay: Boolean,
    ): GooglePalNonce? {
        // Suspends until consent is known: null values are skipped, and the first true or false
        // decides the branch.
        return if (shouldTrackUser.filterNotNull().first()) {
            Logger2.d("Google PAL tracking consented. Generating Nonce.")

            val ppid: String = getOrCreatePpid(generateUuid)
            // A new session id on every call, unlike the persisted PPID.
            val sessionIdentifier = generateUuid()
            // When dims is null, the device screen size is used instead.
            val nonceConfig = NonceRequestConfig(
                ppid = ppid,
                sessionId = sessionIdentifier,
                screenDimensions = dims ?: screenSizeProvider.deviceScreenSize,
                isAndroidTv = isAndroidTv,
                isIconSupported = isIconSupported,
                willAdAutoPlay = willAdAutoplay,
                willAdPlayMuted = willAdPlayMuted,
            )

            Logger2.d("Requesting Google PAL nonce with config: $nonceConfig")
            // Only failures while obtaining the loader or loading the manager are reported and reset the state
            val nonceManager = try {
                getNonceLoader().load(nonceConfig)
            } catch (exception: Exception) {
                // Each known failure type goes to its own logger method; other exceptions are not
                // logged but still reset the state and are rethrown.
                when (exception) {
                    is GooglePalNonceGenerationException -> telemetryLogger?.logNonceGenerationError(exception)
                    is TimeoutCancellationException -> telemetryLogger?.logNonceGenerationTimeout(exception)
                    is NoSuchElementException -> telemetryLogger?.logNoNonceGeneratedError(exception)
                }
                _nonceManagerState.emit(null)
                throw exception
            }
            nonceManager.apply {
                Logger2.d("Created manager for nonce ${nonce.toShortString()}")
                // Emitted before the nonce is returned, so the published manager matches the
                // caller's nonce.
                _nonceManagerState.emit(this)
            }.nonce
        } else {
            Logger2.d("User did not consent to tracking. Google PAL nonce will not be generated.")
            _nonceManagerState.emit(null)
            ppidRepository.clearPpid()
            null
        }
    }
}
