/*
 * Wraps one nullable Widevine entry, the only scheme this model carries.
 */
package com.ralranex.player.bolt.pir.model.response

import kotlinx.serialization.Serializable

@Serializable
data class Schemes(
    val widevine: Widevine?
)
