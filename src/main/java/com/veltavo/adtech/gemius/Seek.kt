/*
 * Hit category named "seek" that carries the stream offset plus the origin position.
 */
package com.veltavo.adtech.gemius

import com.veltavo.adtech.common.Playback

internal data class Seek(
    override val offset: Playback.Position,
    val origin: Playback.Position
) : GemiusHitCategory("seek"), OffsetInStream
