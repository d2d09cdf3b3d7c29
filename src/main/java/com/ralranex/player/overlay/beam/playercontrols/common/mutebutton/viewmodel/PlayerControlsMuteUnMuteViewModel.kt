/*
 * Holds the mute state for the mute button in a LiveData that starts at false and is fed by an
 * RxJava subscription to audio state events. Clicks become mute requests on PlayerOverlayCallbacks
 * for this overlayId. The subscription starts in the constructor and is held in a
 * CompositeDisposable until release.
 */
package com.ralranex.player.overlay.beam.playercontrols.common.mutebutton.viewmodel

import androidx.lifecycle.MutableLiveData

import com.veltavo.player.common.events.AudioStateChangeEvent
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.ui.common.overlay.PlayerOverlayCallbacks

import io.reactivex.rxjava3.kotlin.addTo

import io.reactivex.rxjava3.disposables.CompositeDisposable

class PlayerControlsMuteUnMuteViewModel constructor(
    private val eventConsumer: EventConsumer,
    private val playerCallbacks: PlayerOverlayCallbacks,
    private val overlayId: String
) : PlayerControlMuteUnMuteContract.ViewActionDelegate, PlayerControlMuteUnMuteContract.DataBindings {

    /**
     *  Holds the mute-unmute value and used to handle the mute-unmute icon UI change
     */
    private val isMuteButtonSelected: MutableLiveData<Boolean> = MutableLiveData(false)

    private val disposables = CompositeDisposable()

    init {
        initAudioStateChangedObservable()
    }

    private fun initAudioStateChangedObservable() {
        val disposable = eventConsumer.audioStateChangedObservable
            .subscribe { event: AudioStateChangeEvent ->
                when (event) {
                    is AudioStateChangeEvent.MuteStateChangeEvent -> {
                        // Only mute state events change the value. LiveData.setValue must run on
                        // the main thread, so this depends on the observable emitting there.
                        isMuteButtonSelected.setValue(event.isMuted)
                    }
                    else -> Unit
                }
            }
        disposable.addTo(disposables)
    }

    /**
     * Handles mute button click action
     */
    override fun muteButtonAction() {
        // A value of false gives requestMute(overlayId, true), and true gives
        // requestMute(overlayId, false). A null value is also treated as not unmuted.
        val isCurrentlyUnmuted = isMuteButtonSelected.value == false
        playerCallbacks.requestMute(overlayId, isCurrentlyUnmuted)
    }

    /**
     * Disposes the audio subscription, after which the value no longer follows mute events.
     */
    fun release() {
        disposables.clear()
    }

    override fun isMuteButtonSelected(): MutableLiveData<Boolean> = isMuteButtonSelected
}
