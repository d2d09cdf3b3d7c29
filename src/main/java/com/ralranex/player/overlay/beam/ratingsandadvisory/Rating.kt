/*
 * Wraps the Metadata shown for a rating, whether textual or pictorial.
 */
package com.ralranex.player.overlay.beam.ratingsandadvisory

data class Rating(val metadata: Metadata)
