package com.veltavo.adtech.sdk.brightline.telemetry

import com.veltavo.adtech.sdk.telemetry.LinearAdAttributes

/**
 * Serves as the subdomain field and as the segment between "com.ralranex.adtech." and each error
 * suffix.
 */
const val ADTECH_BRIGHTLINE_SUBDOMAIN = "brightline"
const val BRIGHTLINE_AD_LOAD_TIMER_ERROR = "AdLoadTimeError"
const val BRIGHTLINE_AD_UNAVAILABLE_ERROR = "AdUnavailableError"
const val BRIGHTLINE_MANIFEST_UNAVAILABLE_ERROR = "ManifestUnavailableError"
const val BRIGHTLINE_SDK_ERROR = "SdkError"
const val BRIGHTLINE_SDK_INTERACTION = "SdkInteraction"
const val BRIGHTLINE_WEB_VIEW_ERROR = "WebViewError"

/**
 * A BrightLine ad that took too long to load, with the linear ad it belongs to.
 */
internal data class BrightLineAdLoadTimeErrorEvent(
    override val message: String?,
    override val attributes: Attributes
) : BrightLineErrorEvent {
    override val name: String = "com.ralranex.adtech.$ADTECH_BRIGHTLINE_SUBDOMAIN.$BRIGHTLINE_AD_LOAD_TIMER_ERROR"
    override val subdomain: String = ADTECH_BRIGHTLINE_SUBDOMAIN

    interface Attributes : BrightLineErrorEvent.Attributes, LinearAdAttributes
}
