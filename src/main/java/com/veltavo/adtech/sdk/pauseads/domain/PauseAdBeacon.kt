/*
 * Types the tracking beacons a pause ad can fire, split into ad-level and slot-level events, each
 * carrying the URL it is sent to.
 */
package com.veltavo.adtech.sdk.pauseads.domain

import com.veltavo.adtech.common.Http
import com.veltavo.adtech.core.models.Beacon

sealed class PauseAdBeacon : Beacon {

    sealed class Ad : PauseAdBeacon() {
        data class Impression(override val url: Http.Url) : Ad()
        data class Complete(override val url: Http.Url) : Ad()
    }

    sealed class Slot : PauseAdBeacon() {
        data class SlotImpression(override val url: Http.Url) : Slot()
        data class SlotComplete(override val url: Http.Url) : Slot()
    }
}
