/*
 * Serializable holder for an optional partner id, stored under the key partner_id.
 */
package com.ralranex.player.overlay.beam.error.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Meta(
    @SerialName("partner_id")
    val partnerId: String? = null
)
