/*
 * Serializable Track adding display name and format; only tag has a default, so it may be absent.
 */
package com.ralranex.player.bolt.pir.model.response

import kotlinx.serialization.Serializable

@Serializable
data class TextTrack(
    override val type: String,
    override val language: String,
    val displayName: String,
    val format: String,
    override val tag: String? = null
) : Track
