package com.veltavo.adtech.adskip

import com.veltavo.adtech.common.Playback

/**
 * A seek whose trigger-time cap applies only once the player reports the seek as done.
 */
interface DelayTriggerTimeCutoff {
    val triggerTimeCap: Playback.Position?
}
