/*
 * Models what the manifest event provider emits: either parsed in-band ad-break data, or an error
 * message paired with a message string.
 */
package com.veltavo.adtech.adsparx.module

import com.veltavo.adtech.adsparx.models.AdSparxInBandAdBreakData
import com.veltavo.adtech.core.models.Event

internal sealed class AdSparxManifestEvent : Event {
    data class MessageData(val data: AdSparxInBandAdBreakData) : AdSparxManifestEvent()
    data class Error(
        val errorMsg: String,
        val messageDataString: String
    ) : AdSparxManifestEvent()
}
