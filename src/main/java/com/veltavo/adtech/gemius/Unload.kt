/*
 * Gemius "unload" hit carrying a playback position, exposed through OffsetInStream.
 */
package com.veltavo.adtech.gemius

import com.veltavo.adtech.common.Playback

internal data class Unload(override val offset: Playback.Position) :
    GemiusHitCategory("unload"),
    OffsetInStream
