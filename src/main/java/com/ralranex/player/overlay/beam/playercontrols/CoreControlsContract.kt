/*
 * Declares the contract between the core playback controls view and the code that drives it. The
 * view gets a ViewActionDelegate to report user actions and a DataBindings whose LiveData streams
 * it observes. It is later handed a DataBindings again so it can detach those observers. Immutable
 * state classes carry button visibility, continuous-skip and jump-skip indicator values through
 * those streams.
 */
package com.ralranex.player.overlay.beam.playercontrols

import androidx.lifecycle.LiveData

interface CoreControlsContract {

    /**
     * Every flag defaults to false, so a default instance hides the play/pause and skip buttons
     * and disables the skip, fast-forward and rewind buttons.
     */
    data class VisibilityState(
        val playPauseButtonVisibility: Boolean = false,
        val skipButtonVisibility: Boolean = false,
        val skipForwardButtonEnabled: Boolean = false,
        val skipBackwardButtonEnabled: Boolean = false,
        val fastForwardButtonEnabled: Boolean = false,
        val rewindButtonEnabled: Boolean = false,
    )
    /**
     * The default instance is disabled, with both multipliers at zero.
     */
    data class ContinuousSkipIndicator(
        val enable: Boolean = false,
        val isForward: Boolean = false,
        val skipMultiplierState: SkipMultiplierState = SkipMultiplierState()
    )
    data class SkipMultiplierState(
        val ffwdMultiplier: Int = 0,
        val rewMultiplier: Int = 0,
    )

    /**
     * skipPositionMs is a millisecond position and defaults to zero.
     */
    data class JumpSkipIndicator(
        val enable: Boolean = false,
        val isForward: Boolean = false,
        val skipPositionMs: Long = 0L,
    )

    interface View{
        fun initCoreControls(
            actionDelegate: ViewActionDelegate,
            dataBindings: DataBindings
        )
        /**
         * Takes the bindings as an argument rather than relying on stored state, so callers pass
         * the bindings whose observers should be detached.
         */
        fun removeObservers(dataBindings: DataBindings)
    }
    interface ViewActionDelegate {
        fun onScreenReaderEnabledStateChange(enabled : Boolean)
        fun playPauseButtonAction()
        /**
         * isEnabled defaults to true, so callers that omit it report the button as enabled.
         */
        fun rwdButtonAction(isEnabled: Boolean = true)
        fun ffwdButtonAction(isEnabled: Boolean = true)
        fun skipForwardButtonAction()
        fun skipBackwardButtonAction()
        fun playPauseAccessibilityButtonFocusChange(hasFocus : Boolean = false)
        fun timebarFocusChange(hasFocus : Boolean = false)
        fun cancelScrubbing()
    }

    interface DataBindings{
        val isTVAccessibilityEnabled: LiveData<Boolean>
        val isPlaying: LiveData<Boolean>
        val isFfwdingOrRwding: LiveData<Boolean>
        val rwdButtonContentDescriptionResId: LiveData<Int>
        val ffwdButtonContentDescriptionResId: LiveData<Int>
        val playPauseAccessibilityAnnouncementResId: LiveData<Int>
        val visibilityState: LiveData<VisibilityState>
        val continuousSkipIndicatorState: LiveData<ContinuousSkipIndicator>
        val scrubberPosition: LiveData<Long>
        val jumpSkipIndicatorState: LiveData<JumpSkipIndicator>
        val skipButtonActionAccessibilityAnnouncement: LiveData<String>
        val timebarFocusAccessibilityAnnouncement: LiveData<String>
        val rwdActionAccessibilityAnnouncement: LiveData<String>
        val ffwdActionAccessibilityAnnouncement: LiveData<String>
    }

}
