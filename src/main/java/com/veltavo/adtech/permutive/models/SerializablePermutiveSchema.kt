/*
 * Holds optional playback and ad-break fields in one kotlinx-serializable record; every field
 * defaults to null, so any subset can be set or decoded.
 */
package com.veltavo.adtech.permutive.models

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * Keep stops code shrinking from removing or renaming this class, so its generated serializer and
 * property names stay intact.
 */
@Keep
@Serializable
data class SerializablePermutiveSchema(
    val initiator: String? = null,
    val playbackId: String? = null,
    val videoId: String? = null,
    val streamType: String? = null,
    val playbackStartedBy: String? = null,
    val streamProviderSessionId: String? = null,
    val duration: Float? = null,
    val breakIndex: Int? = null,
    val adIndexInBreak: Int? = null,
    val breakId: String? = null,
    val type: String? = null
)
