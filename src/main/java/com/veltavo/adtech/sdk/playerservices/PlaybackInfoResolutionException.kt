/*
 * Base for playback-info resolution errors; each subclass must supply a non-null message.
 */
package com.veltavo.adtech.sdk.playerservices

abstract class PlaybackInfoResolutionException : Exception() {
    abstract override val message: String
}
