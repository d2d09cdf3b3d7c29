/*
 * Describes the two kinds of watermark service request: one that starts a session with an access
 * token, and one that sends a heartbeat with a session token.
 */
package com.ralranex.player.overlay.beam.watermark.service

sealed interface WatermarkServiceRequestData {
    val heartbeatUrl: String
    val sessionKey: String

    data class SessionInitiationData(
        override val heartbeatUrl: String,
        override val sessionKey: String,
        val accessToken: String,
    ) : WatermarkServiceRequestData

    /**
     * Its sessionToken is the one returned in the previous decrypted response.
     */
    data class HeartbeatRequestData(
        override val heartbeatUrl: String,
        override val sessionKey: String,
        val sessionToken: String,
    ) : WatermarkServiceRequestData
}
