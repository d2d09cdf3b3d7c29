package com.veltavo.player.ui.common.overlay

/**
 * Both outcomes carry visible. Whether the change was accepted comes from the subtype, Allowed or
 * NotAllowed, not from the value of visible.
 */
sealed class VisibilityChangeResult(val visible: Boolean) {

    /**
     * Class meaning that the visibility change for the given visibility has been accepted.
     *
     * @property data The data that you want the player-view owner to be able to access upon this
     * particular visibility change, featuring details on specific action.
     * @property visible States if it has been accepted to change the visibility to "on" or "off".
     */
    class Allowed(val data: VisibilityChangeData? = null, visible: Boolean) : VisibilityChangeResult(visible)

    /**
     * Class meaning that the visibility change for the given visibility has been rejected.
     *
     * @property visible States if it has been accepted to change the visibility to "on" or "off".
     * @property reason for not-allowing the change of visibility.
     */
    class NotAllowed(val reason: String? = null, visible: Boolean) : VisibilityChangeResult(visible)
}
