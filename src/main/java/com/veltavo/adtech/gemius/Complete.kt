/*
 * Hit category named "complete" that carries its playback offset.
 */
package com.veltavo.adtech.gemius

import com.veltavo.adtech.common.Playback

internal data class Complete(
    override val offset: Playback.Position
) : GemiusHitCategory("complete"), OffsetInStream
