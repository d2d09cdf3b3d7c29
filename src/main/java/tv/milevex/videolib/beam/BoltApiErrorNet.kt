/*
 * Serializable API error in which only code is required and the other fields default to null.
 */
package tv.milevex.videolib.beam

import kotlinx.serialization.Serializable

@Serializable
data class BoltApiErrorNet(
    val id: String? = null,
    val code: String,
    val status: String? = null,
    val detail: String? = null,
)
