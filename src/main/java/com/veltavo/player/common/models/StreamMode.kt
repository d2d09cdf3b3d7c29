/*
 * Models the closed set of playback modes, serializable both through kotlinx.serialization with
 * fixed serial names and through Java serialization; isLiveContent treats every mode except Vod as
 * live.
 */
package com.veltavo.player.common.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class StreamMode : java.io.Serializable {

    @Serializable
    @SerialName("com.veltavo.player.common.models.StreamMode.Vod")
    object Vod : StreamMode()

    @Serializable
    @SerialName("com.veltavo.player.common.models.StreamMode.StartOverLive")
    object StartOverLive : StreamMode()

    @Serializable
    @SerialName("com.veltavo.player.common.models.StreamMode.StartOverOnNow")
    object StartOverOnNow : StreamMode()

    @Serializable
    @SerialName("com.veltavo.player.common.models.StreamMode.Channel")
    object Channel : StreamMode()

    fun isLiveContent(): Boolean {
        return this is StartOverLive || this is StartOverOnNow || this is Channel
    }

    override fun toString(): String {
        // Each object returns its bare name, and the when needs no else branch because the sealed
        // class has exactly these four subtypes.
        return when (this) {
            is Vod -> "Vod"
            is StartOverLive -> "StartOverLive"
            is StartOverOnNow -> "StartOverOnNow"
            is Channel -> "Channel"
        }
    }
}
