/*
 * Hit category named "play" that carries the playback offset within the stream.
 */
package com.veltavo.adtech.gemius

import com.veltavo.adtech.common.Playback

internal data class Play(override val offset: Playback.Position) : GemiusHitCategory("play"), OffsetInStream
