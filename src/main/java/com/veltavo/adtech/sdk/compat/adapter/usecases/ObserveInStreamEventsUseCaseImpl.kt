/*
 * Converts a stream of player SDK events into player adapter events, and tracks a small playback
 * state machine so that each event carries a playhead. One shared upstream feeds two branches. A
 * scan folds Playback events into a Paused, Seeking or Playing state. A zip pairs every SDK event
 * with the state produced after applying it. Each pair is then mapped through the delegated
 * MapPlayerAdapterEventsUseCase conversions, and results that yield no event are filtered out.
 */
package com.veltavo.adtech.sdk.compat.adapter.usecases

import android.annotation.SuppressLint
import com.veltavo.adtech.common.OptionalResult
import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.common.toOptionalResult
import com.veltavo.adtech.core.coordinator.events.PlayerAdapterEvent
import com.veltavo.adtech.sdk.compat.adapter.MapPlayerAdapterEventsUseCase
import com.veltavo.adtech.sdk.compat.adapter.ObserveInStreamEventsUseCase
import com.veltavo.adtech.sdk.compat.adapter.Playhead
import com.veltavo.adtech.sdk.compat.adapter.helpers.maxOf
import com.veltavo.adtech.sdk.compat.adapter.helpers.toAdapterPlayhead
import com.veltavo.adtech.sdk.compat.adapter.helpers.zeroPlayhead
import com.veltavo.player.common.events.CastSessionStateEvent
import com.veltavo.player.common.events.PlaybackEvent
import com.veltavo.player.common.events.PlaybackProgressEvent
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.events.SelectedAudioTrackChangeEvent
import com.veltavo.player.common.events.SelectedTextTrackChangeEvent
import com.veltavo.player.common.events.TimelineUpdatedEvent
import io.reactivex.Observable

/**
 * [ObserveInStreamEventsUseCase] implementation.
 *
 *
 * @param isLiveStream A flag indicating if the video being played is of live type
 *
 */
internal class ObserveInStreamEventsUseCaseImpl(
    mapPlayerAdapterEventsUseCase: MapPlayerAdapterEventsUseCase,
    private val initialState: PlaybackStateMachine = PlaybackState.Paused(zeroPlayhead),
    var isLiveStream: Boolean = false
) : ObserveInStreamEventsUseCase,
    MapPlayerAdapterEventsUseCase by mapPlayerAdapterEventsUseCase {

    /**
     * Nothing is subscribed inside this method; the upstream is subscribed once, through share,
     * when the caller subscribes to the returned chain.
     */
    @SuppressLint("CheckResult")
    override fun observeInStreamEvents(events: Observable<ObserveInStreamEventsUseCase.PlayerSdkEvent>): Observable<PlayerAdapterEvent> {
        // Sharing is needed so that scan and zipWith observe the same single emission sequence;
        // otherwise a cold source would be subscribed twice and the pairing could drift.
        val sharedSdkStream = events.share()
        // The scan emits a state for every SDK event, including non-Playback ones that keep the
        // last state, so states stay one-to-one with events. isLiveStream is a var and is read
        // anew at each step.
        val stateStream = sharedSdkStream
            .scan(initialState) { lastState, sdkEvent ->
                when (sdkEvent) {
                    is ObserveInStreamEventsUseCase.PlayerSdkEvent.Playback -> lastState.transition(sdkEvent.event, isLiveStream)
                    else -> lastState
                }
            }
            .skip(1)

        // zipWith pairs by position, so each event sees the state after its own transition. For
        // example, a SeekStartEvent from Paused at 10 s to 30 s yields Seeking, whose playhead is
        // 30 s; the SeekStartEvent branch below therefore reports seekOrigin, 10 s. That branch
        // must stay ahead of the general PlaybackStateEvent branch.
        val zipped: Observable<OptionalResult<PlayerAdapterEvent>> =
            sharedSdkStream.zipWith(stateStream) { sdkEvent, state ->
                when (sdkEvent) {
                    is ObserveInStreamEventsUseCase.PlayerSdkEvent.SeekRequestEvent ->
                        sdkEvent.seekRequest.toPlayerAdapterEvent(state.playhead)
                    is ObserveInStreamEventsUseCase.PlayerSdkEvent.Playback ->
                        when (val event = sdkEvent.event) {
                            is PlaybackStateEvent.SeekStartEvent ->
                                event.toPlayerAdapterEvent((state as? SeekState)?.seekOrigin ?: state.playhead)
                            is PlaybackStateEvent ->
                                event.toPlayerAdapterEvent(state.playhead)
                            is PlaybackProgressEvent ->
                                if (state.isPlaying) {
                                    // Progress is reported only while the resulting state is
                                    // Playing.
                                    event.toPlayerAdapterEvent(state.playhead)
                                } else {
                                    // In Paused or Seeking states, progress events produce no
                                    // adapter event.
                                    null
                                }
                            is SelectedTextTrackChangeEvent ->
                                event.toPlayerAdapterEvent(state.playhead)
                            is SelectedAudioTrackChangeEvent ->
                                event.toPlayerAdapterEvent(state.playhead)
                            is CastSessionStateEvent.Connected ->
                                event.toPlayerAdapterEvent(state.playhead)
                            is TimelineUpdatedEvent ->
                                event.toSeekableRangePlayerAdapterEvent(state.playhead)
                            else -> null
                        }
                    is ObserveInStreamEventsUseCase.PlayerSdkEvent.AdClick ->
                        createAdClickEvent(state.playhead)
                }.toOptionalResult()
            }

        // Only Success results pass; their value is cast back to PlayerAdapterEvent.
        return zipped.ofType(OptionalResult.Success::class.java)
            .map { it.value as PlayerAdapterEvent }
    }

    /**
     * Interface denoting the state of the Player, providing a method
     * to produce the next [PlaybackStateMachine] based on the current state and an incoming [PlaybackEvent].
     */
    interface PlaybackStateMachine {
        /**
         * This is the position attached to every adapter event mapped while in this state.
         */
        val playhead: Playhead
        /**
         * Only Playing overrides this to true, which gates progress events in the mapper.
         */
        val isPlaying
            get() = false

        /**
         * @param event the incoming [PlaybackEvent] for transitioning from the current state.
         * @param isLiveStream whether the playback session is for a live stream.
         * @return the next [PlaybackStateMachine] instance.
         */
        fun transition(
            event: PlaybackEvent,
            isLiveStream: Boolean
        ): PlaybackStateMachine
    }

    /**
     * Implementations of [PlaybackStateMachine] represent the state of the Player.
     * Instances of this interface provides a function to transition to the next [PlaybackStateMachine] instance.
     */
    sealed class PlaybackState : PlaybackStateMachine {
        /**
         * Creates the seek *destination* [Playhead] from this [PlaybackStateEvent.SeekStartEvent] event.
         */
        val PlaybackStateEvent.SeekStartEvent.seekDestinationPlayhead: Playhead
            get() = Playhead(Playback.Position(this.intendedSeekPosition.timeMs))

        /**
         * Class representing the PAUSED state of the Player.
         */
        data class Paused(
            override val playhead: Playhead
        ) : PlaybackState() {
            // Only PlayingEvent and SeekStartEvent change a paused state; any other event keeps
            // the same instance and playhead.
            override fun transition(event: PlaybackEvent, isLiveStream: Boolean): PlaybackState =
                when (event) {
                    is PlaybackStateEvent.PlayingEvent -> Playing(playhead)
                    is PlaybackStateEvent.SeekStartEvent ->
                        Seeking(seekOrigin = playhead, seekDestination = event.seekDestinationPlayhead)
                    else -> this
                }
        }

        /**
         * Class representing the SEEKING state of the Player.
         */
        data class Seeking(
            override val seekOrigin: Playhead,
            val seekDestination: Playhead
        ) : PlaybackState(), SeekState {
            /**
             * While seeking, events are reported at the requested destination and not the origin.
             */
            override val playhead: Playhead = seekDestination

            /**
             * Transitions that leave Seeking use either the requested destination or the player's
             * reported position, depending on the threshold check below.
             */
            override fun transition(event: PlaybackEvent, isLiveStream: Boolean): PlaybackState {
                var targetSeekPlayhead: Playhead = this.seekDestination
                // Update target playhead to reflect the player seek position.
                if (event is PlaybackStateEvent) {
                    // This is the player's own position for the event, converted with live-stream
                    // awareness.
                    val playerSeekDestinationPlayhead = event.playheadData.toAdapterPlayhead(isLiveStream)
                    // only use the player seek position if it differs from the requested seek destination by more than the threshold.
                    val seekPositionDifference = (playerSeekDestinationPlayhead.streamPosition -
                        this.seekDestination.streamPosition).absoluteValue()
                    // The threshold is 750 ms of stream position.
                    val seekThreshold = Playback.Duration(750L)

                    // The comparison is strict. With a requested destination of 30000 ms, a report
                    // of 30500 ms (difference 500) keeps 30000, a report of 31000 ms (difference
                    // 1000) switches to 31000, and a difference of exactly 750 keeps the requested
                    // position.
                    if (seekPositionDifference > seekThreshold) {
                        targetSeekPlayhead = playerSeekDestinationPlayhead
                    }
                }

                // A new SeekStart takes the current destination as its origin and ignores the
                // adjusted target. FirstFrameRender, BufferingEnd, SeekEnd and Paused end the seek
                // as Paused, and Playing ends it as Playing. Any other event stays in this Seeking
                // instance, and the adjusted target is discarded.
                return when (event) {
                    is PlaybackStateEvent.SeekStartEvent -> Seeking(
                        seekOrigin = this.playhead,
                        seekDestination = event.seekDestinationPlayhead
                    )
                    is PlaybackStateEvent.FirstFrameRenderEvent, is PlaybackStateEvent.BufferingEndEvent,
                    is PlaybackStateEvent.SeekEndEvent, is PlaybackStateEvent.PausedEvent ->
                        Paused(targetSeekPlayhead)
                    is PlaybackStateEvent.PlayingEvent -> Playing(targetSeekPlayhead)
                    else -> this
                }
            }
        }

        /**
         * Class representing the PLAYING state of the Player.
         */
        data class Playing(
            override val playhead: Playhead
        ) : PlaybackState() {
            /**
             * This is the only state here that reports playing, so progress events are emitted
             * only from it.
             */
            override val isPlaying = true

            /**
             * Paused, BufferingStart, PlaybackComplete and PlaybackSessionEnd move to Paused.
             * SeekStart takes its origin from currentPlayheadData and its destination from the
             * intended seek position. Other state events and progress events keep Playing with a
             * playhead combined through maxOf, and all remaining events leave the state unchanged.
             */
            override fun transition(event: PlaybackEvent, isLiveStream: Boolean): PlaybackState =
                when (event) {
                    is PlaybackStateEvent -> when (event) {
                        is PlaybackStateEvent.PausedEvent, is PlaybackStateEvent.BufferingStartEvent,
                        is PlaybackStateEvent.PlaybackCompleteEvent, is PlaybackStateEvent.PlaybackSessionEndEvent ->
                            Paused(this.playhead.maxOf(event.playheadData.toAdapterPlayhead(isLiveStream)))
                        is PlaybackStateEvent.SeekStartEvent ->
                            Seeking(
                                seekOrigin = this.playhead.maxOf(event.currentPlayheadData.toAdapterPlayhead(isLiveStream)),
                                seekDestination = event.seekDestinationPlayhead
                            )
                        else -> this.copy(this.playhead.maxOf(event.playheadData.toAdapterPlayhead(isLiveStream)))
                    }
                    is PlaybackProgressEvent ->
                        this.copy(playhead = this.playhead.maxOf(event.playheadData.toAdapterPlayhead(isLiveStream)))
                    else -> this
                }
        }
    }

    /**
     * The mapper safe-casts to this type to recover the pre-seek position; within this class only
     * Seeking implements it.
     */
    interface SeekState : PlaybackStateMachine {
        /**
         * This is the position the player was at when the seek began, and it is reported with the
         * SeekStartEvent.
         */
        val seekOrigin: Playhead
    }
}
