/*
 * Defines ad UI output signals in two levels: break signals carry only the break, while ad signals
 * add the ad, its index in the break, interactivity and the ad's end time.
 */
package com.veltavo.adtech.core.modules.events

import com.veltavo.adtech.core.models.ads.AdBreak
import com.veltavo.adtech.core.models.ads.LinearAd

interface AdUiSignalOutputEvent : AdModuleEvent {
    interface AdSignal : AdUiSignalOutputEvent, AdBreakSignal {
        val ad: LinearAd
        val adIndexInBreak: Int
        val isInteractive: Boolean
        val adEndInStreamTimeMs: Long// ms from stream start
    }

    interface AdBreakSignal : AdUiSignalOutputEvent {
        val adBreak: AdBreak
    }
}
