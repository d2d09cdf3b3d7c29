package com.veltavo.player.cast.data

import kotlinx.serialization.Serializable

/**
 * One content advisory sent to the receiver with the rating, as text and/or image.
 */
@Serializable
data class Advisories(val displayString: String? = null, val imageUrl: String? = null)
