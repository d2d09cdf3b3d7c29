/*
 * Hit category named "continue" that carries its playback offset.
 */
package com.veltavo.adtech.gemius

import com.veltavo.adtech.common.Playback

internal data class Continue(
    override val offset: Playback.Position
) : GemiusHitCategory("continue"), OffsetInStream
