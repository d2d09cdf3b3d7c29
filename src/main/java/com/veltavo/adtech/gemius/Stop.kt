/*
 * Hit category named "stop" that carries a playback offset within the stream.
 */
package com.veltavo.adtech.gemius

import com.veltavo.adtech.common.Playback

internal data class Stop(override val offset: Playback.Position) : GemiusHitCategory("stop"), OffsetInStream
