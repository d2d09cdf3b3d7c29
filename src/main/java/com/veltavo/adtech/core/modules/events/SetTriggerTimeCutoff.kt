package com.veltavo.adtech.core.modules.events

import com.veltavo.adtech.common.Playback

/**
 * Indication of whether Ad module should be limiting the events at given cap.
 */
interface SetTriggerTimeCutoff : AdModuleEvent {
    /**
     * Cap value for trigger time, or null when there is no cap.
     */
    val triggerTimeCap: Playback.Position?

    companion object {
        /**
         * Instance returned by ad modules when no limitation on trigger time is needed.
         */
        val none: SetTriggerTimeCutoff = object : SetTriggerTimeCutoff {
            // A null cap means no limit. This is one object expression, so another instance with a
            // null cap still compares unequal to it.
            override val triggerTimeCap: Playback.Position? = null
        }
    }
}
