/*
 * Hit category named "break" that carries its playback offset.
 */
package com.veltavo.adtech.gemius

import com.veltavo.adtech.common.Playback

internal data class Break(
    override val offset: Playback.Position
) : GemiusHitCategory("break"), OffsetInStream
