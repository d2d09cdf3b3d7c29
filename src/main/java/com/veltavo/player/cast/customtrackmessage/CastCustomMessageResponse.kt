package com.veltavo.player.cast.customtrackmessage

import kotlinx.serialization.Serializable

/**
 * Base class for the sealed class deserialization of custom cast message responses.
 */
@Serializable
sealed class CastCustomMessageResponse {
    /**
     * Every subclass must override this, so each decoded response exposes its message type.
     */
    abstract val type: String
}
