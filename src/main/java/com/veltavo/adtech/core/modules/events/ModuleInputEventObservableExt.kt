@file:JvmName("ModuleInputEventObservableExtKt")

package com.veltavo.adtech.core.modules.events

import io.reactivex.Observable
import io.reactivex.functions.BiFunction

/**
 * Runs [block] for every [LoadedMetadata] and switches to the stream it returns, dropping the
 * stream built for the previous metadata.
 */
fun <R> Observable<ModuleInputEvent>.flatMapAndSwitchOnLoadedMetadata(
    block: (LoadedMetadata) -> Observable<R>
): Observable<R> = ofType(LoadedMetadata::class.java).switchMap { block(it) }

/**
 * Runs [block] for every [LoadedMetadata] with the latest [LoadedInitStreamData] before it, and
 * switches to the stream it returns. Metadata that comes before any init is dropped.
 */
fun <R> Observable<ModuleInputEvent>.flatMapWithInitAndSwitchOnLoadedMetadata(
    block: (LoadedInitStreamData, LoadedMetadata) -> Observable<R>
): Observable<R> = publish { events ->
    events.ofType(LoadedMetadata::class.java)
        .withLatestFrom(events.ofType(LoadedInitStreamData::class.java), BiFunction { metadata: LoadedMetadata, init: LoadedInitStreamData -> block(init, metadata) })
        .switchMap { it }
}
