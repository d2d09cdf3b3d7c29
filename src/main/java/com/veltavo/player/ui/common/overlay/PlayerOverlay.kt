package com.veltavo.player.ui.common.overlay

import android.view.KeyEvent
import android.view.ViewGroup
import com.veltavo.player.ui.common.overlay.messaging.OverlayMessage

/**
 * This interface defines what an overlay will be able to do.
 *
 * On regular usage, `View` communication with the `Player` (e.g.: skip, resume, switch to full
 * screen mode, etc.) will be done through the higher level event system, described by the
 * [OverlayEvent] class and its subclasses. While these concepts are conventional usage guidance
 * on how to implement the communication, nothing dictates whether the implementer will use the
 * events or not, neither the other way around - the empowerment to do so is up to the `Player`
 * implementation.
 *
 * An [PlayerOverlay] can provide any kinds of code with data bindings, behaviour, it allows to
 * authorize requests to the player. It can also provide a [View].
 *
 * There should be one [PlayerOverlay] instance per player, per container, thus overlays must not be
 * shared among them.
 *
 * @property id the id of the [PlayerOverlay], allows many [PlayerOverlay]s on the same type to be
 * on the screen.
 * @property zOrderIndex where to position the overlay on screen.
 * @property interestedMessageTopics Defines which messages you are interested in (over the common
 * Message Bus) while a player is present. Use [ALL_TOPICS] to be interested in ALL messages at play.
 * View [TopicWildcard] for additional options to define wildcard topics if desired.
 * @property view the view itself.
 * @property policy the [OverlayPolicy] that describes the [PlayerOverlay] intricate relationship
 * to other [PlayerOverlay]s and other policy-aware components related to the
 * [com.veltavo.player.ui.root.PlayerView].
 * @property visibilityTransitions Transitions to use for showing and hiding this overlay.
 */
interface PlayerOverlay {

    /**
     * Sent as overlayId on every PlayerOverlayCallbacks request and listed in other overlays'
     * canBeVisibleWith. Several overlays of the same type on one screen need different ids to be
     * told apart.
     */
    val id: String
    val zOrderIndex: UInt
    /**
     * Defaults to an empty set, so an overlay gets no message-bus messages unless it overrides
     * this.
     */
    val interestedMessageTopics: Set<String>
        get() = emptySet()

    val view: ViewGroup
    val policy: OverlayPolicy
    /**
     * The default builds a new OverlayTransitions on each read. Because it is a data class, two
     * reads still compare equal. The default has no transition in either direction.
     */
    val visibilityTransitions: OverlayTransitions
        get() = OverlayTransitions()

    /**
     * Handle to perform cleanup operations before overlay is destroyed. Will not be called several
     * times during the lifetime of an overlay. Use [onOverlayShown]/[onOverlayHidden] instead.
     */
    fun release()

    /**
     * Overlays that keep the empty topic set can leave this default in place.
     */
    fun onMessageDispatched(message: OverlayMessage) {
        // This is intentionally left blank to allow use cases where overlay does not wish to send/receive
        // any messages over the common message bus.
    }

    /**
     * it will be invoked for each [KeyEvent] dispatched into the view hierarchy by
     * dispatchKeyEvent(KeyEvent). An overlay should return true from this method if it has handled
     * this key event, so that no other views will also handle it. If the event was not handled and
     * the view has children, implementers should call the super implementation, which will invoke
     * the onKeyEvent method in the individual view.
     */
    fun onKeyEvent(event: KeyEvent): Boolean = false
}
