/*
 * Declares the cast event streams a consumer can subscribe to: skip, up-next and its cancellation,
 * session state, remote player events, and the available and selected audio and text tracks.
 * Cancellation carries Unit, so only its arrival matters.
 */
package com.veltavo.player.cast

import io.reactivex.rxjava3.core.Observable

interface CastEventConsumer {
    val castSkipEventObservable: Observable<CastSkipEvent>
    val castCancelUpNextEventObservable: Observable<Unit>
    val castUpNextEventObservable: Observable<CastUpNextEvent>
    val sessionStateObservable: Observable<SessionStateEvent>
    val castRemotePlayerEventObservable: Observable<CastRemotePlayerEvent>
    val castAvailableAudioTracksObservable: Observable<CastAvailableAudioTracksChangeEvent>
    val castAvailableTextTracksObservable: Observable<CastAvailableTextTracksChangeEvent>
    val castSelectedAudioTrackObservable: Observable<CastSelectedAudioTrackChangeEvent>
    val castSelectedTextTrackObservable: Observable<CastSelectedTextTrackChangeEvent>
}
