package com.veltavo.adtech.googlepal.nonce

import com.veltavo.adtech.common.Dims
import com.veltavo.adtech.common.Playback
import io.reactivex.rxjava3.core.Maybe
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.rx3.rxMaybe
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Implementers supply only nonceManagerState and generateGooglePalNonce; both Rx variants are
 * default methods built on the suspend call, and a null nonce becomes an empty Maybe.
 */
interface GooglePalNonceGenerator {

    /**
     * [StateFlow] of the current state of the [GooglePalNonceManagerAdapter] (which is a wrapper
     * for the NonceProvider that will emit null until its available
     */
    val nonceManagerState: StateFlow<GooglePalNonceManagerAdapter?>

    /**
     * Latest version of the [GooglePalNonceManagerAdapter] or null if
     * [generateGooglePalNonce] hasn't been called yet
     */
    val nonceManager : GooglePalNonceManagerAdapter?
        get() = nonceManagerState.value

    /**
     * Generates a nonce via an underlying [GooglePalNonceProvider] using optional parameters
     */
    suspend fun generateGooglePalNonce(
        dims: Dims? = null,
        willAdPlayMuted: Boolean = false,
        willAdAutoplay: Boolean = true
    ): GooglePalNonce?

    /**
     * Generates a nonce via an underlying [GooglePalNonceProvider] using default parameters
     */
    fun generateGooglePalNonceRxMaybe(
        context: CoroutineContext = EmptyCoroutineContext
    ): Maybe<GooglePalNonce> = rxMaybe(context) { generateGooglePalNonce() }

    /**
     * Generates a nonce via an underlying [GooglePalNonceProvider] using optional parameters with a max
     * wait time. If not nonce is available within [timeout] null will be returned.
     */
    fun generateGooglePalNonceWithTimeoutRxMaybe(
        timeout: Playback.Duration,
        playerDimensions: Dims? = null,
        willAdPlayMuted: Boolean = false,
        willAdAutoplay: Boolean = true,
        context: CoroutineContext = EmptyCoroutineContext
    ): Maybe<GooglePalNonce> = rxMaybe(context) {
        // On timeout the generation is cancelled and null results, so the Maybe completes empty
        // rather than erroring; a zero or negative timeout yields null at once.
        withTimeoutOrNull(timeout.toMilliseconds()) {
            // Arguments pass through, unlike generateGooglePalNonceRxMaybe, which always uses
            // defaults.
            generateGooglePalNonce(playerDimensions, willAdPlayMuted, willAdAutoplay)
        }
    }
}
