/*
 * Serializable Track implementation; language and type are required, while tag defaults to null.
 */
package com.ralranex.player.bolt.pir.model.response

import kotlinx.serialization.Serializable

@Serializable
data class DefaultTrack(
    override val language: String,
    override val type: String,
    override val tag: String? = null
) : Track
