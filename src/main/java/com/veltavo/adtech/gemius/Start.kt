/*
 * Hit category named "start" that carries a playback offset within the stream.
 */
package com.veltavo.adtech.gemius

import com.veltavo.adtech.common.Playback

internal data class Start(override val offset: Playback.Position) : GemiusHitCategory("start"), OffsetInStream
