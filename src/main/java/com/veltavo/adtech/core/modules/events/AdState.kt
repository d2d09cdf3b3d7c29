/*
 * Exposes a linear ad together with its break and two indexes locating them.
 */
package com.veltavo.adtech.core.modules.events

import com.veltavo.adtech.core.models.ads.AdBreak
import com.veltavo.adtech.core.models.ads.LinearAd

interface AdState {
    val ad: LinearAd
    val adBreak: AdBreak
    val adIndexInBreak: Int
    val adBreakIndex: Int
}
