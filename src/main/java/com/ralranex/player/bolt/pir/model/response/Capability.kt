/*
 * Serializable name-and-flag pair; neither field has a default, so decoding requires both.
 */
package com.ralranex.player.bolt.pir.model.response

import kotlinx.serialization.Serializable

@Serializable
internal data class Capability(
    val name: String,
    val enabled: Boolean,
)
