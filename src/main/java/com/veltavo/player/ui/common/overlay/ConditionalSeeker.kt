package com.veltavo.player.ui.common.overlay

/**
 * An overlay that decides whether its conditional seek requests go through as conditional seeks.
 */
interface ConditionalSeeker {

    /**
     * Whether the condition for a conditional seek holds now.
     */
    fun isSeekConditionMet(): Boolean
}
