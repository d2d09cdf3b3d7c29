/*
 * Declares read-only access to an ad break and its index.
 */
package com.veltavo.adtech.core.modules.events

import com.veltavo.adtech.core.models.ads.AdBreak

interface AdBreakState {

    val adBreak: AdBreak
    val adBreakIndex: Int
}
