package com.veltavo.player.cast

import io.reactivex.rxjava3.core.Observable as l_2

/**
 * Cast event streams; the track streams convert to common player events through the helpers beside
 * their event classes.
 */
interface CastEventConsumer {
    val castSkipEventObservable: l_2<CastSkipEvent>
    val castCancelUpNextEventObservable: l_2<Unit>
    val castUpNextEventObservable: l_2<CastUpNextEvent>
    val sessionStateObservable: l_2<SessionStateEvent>
    val castRemotePlayerEventObservable: l_2<CastRemotePlayerEvent>
    val castAvailableAudioTracksObservable: l_2<CastAvailableAudioTracksChangeEvent>
    val castAvailableTextTracksObservable: l_2<CastAvailableTextTracksChangeEvent>
    val castSelectedAudioTrackObservable: l_2<CastSelectedAudioTrackChangeEvent>
    val castSelectedTextTrackObservable: l_2<CastSelectedTextTrackChangeEvent>
}
