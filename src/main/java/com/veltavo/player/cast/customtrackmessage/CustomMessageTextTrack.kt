/*
 * Text-track description for cast custom messages, adding an optional format field.
 */
package com.veltavo.player.cast.customtrackmessage

import kotlinx.serialization.Serializable

/**
 * Only language and role lack defaults, so decoding needs both.
 */
@Serializable
data class CustomMessageTextTrack(
    override val language: String,
    override val label: String? = null,
    override val displayName: String? = null,
    override val role: String,
    override val additionalProperties: Map<String, String> = emptyMap(),
    val format: String? = null
) : CustomMessageTrack
