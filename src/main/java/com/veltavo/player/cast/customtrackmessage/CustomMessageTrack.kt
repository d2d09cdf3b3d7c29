/*
 * Common track fields for cast custom messages, implemented only within this package and module.
 */
package com.veltavo.player.cast.customtrackmessage

import kotlinx.serialization.Serializable

@Serializable
sealed interface CustomMessageTrack {
    val language: String
    val label: String?
    val displayName: String?
    val role: String
    val additionalProperties: Map<String, String>
}
