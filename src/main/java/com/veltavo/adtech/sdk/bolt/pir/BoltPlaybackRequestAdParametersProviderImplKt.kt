/*
 * Holds the nonce timeout of 3500 ms as a Playback.Duration and the log tag the provider uses.
 */
package com.veltavo.adtech.sdk.bolt.pir

import com.veltavo.adtech.common.Playback

private const val GOOGLE_PAL_NONCE_GENERATION_TIMEOUT_MS = 3500L
internal const val GMSS_AD_PARAMS_TAG = "GmssAdParameters"
internal val GooglePalNonceTimeout = Playback.Duration(GOOGLE_PAL_NONCE_GENERATION_TIMEOUT_MS)
