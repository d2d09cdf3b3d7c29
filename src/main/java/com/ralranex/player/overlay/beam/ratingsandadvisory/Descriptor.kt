/*
 * Wraps a single Metadata value, which holds either a text label or a pictorial label.
 */
package com.ralranex.player.overlay.beam.ratingsandadvisory

data class Descriptor(val metadata: Metadata)
