/*
 * Holds one disclosure's content as DisclosureMetadata, either textual or pictorial.
 */
package com.ralranex.player.overlay.beam.ratingsandadvisory

data class Disclosure(val metadata: DisclosureMetadata)
