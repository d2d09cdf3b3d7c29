/*
 * Holds the inputs for one nonce request. The caller must supply the per-session identifiers and
 * device traits. The player, measurement and ad-playback fields have fixed defaults that the
 * caller can override per request.
 */
package com.veltavo.adtech.googlepal.nonce.services

import com.veltavo.adtech.common.Dims

data class NonceRequestConfig(
    val ppid: String,
    val sessionId: String,
    val screenDimensions: Dims,
    val isAndroidTv: Boolean,
    val isIconSupported: Boolean,
    val descriptionUrl: String = "media.example",
    val omidPartnerName: String = "Streamer2",
    val omidPartnerVersion: String = "3.11.3-alpha.1929",
    val omidVersion: String = "1.3.23",
    val playerType: String = "Exoplayer",
    val playerVersion: String = "5.19.0",
    val supportedApiFrameworks: Set<Int> = setOf(7),
    val willAdAutoPlay: Boolean = true,
    val willAdPlayMuted: Boolean = false,
)
