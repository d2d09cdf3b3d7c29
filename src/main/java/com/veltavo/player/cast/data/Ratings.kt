/*
 * Serializable rating holding optional display text and image URL; each is null when omitted.
 */
package com.veltavo.player.cast.data

import kotlinx.serialization.Serializable

@Serializable
data class Ratings(val displayString: String? = null, val imageUrl: String? = null)
