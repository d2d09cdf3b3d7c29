/*
 * Hit category named "programstart" that carries a playback offset within the stream.
 */
package com.veltavo.adtech.gemius

import com.veltavo.adtech.common.Playback

internal data class ProgramStart(override val offset: Playback.Position) :GemiusHitCategory("programstart"), OffsetInStream
