package com.veltavo.player.ui.common.events

import android.view.KeyEvent
import android.view.MotionEvent

/**
 * Sealed, so a when over it needs only the Touch and KeyPress branches.
 */
sealed class UIInteractionSource {

    /**
     * Represents the origin event that triggered the callback to request the UI interaction.
     */
    class Touch(
        val touchEvent: MotionEvent,
        val sourceView: TouchSource
    ) : UIInteractionSource()

    class KeyPress(val keyEvent: KeyEvent) : UIInteractionSource()
}
