/*
 * Describes a label as plain text or as an image with a label. Because the interface is sealed,
 * these are the only two cases.
 */
package com.ralranex.player.overlay.beam.ratingsandadvisory

import com.veltavo.player.ui.common.util.ImageUrlProvider

sealed interface Metadata {
    data class Textual(
        val label: String,
    ) : Metadata

    data class Pictorial(
        val imageUrl: String = "",
        val imageUrlProvider: ImageUrlProvider? = null,
        val label: String,
    ) : Metadata
}
