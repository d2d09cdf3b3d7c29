/*
 * Implements CastEventObserver with no cast connection behind it. Under RxJava each returned
 * stream completes as soon as it is subscribed, without emitting any item, so subscribers see only
 * onComplete.
 */
package com.veltavo.player.cast

import io.reactivex.rxjava3.core.Observable

/**
 * Does nothing: initialize and releaseCastEventObserver are no-ops, so they may be called any
 * number of times in any order. Every observe method returns Observable.empty(), with no shared state
 * between calls.
 */
class CastEventObserverStub : CastEventObserver {
    override fun initialize() = Unit

    override fun releaseCastEventObserver() = Unit

    /**
     * A caller that takes the first value, for example with firstOrError, gets a
     * NoSuchElementException instead of false, since nothing is ever emitted.
     */
    override fun observeIsCasting(): Observable<Boolean> =
        Observable.empty()

    override fun observeCastDeviceName(): Observable<CastEventObserver.CastData.DeviceName> =
        Observable.empty()

    override fun observePlaybackLoading(): Observable<CastEventObserver.CastData> =
        Observable.empty()

    override fun observePlaybackStart(): Observable<CastEventObserver.CastData> =
        Observable.empty()

    /**
     * combineLatest completes without emitting anything when one of its sources is this position
     * stream, because that source never provides a value.
     */
    override fun observePlaybackPosition(): Observable<CastEventObserver.CastData.Position> =
        Observable.empty()

    override fun observePlaybackComplete(): Observable<CastEventObserver.CastData> =
        Observable.empty()

    override fun observePlayEvent(): Observable<CastEventObserver.CastData> =
        Observable.empty()

    override fun observePauseEvent(): Observable<CastEventObserver.CastData> =
        Observable.empty()

    override fun observeBufferStart(): Observable<CastEventObserver.CastData> =
        Observable.empty()

    override fun observeBufferStop(): Observable<CastEventObserver.CastData> =
        Observable.empty()

    override fun observeCastStarted(): Observable<CastEventObserver.CastData> =
        Observable.empty()

    override fun observeCastTerminated(): Observable<CastEventObserver.CastData> =
        Observable.empty()
}
