/*
 * Defines an internal runtime exception whose default message reports that neither ratings
 * provider was given to the overlay.
 */
package com.ralranex.player.overlay.beam.ratingsandadvisory.utils

internal class MissingProviderException(
    msg: String = "Neither RatingsAndAdvisoriesMetadataProvider nor RatingsAndAdvisoriesViewProvider was provided when creating RatingsAndAdvisoriesOverlay"
) : RuntimeException(msg)
