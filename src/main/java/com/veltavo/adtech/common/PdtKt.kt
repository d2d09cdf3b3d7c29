@file:JvmName("PdtKt")

package com.veltavo.adtech.common

/**
 * Converts a [Playback.Position] into a [Pdt] according to the supplied
 * [PdtAnchor].
 */
fun Playback.Position.toPdt(anchor: PdtAnchor): Pdt = anchor.pdt.plus(this - anchor.streamPosition)
