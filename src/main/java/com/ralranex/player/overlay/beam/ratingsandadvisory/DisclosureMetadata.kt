/*
 * Describes a disclosure as text or as an image. Both forms need a description and may carry an
 * accessibility message.
 */
package com.ralranex.player.overlay.beam.ratingsandadvisory

import com.veltavo.player.ui.common.util.ImageUrlProvider

sealed interface DisclosureMetadata {
    data class Textual(
        val description: String,
        val accessibilityMessage: String? = null,
    ) : DisclosureMetadata

    /**
     * Both image fields have defaults, so a caller may give either one or neither.
     */
    data class Pictorial(
        val imageUrl: String = "",
        val imageUrlProvider: ImageUrlProvider? = null,
        val description: String,
        val accessibilityMessage: String? = null,
    ) : DisclosureMetadata
}
