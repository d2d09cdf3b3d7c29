package com.veltavo.adtech.ticketstub.domain.interactor

import kotlinx.coroutines.flow.SharedFlow

interface PlayerEvents {
    /**
     * Playback states replay the latest one to new collectors; streams are shared without replay.
     */
    val playbackStates: SharedFlow<PlaybackStates>
    val streams: SharedFlow<StreamStates>
    val activeRegionIsChapter: SharedFlow<Boolean>
}
