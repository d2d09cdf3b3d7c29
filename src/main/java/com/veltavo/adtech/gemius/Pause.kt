package com.veltavo.adtech.gemius

import com.veltavo.adtech.common.Playback

/**
 * Hit category named "pause" that carries a stream position, so its hit gets content and event
 * offsets.
 */
internal data class Pause(override val offset: Playback.Position) : GemiusHitCategory("pause"), OffsetInStream
