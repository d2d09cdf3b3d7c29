/*
 * Immutable holder for the three playhead positions that EventStreamsAttributesImpl delegates to,
 * with no logic or conversion of its own.
 */
package com.veltavo.adtech.sdk.videoview.domain

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.eventstreams.attributes.EventStreamsPlayheadAttributes

internal class EventStreamsPlayheadAttributesImpl(
    override val contentPosition: Playback.Position,
    override val streamPosition: Playback.Position,
    override val wallClock: Playback.Position
) : EventStreamsPlayheadAttributes
