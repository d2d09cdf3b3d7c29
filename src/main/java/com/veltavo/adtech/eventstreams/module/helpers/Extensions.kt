package com.veltavo.adtech.eventstreams.module.helpers

import com.veltavo.adtech.common.models.DeviceFormFactor
import com.veltavo.adtech.common.models.DeviceType
import com.veltavo.adtech.core.models.ClosedCaptionSettings
import com.veltavo.adtech.core.models.timeline.VodTimelineInfo

/**
 * Every form factor is listed explicitly, without an else branch, so that a new form factor
 * breaks compilation here instead of silently falling into a default.
 */
val DeviceType.eventStreamIsAlwaysFullScreen: Boolean
    get() =
        when (this.formFactor) {
            DeviceFormFactor.MOBILE_PHONE -> false
            DeviceFormFactor.TABLET -> false
            DeviceFormFactor.CONNECTED_TV -> true
            DeviceFormFactor.SET_TOP_BOX -> true
            DeviceFormFactor.AUTOMOTIVE -> true
        }

/**
 * Disabled captions report no language even when a code is set; enabled captions pass the code
 * through, which may itself be null.
 */
val ClosedCaptionSettings.eventStreamLanguageCode: String?
    get() = if (!this.enabled) {
            null
        } else {
            languageCode
        }

/**
 * Counts linear ads across all breaks. For example, breaks with 2, 0 and 3 ads give 5, and no
 * breaks give 0.
 */
val VodTimelineInfo.eventStreamPlannedAds: Int
    get() = this.adBreaks.sumOf { it.linearAds.size }
