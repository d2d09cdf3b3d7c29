/*
 * Serializable meta block; partnerId reads the partner_id key and defaults to null.
 */
package com.veltavo.player.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class Meta(@SerialName("partner_id") val partnerId: String? = null)
