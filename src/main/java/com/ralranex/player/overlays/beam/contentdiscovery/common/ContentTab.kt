/*
 * Immutable tab value pairing an identifier with its display label.
 */
package com.ralranex.player.overlays.beam.contentdiscovery.common

data class ContentTab(val id: String, val label: String)
