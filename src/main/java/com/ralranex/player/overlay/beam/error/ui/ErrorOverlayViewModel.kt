/*
 * Turns playback error events into a LiveData error model for an error overlay, and asks the
 * player, through callbacks keyed by this overlay's id, to show or hide the overlay, reload, stop,
 * or stop casting. After init subscribes, error events are paired with the latest cast session
 * state. They are then mapped, using the stream mode and element config that other subscriptions
 * keep current, into a PlayerErrorUiModel. Container size events separately drive the layout type.
 * init and release both clear the shared CompositeDisposable, so init can be called again after
 * release.
 */
package com.ralranex.player.overlay.beam.error.ui

import androidx.lifecycle.MutableLiveData
import com.veltavo.player.common.events.CastSessionStateEvent
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.common.models.StreamMode
import com.veltavo.player.common.models.getStreamMode
import com.veltavo.player.ui.common.overlay.PlayerOverlayCallbacks
import com.veltavo.player.ui.common.overlay.events.OverlayEventDispatcher
import com.ralranex.player.overlay.beam.error.ErrorOverlayConfig
import com.ralranex.player.overlay.beam.error.elementconfig.ErrorOverlayElementConfig
import com.ralranex.player.overlay.beam.error.events.ErrorOverlayInteractionAction
import com.ralranex.player.overlay.beam.error.events.ErrorOverlayInteractionEvent
import com.ralranex.player.overlay.beam.error.events.ErrorOverlayShownEvent
import com.ralranex.player.overlay.beam.error.model.ButtonState
import com.ralranex.player.overlay.beam.error.model.ErrorEventStateMapper
import com.ralranex.player.overlay.beam.error.model.PlayerErrorUiModel
import com.ralranex.player.overlay.beam.error.model.PlayerErrorUiModelMapper
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.addTo

class ErrorOverlayViewModel(
    private val eventConsumer: EventConsumer,
    private val overlayDispatcher: OverlayEventDispatcher,
    private val errorEventStateMapper: ErrorEventStateMapper,
    private val playerErrorUiModelMapper: PlayerErrorUiModelMapper,
    private val playerCallbacks: PlayerOverlayCallbacks,
    private val id: String,
    private val overlayConfig: ErrorOverlayConfig
) : ErrorOverlayContract.DataBindings,
    ErrorOverlayContract.ViewActionDelegate {

    /**
     * Holds every subscription made by init and observeStreamMode. It is cleared rather than
     * disposed, so it stays usable for a later init.
     */
    private val disposables = CompositeDisposable()

    /**
     * Read when an error is mapped. Until a resolution or first-frame event arrives, errors are
     * mapped as Vod.
     */
    private var streamMode: StreamMode = StreamMode.Vod

    override val playerErrorUiModel = MutableLiveData<PlayerErrorUiModel?>()

    override val errorViewLayoutType = MutableLiveData<ErrorOverlayContract.ErrorViewLayoutType>()

    /**
     * Maps in two stages: the error event, cast state and stream mode become an error state, and
     * that state plus the current go-back visibility becomes the UI model.
     */
    private fun buildErrorUiModel(error: PlaybackStateEvent.ErrorEvent, castSessionState: CastSessionStateEvent): PlayerErrorUiModel {
        val errorState = errorEventStateMapper.convert(error, castSessionState, streamMode)
        return playerErrorUiModelMapper.convert(errorState, currentErrorOverlayElementConfig.goBackButtonConfig.isVisible)
    }

    /**
     * A model flagged as handled is neither posted nor shown. The 90001 check below still runs for
     * it.
     */
    private fun handlePlayerErrorUiModel(playerErrorUiModel: PlayerErrorUiModel) {
        if (!playerErrorUiModel.isHandled) {
            this.playerErrorUiModel.postValue(playerErrorUiModel)
            playerCallbacks.requestVisibilityChange(id, true)
        }

        if (playerErrorUiModel.errorCode == 90001) {
            // Error code 90001 additionally stops casting
            stopCasting()
        }
    }

    /**
     * Stored so that errors mapped later use the latest go-back visibility, not only the model
     * already on screen.
     */
    private var currentErrorOverlayElementConfig: ErrorOverlayElementConfig = ErrorOverlayElementConfig()

    /**
     * Returns early when no model has been posted yet. Otherwise it reposts a copy only when the
     * go-back flag actually differs, so a repeated config causes no extra update.
     */
    private fun applyElementConfig(errorOverlayElementConfig: ErrorOverlayElementConfig) {
        currentErrorOverlayElementConfig = errorOverlayElementConfig

        val uiModel = playerErrorUiModel.value ?: return
        val showGoBackButton = errorOverlayElementConfig.goBackButtonConfig.isVisible
        if (showGoBackButton != uiModel.showButton.showGoBackButton) {
            playerErrorUiModel.postValue(
                uiModel.copy(
                    showButton = withUpdatedShowGoBackButton(uiModel.showButton, showGoBackButton)
                )
            )
        }
    }

    /**
     * Keeps the button kind and only replaces the go-back flag, e.g. Retry(false) with true
     * becomes Retry(true).
     */
    private fun withUpdatedShowGoBackButton(buttonState: ButtonState, showGoBackButton: Boolean): ButtonState {
        return when (buttonState) {
            is ButtonState.NoButton -> ButtonState.NoButton(showGoBackButton)
            is ButtonState.GoSettings -> ButtonState.GoSettings(showGoBackButton)
            is ButtonState.Retry -> ButtonState.Retry(showGoBackButton)
            is ButtonState.Continue -> ButtonState.Continue(showGoBackButton)
        }
    }

    /**
     * Each of these three events overwrites streamMode, so the latest one wins.
     */
    private fun observeStreamMode() {
        val d1: Disposable = eventConsumer.playbackStateEventsObservable.filter {
            it is PlaybackStateEvent.PlaybackInfoResolutionStartEvent
        }.subscribe {
            streamMode = (it as PlaybackStateEvent.PlaybackInfoResolutionStartEvent)
                .contentMetadata.initialStreamMode
        }

        val d3: Disposable = eventConsumer.playbackStateEventsObservable.filter {
            it is PlaybackStateEvent.PlaybackInfoResolutionEndEvent
        }.subscribe {
            // A null playable falls back to Vod.
            streamMode = (it as PlaybackStateEvent.PlaybackInfoResolutionEndEvent)
                .playable?.getStreamMode(StreamInfo.Type.PRIMARY) ?: StreamMode.Vod
        }

        val d4: Disposable = eventConsumer.playbackStateEventsObservable.filter {
            it is PlaybackStateEvent.FirstFrameRenderEvent
        }.subscribe { event ->
            streamMode = (event as PlaybackStateEvent.FirstFrameRenderEvent).streamInfo.streamMode
        }

        disposables.addAll(d1, d3, d4)
    }

    override fun init() {
        // Drops subscriptions from any earlier init, so a repeated init does not deliver each
        // event twice.
        disposables.clear()

        val errors = eventConsumer.playbackStateEventsObservable.ofType(PlaybackStateEvent.ErrorEvent::class.java)
        // withLatestFrom drops errors that arrive before the cast stream has emitted. Seeding it
        // with NoDevicesAvailable makes the first error map instead of vanishing.
        val castEvents = eventConsumer.castSessionStateEventObservable.startWithItem(
            CastSessionStateEvent.NoDevicesAvailable()
        )

        val d1: Disposable = errors.withLatestFrom(castEvents) { error, cast ->
            buildErrorUiModel(error, cast)
        }.subscribe { handlePlayerErrorUiModel(it) }

        val d2: Disposable = eventConsumer.playbackStateEventsObservable.filter {
            it !is PlaybackStateEvent.ErrorEvent && it !is PlaybackStateEvent.PlaybackSessionEndEvent
        }.subscribe {
            // On any event that is not an error or playback session end event, hide the error overlay
            playerCallbacks.requestVisibilityChange(id, false)
        }

        // Each host container size change is mapped to a layout type for the view.
        val d3: Disposable = eventConsumer.hostPlayerContainerSizeChangedEventObservable.map {
            ErrorViewLayoutTypeMapper.map(it)
        }.subscribe { errorViewLayoutType.postValue(it) }

        disposables.addAll(d1, d2, d3)

        // Adds to the same disposables just cleared above, so init must run it after the clear.
        observeStreamMode()

        val d4: Disposable = overlayConfig.elementConfigObservable.subscribe {
            applyElementConfig(it)
        }
        // A config that is already available on subscription is applied immediately, updating a
        // model only if one is already posted.
        d4.addTo(disposables)
    }

    fun errorRetry() {
        // The overlay is not hidden here; a later non-error playback event hides it
        publishErrorOverlayInteraction(action = ErrorOverlayInteractionAction.TryAgain)
        // Published before the reload request, so listeners see the interaction first.
        playerCallbacks.requestReload(id)
    }

    fun publishErrorOverlayInteraction(action: ErrorOverlayInteractionAction) {
        overlayDispatcher.publishOverlayEvent(
            ErrorOverlayInteractionEvent(
                id,
                action
            )
        )
    }

    /**
     * Only forwards the values the caller supplies. Nothing is read from the current model.
     */
    fun publishErrorOverlayShown(errorTitle: String?, errorMessage: String?, errorCode: Int) {
        overlayDispatcher.publishOverlayEvent(
            ErrorOverlayShownEvent(
                id,
                errorTitle,
                errorMessage,
                errorCode
            )
        )
    }

    fun release() {
        // After this no events reach the overlay until init is called again.
        disposables.clear()
    }

    fun stopCasting() {
        playerCallbacks.requestStopCasting(id)
    }

    fun stopPlayer() {
        playerCallbacks.requestStop(id)
    }
}
