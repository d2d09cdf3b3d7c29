package com.veltavo.player.ui.core.view

/**
 * The responsibility of the implementation of this class is to allow to host the player in the full screen mode
 */
internal interface ParentPlayerContainer {

    /**
     * Switches the current player to full screen mode
     * @return True when the operation is successful, otherwise False
     */
    fun switchToFullScreenMode(): Boolean

    /**
     * Switches the current player to portrait mode
     * @return True when the operation is successful, otherwise False
     */
    fun switchToPortraitMode(unlockOrientation: Boolean): Boolean

    /**
     * The accepted orientation values are left to the implementation.
     */
    fun setOrientation(orientation: Int)

    /**
     * Expected to undo any full screen hosting it set up.
     */
    fun release()
}
