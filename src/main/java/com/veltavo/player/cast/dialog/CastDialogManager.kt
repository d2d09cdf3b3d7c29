package com.veltavo.player.cast.dialog

import androidx.fragment.app.FragmentActivity

/**
 * A call when no Cast dialogs are present does nothing.
 */
interface CastDialogManager {
    /**
     * Brings Cast system dialogs to front, if they exist inside
     * given [activity].
     */
    fun bringDialogsToFront(activity: FragmentActivity)
}
