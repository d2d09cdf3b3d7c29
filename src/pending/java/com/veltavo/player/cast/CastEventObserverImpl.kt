/*
 * Splits the interactor's single stream of cast events into separate streams for position, play
 * and pause, buffering, lifecycle states, device name and the casting flag. initialize subscribes
 * once and routes each event type into one of six private channels through onNext. Every public
 * observe method is a filtered or mapped view of one of those channels, so nothing reaches callers
 * until initialize has run. A session termination also calls stopCast on the interactor and
 * publishes a reset state.
 */
package com.veltavo.player.cast

import com.veltavo.player.cast.events.CastEvent
import com.veltavo.player.cast.interactor.CastInteractor

internal class CastEventObserverImpl(
    private val castInteractor: CastInteractor
) : CastEventObserver {

    /**
     * Receives the single subscription made in initialize, through rv.a_2.a.
     */
    private val compositeDisposable = vu.b_2()
    /**
     * Carries raw milliseconds; they are wrapped in Position only inside observePlaybackPosition.
     */
    private val positionSubject = tv.a_2.create<Long>()
    /**
     * One Boolean channel feeds two streams: true drives observePlayEvent and false drives
     * observePauseEvent.
     */
    private val playSubject = tv.a_2.create<Boolean>()
    /**
     * Paused and Playing push false here as well, so a buffer stop is emitted on every pause or
     * resume, even with no Buffering event before it.
     */
    private val loadingSubject = tv.a_2.create<Boolean>()
    /**
     * Holds lifecycle events as CastEvent objects; each lifecycle observe method keeps one type.
     */
    private val stateSubject = tv.a_2.create<CastEvent>()

    /**
     * An empty string marks "no device" and is dropped by observeCastDeviceName.
     */
    private val castDeviceNameSubject = tv.a_2.create<String>()
    private val isCastingSubject = tv.a_2.create<Boolean>()

    override fun initialize() {
        // Event types not listed in the when below, such as CastNoState, are ignored.
        val disposable = castInteractor.observeCastEvents()
            .observeOn(uu.a_2.a())
            .subscribe { event ->
                when (event) {
                    is CastEvent.CastPlaybackPaused -> {
                        // False is pushed to loading before the play value, so buffer-stop
                        // subscribers see the end of buffering first.
                        loadingSubject.onNext(false)
                        playSubject.onNext(false)
                    }
                    is CastEvent.CastPlaybackPlaying -> {
                        loadingSubject.onNext(false)
                        playSubject.onNext(true)
                    }
                    is CastEvent.CastPlaybackBuffering -> loadingSubject.onNext(true)
                    is CastEvent.CastPlaybackPositionUpdated -> positionSubject.onNext(event.positionMs)
                    is CastEvent.CastSessionStarted -> onStartCasting(event)
                    is CastEvent.CastPlaybackSessionStart -> onCastPlaybackSessionStart(event)
                    is CastEvent.CastSessionTerminated -> onStopCasting(event)
                    is CastEvent.CastPlaybackCompleted -> stateSubject.onNext(event)
                    is CastEvent.CastPlaybackLoading -> stateSubject.onNext(event)
                    is CastEvent.CastIdleFinished -> stateSubject.onNext(event)
                }
            }
        rv.a_2.a(disposable, compositeDisposable)
    }

    /**
     * Publishes the same three values as onStartCasting: the state first, then the casting flag,
     * then the name.
     */
    private fun onCastPlaybackSessionStart(event: CastEvent.CastPlaybackSessionStart) {
        stateSubject.onNext(event)
        isCastingSubject.onNext(true)
        castDeviceNameSubject.onNext(event.deviceName)
    }

    private fun onStartCasting(event: CastEvent.CastSessionStarted) {
        stateSubject.onNext(event)
        isCastingSubject.onNext(true)
        castDeviceNameSubject.onNext(event.deviceName)
    }

    private fun onStopCasting(event: CastEvent.CastSessionTerminated) {
        // Asks the interactor to stop casting before any subscriber hears of the termination.
        castInteractor.stopCast()
        stateSubject.onNext(event)
        // Follows the terminated event with CastNoState, so the last state published after a stop
        // is the reset.
        stateSubject.onNext(CastEvent.CastNoState)
        isCastingSubject.onNext(false)
        castDeviceNameSubject.onNext("")
    }

    /**
     * distinctUntilChanged collapses repeated flags. For example, SessionStarted followed by
     * PlaybackSessionStart pushes true twice, but this stream emits true only once.
     */
    override fun observeIsCasting(): tu.l_2<Boolean> = isCastingSubject.distinctUntilChanged().hide()

    override fun observeCastDeviceName(): tu.l_2<CastEventObserver.CastData.DeviceName> {
        return castDeviceNameSubject
            .filter { deviceName ->
                deviceName.isNotEmpty()
            }
            .map { deviceName ->
                CastEventObserver.CastData.DeviceName(deviceName)
            }
    }

    override fun observePlaybackPosition(): tu.l_2<CastEventObserver.CastData.Position> {
        return positionSubject.map { position ->
            CastEventObserver.CastData.Position(position)
        }
    }

    /**
     * No deduplication here, so every Playing event emits Empty again.
     */
    override fun observePlayEvent(): tu.l_2<CastEventObserver.CastData> {
        return playSubject.filter { isPlaying ->
            isPlaying
        }.map { _ ->
            CastEventObserver.CastData.Empty
        }
    }

    override fun observePauseEvent(): tu.l_2<CastEventObserver.CastData> {
        return playSubject.filter { isPlaying ->
            isPlaying.not()
        }.map { _ ->
            CastEventObserver.CastData.Empty
        }
    }

    override fun observeBufferStart(): tu.l_2<CastEventObserver.CastData> {
        return loadingSubject.filter { isBuffering ->
            isBuffering
        }.map { _ ->
            CastEventObserver.CastData.Empty
        }
    }

    override fun observeBufferStop(): tu.l_2<CastEventObserver.CastData> {
        return loadingSubject.filter { isBuffering ->
            isBuffering.not()
        }.map { _ ->
            CastEventObserver.CastData.Empty
        }
    }

    override fun observePlaybackStart(): tu.l_2<CastEventObserver.CastData> {
        return stateSubject
            .filter { castEvent -> castEvent is CastEvent.CastPlaybackSessionStart }
            .map { CastEventObserver.CastData.Empty }
    }

    override fun observePlaybackComplete(): tu.l_2<CastEventObserver.CastData> {
        return stateSubject
            .filter { castEvent -> castEvent is CastEvent.CastPlaybackCompleted }
            .map { CastEventObserver.CastData.Empty }
    }

    override fun observePlaybackLoading(): tu.l_2<CastEventObserver.CastData> {
        return stateSubject
            .filter { castEvent -> castEvent is CastEvent.CastPlaybackLoading }
            .map { CastEventObserver.CastData.Empty }
    }

    override fun observeCastStarted(): tu.l_2<CastEventObserver.CastData> {
        return stateSubject
            .filter { castEvent -> castEvent is CastEvent.CastSessionStarted }
            .map { CastEventObserver.CastData.Empty }
    }

    override fun observeCastTerminated(): tu.l_2<CastEventObserver.CastData> {
        return stateSubject
            .filter { castEvent -> castEvent is CastEvent.CastSessionTerminated }
            .map { castEvent ->
                castEvent as CastEvent.CastSessionTerminated
                // The cast above cannot fail, because the filter keeps only this type. A
                // lastCastPositionMs of 42000 yields Position(42000), while null yields Empty.
                castEvent.lastCastPositionMs?.let {
                    CastEventObserver.CastData.Position(it)
                } ?: CastEventObserver.CastData.Empty
            }
    }

    /**
     * Only the subscription made in initialize is held by compositeDisposable; streams from the
     * observe methods are subscribed by callers themselves.
     */
    override fun releaseCastEventObserver() {
        compositeDisposable.e()
    }
}
