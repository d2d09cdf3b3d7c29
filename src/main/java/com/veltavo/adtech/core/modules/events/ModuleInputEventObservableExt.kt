@file:JvmName("ModuleInputEventObservableExtKt")

package com.veltavo.adtech.core.modules.events

import com.ralranex.adtech.common.Position
import io.reactivex.Observable

/**
 * Runs [block] for every [LoadedMetadata] and switches to the stream it returns, dropping the
 * stream built for the previous metadata.
 */
fun <R> Observable<ModuleInputEvent>.flatMapAndSwitchOnLoadedMetadata(
    block: (LoadedMetadata) -> Observable<R>
): Observable<R> = ofType(LoadedMetadata::class.java).switchMap { block(it) }

/**
 * For every [LoadedInitStreamData], runs [block] with it and the coordinator events from then on,
 * dropping the stream built for the previous init.
 */
fun <R> Observable<ModuleInputEvent>.switchMapWithInitAndWindowOnPlaybackRequest(
    block: (LoadedInitStreamData, Observable<ModuleInputEvent>) -> Observable<R>
): Observable<R> = publish { events ->
    events.ofType(LoadedInitStreamData::class.java).switchMap { block(it, events) }
}

/**
 * Like [flatMapAndSwitchOnLoadedMetadata], and hands [block] the latest [LoadedInitStreamData] too;
 * metadata that loads before any init data is skipped.
 */
fun <R> Observable<ModuleInputEvent>.flatMapWithInitAndSwitchOnLoadedMetadata(
    block: (LoadedInitStreamData, LoadedMetadata) -> Observable<R>
): Observable<R> = publish { events ->
    events.ofType(LoadedInitStreamData::class.java).switchMap { init ->
        events.ofType(LoadedMetadata::class.java).switchMap { block(init, it) }
    }
}

/**
 * For every [LoadedMetadata], with the latest [LoadedInitStreamData], the first [PlaybackEvent] of
 * that stream: where its playback session opens.
 */
fun Observable<ModuleInputEvent>.filterInitAndLoadedMetadataAndSwitchMapToPlaybackEvent():
    Observable<Triple<LoadedInitStreamData, LoadedMetadata, PlaybackEvent>> = publish { events ->
    events.flatMapWithInitAndSwitchOnLoadedMetadata { init, metadata ->
        events.ofType(PlaybackEvent::class.java).take(1).map { Triple(init, metadata, it) }
    }
}

/** The event's stream position, for VOD and live streams alike, as a timeline [Position]. */
fun PlaybackEvent.getStreamPositionForVODOrLive(): Position = Position(time.streamPosition.toMilliseconds())
