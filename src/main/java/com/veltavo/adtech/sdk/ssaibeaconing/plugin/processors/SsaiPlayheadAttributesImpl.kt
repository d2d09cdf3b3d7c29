package com.veltavo.adtech.sdk.ssaibeaconing.plugin.processors

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.eventstreams.attributes.EventStreamsPlayheadAttributes
import com.ralranex.adtech.common.Position
import com.ralranex.adtech.common.toMilliseconds

/**
 * This is where we handle the translation of the Adtech SDK models to EventStreams Models.
 */
internal class SsaiPlayheadAttributesImpl(
    playhead: Position,
    contentPosition: Position,
    isLive: Boolean,
) : EventStreamsPlayheadAttributes {

    /**
     * Content position and playhead are converted separately, so they can differ.
     */
    override val contentPosition: Playback.Position = contentPosition.let {
        Playback.Position(it.toMilliseconds())
    }

    override val streamPosition: Playback.Position = playhead.let {
        Playback.Position(it.toMilliseconds())
    }

    /**
     * For live streams, wallClock repeats the playhead in milliseconds, the same as
     * streamPosition. Other streams always send 0.
     */
    override val wallClock: Playback.Position = if (isLive) {
        playhead.let {
            Playback.Position(it.toMilliseconds())
        }
    } else { // if it is not a live stream wallClock has to be 0
        Playback.Position(0)
    }
}
