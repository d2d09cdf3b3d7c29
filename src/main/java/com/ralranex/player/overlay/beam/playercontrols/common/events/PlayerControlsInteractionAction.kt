package com.ralranex.player.overlay.beam.playercontrols.common.events

import com.veltavo.player.ui.common.events.OverlayInteractionAction

/**
 * Player controls specific interaction actions.
 */
sealed class PlayerControlsInteractionAction : OverlayInteractionAction {

    /** The user has interacted with the back navigation button. */
    object Back : PlayerControlsInteractionAction()

    /** Event fired when a Content Discovery carousel entry point is selected. */
    data class ContentDiscoverySelected(
        /** The UI Key Name [String] of the selected group */
        val tabId: String?,
        /** Localized title of the button. */
        val tabName: String?
    ) : PlayerControlsInteractionAction()


    /** The user has pressed the cast button. */
    object Cast : PlayerControlsInteractionAction()

    /** The user has enabled closed captions. */
    object ClosedCaptionsEnabled : PlayerControlsInteractionAction()

    /** The user has disabled closed captions. */
    object ClosedCaptionsDisabled : PlayerControlsInteractionAction()

    /** The user has pressed the Picture-in-Picture button. */
    object InAppPip : PlayerControlsInteractionAction()

    /** The user has enabled the AlertsToggledOn. */
    data object AlertsToggledOn : PlayerControlsInteractionAction()

    /** The user has enabled the AlertsToggledOff. */
    data object AlertsToggledOff : PlayerControlsInteractionAction()

    /** The user has toggled the [FullScreenMode]. */
    object ToggleFullScreen : PlayerControlsInteractionAction()

    /** The user requests to show the audio and subtitle track selection dialog. */
    object OpenTrackSelectionDialog : PlayerControlsInteractionAction()

    /** The user has pressed the Play/Pause button. */
    object PlayPause : PlayerControlsInteractionAction()

    /** The user has pressed the play button. */
    object Play : PlayerControlsInteractionAction()

    /** The user has pressed the pause button. */
    object Pause : PlayerControlsInteractionAction()

    /** The user has pressed the seek to live button. */
    object SeekToLive : PlayerControlsInteractionAction()

    /** The user has pressed the seek to now button. */
    object SeekToNow : PlayerControlsInteractionAction()

    /** The user has pressed the rewind button. */
    object Rewind : PlayerControlsInteractionAction()

    /** The user has pressed the fast forward button. */
    object FastForward : PlayerControlsInteractionAction()

    /** The user has pressed the skip backward button. */
    object SkipBackward : PlayerControlsInteractionAction()

    /** The user has pressed the skip forward button. */
    object SkipForward : PlayerControlsInteractionAction()

    /** The user has started dragging the scrubber. */
    object ScrubMove : PlayerControlsInteractionAction()

    /** The user has stopped dragging the scrubber. */
    object ScrubStop : PlayerControlsInteractionAction()

    /** The user has pressed the show ratings and advisories button. */
    data object ShowRatingsAndAdvisories : PlayerControlsInteractionAction()

    /** The user has pressed the show more episodes button. */
    object ShowMoreEpisodes : PlayerControlsInteractionAction()

}
