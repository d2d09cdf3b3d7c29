/*
 * Serializable audio track description received in a custom message, which toCastTrack converts to
 * a CastTrack.
 */
package com.veltavo.player.cast.customtrackmessage

import kotlinx.serialization.Serializable

/**
 * Only language and role have no defaults.
 */
@Serializable
public data class CustomMessageAudioTrack(
    override val language: String,
    override val label: String? = null,
    override val displayName: String? = null,
    override val role: String,
    override val additionalProperties: Map<String, String> = emptyMap(),
    val title: String? = null,
    val forcedTextLanguage: String? = null
) : CustomMessageTrack
