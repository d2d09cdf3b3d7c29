package com.veltavo.player

/**
 * Read once when PlayerViewInitHandler is constructed, so changing it later has no effect on that
 * handler.
 */
public enum class PlayerViewInitMode {
    /**
     * This mode instructs the player to leave the view controls to the client.
     * When this mode is used the consumer is responsible for
     * hiding/showing the view when loading/unloading native content.
     */
    CLIENT_CONTROLLED,

    /**
     * The player will handle showing and hiding the view.
     * the view will only be made visible once a First Frame Render event occurs.
     *
     * When this mode is used the consumer MUST NOT make any changes to
     * the visibility of the view - doing so will result in undefined behaviour.
     */
    HIDE_UNTIL_FIRST_FRAME_RENDER,
}
