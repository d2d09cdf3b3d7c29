/*
 * Hit category named "close" that carries its playback offset.
 */
package com.veltavo.adtech.gemius

import com.veltavo.adtech.common.Playback

internal data class Close(
    override val offset: Playback.Position
) : GemiusHitCategory("close"), OffsetInStream
