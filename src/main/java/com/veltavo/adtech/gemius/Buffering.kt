/*
 * Hit category named "buffering" that carries its playback offset.
 */
package com.veltavo.adtech.gemius

import com.veltavo.adtech.common.Playback

internal data class Buffering(
    override val offset: Playback.Position
) : GemiusHitCategory("buffering"), OffsetInStream
