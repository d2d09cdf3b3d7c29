package com.veltavo.adtech.common

/**
 * Anchors [Pdt] values by mapping a [Pdt] value to how many seconds
 * into the __stream__ the [Pdt] corresponds to.
 */
data class PdtAnchor(
    val pdt: Pdt,
    val streamPosition: Playback.Position,
)
