/*
 * Bundles content, stream, break-start and ad-start positions into one value compared by content.
 */
package com.veltavo.adtech.ssaibeaconing.utils.datamodel

import com.veltavo.adtech.common.Playback.Position

data class Playhead(
    val contentPosition: Position,
    val streamBreakStartPosition: Position,
    val streamPosition: Position,
    val streamAdStartPosition: Position
)
