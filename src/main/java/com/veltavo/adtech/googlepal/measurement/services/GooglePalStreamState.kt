/*
 * Models the stream lifecycle states the measurement listener reacts to, each carrying whether the
 * stream may be tracked. PlayerExited always reports false, and each toString prints only the
 * state name, leaving out the tracking flag.
 */
package com.veltavo.adtech.googlepal.measurement.services

sealed class GooglePalStreamState {
    abstract val shouldTrackStream: Boolean

    data class StreamStarted(
        override val shouldTrackStream: Boolean
    ) : GooglePalStreamState() {
        override fun toString(): String {
            return "StreamStarted"
        }
    }

    data class StreamEnded(
        override val shouldTrackStream: Boolean
    ) : GooglePalStreamState() {
        override fun toString(): String {
            return "StreamEnded"
        }
    }

    object PlayerExited : GooglePalStreamState() {
        override val shouldTrackStream: Boolean = false

        override fun toString(): String {
            return "PlayerExited"
        }
    }
}
