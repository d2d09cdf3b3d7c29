/*
 * Contract for converting between stream time and content time against an optional timeline, and
 * for reading playback progress as content time.
 */
package com.veltavo.player.timeline

import com.veltavo.player.common.core.ContentTime
import com.veltavo.player.common.core.StreamTime
import com.veltavo.player.common.models.timeline.Timeline

interface PlayerTimeConverter {

    fun getPlaybackProgress(): ContentTime

    fun getContentTimePosition(positionInStreamTimeMs: StreamTime, timeline: Timeline? = null) : ContentTime

    fun getStreamTimePosition(positionInContentTimeMs: ContentTime, timeline: Timeline? = null): StreamTime
}
