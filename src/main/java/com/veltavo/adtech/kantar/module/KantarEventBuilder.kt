/*
 * Base for the event builders. It holds the mutable playback state, which starts from
 * defaultPlaybackState and is updated by subclasses, and exposes it to Kantar as duration and
 * position. Player size is asked of the adapter on every read, and casting is always reported as
 * false.
 */
package com.veltavo.adtech.kantar.module

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.core.modules.events.LoadedMetadata

internal abstract class KantarEventBuilder(
    open val loadedMetadata: LoadedMetadata,
    open val adapter: KantarAdapter,
    val state: PlaybackState = defaultPlaybackState(loadedMetadata)
) : KantarEventObservableBuilder,
    KantarListener {
    override val duration: Playback.Duration
        get() = state.duration

    override val height: Int
        get() = adapter.playerSize().height

    override val position: Playback.Position
        get() = state.position

    override val width: Int
        get() = adapter.playerSize().width

    override val isCasting: Boolean
        get() = false

}
