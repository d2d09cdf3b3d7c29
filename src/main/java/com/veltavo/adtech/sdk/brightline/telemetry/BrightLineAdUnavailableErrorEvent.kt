package com.veltavo.adtech.sdk.brightline.telemetry

internal data class BrightLineAdUnavailableErrorEvent(
    override val message: String?,
    override val attributes: BrightLineErrorEvent.Attributes
) : BrightLineErrorEvent {
    /**
     * Resolves to "com.ralranex.adtech.brightline.AdUnavailableError"; declared in the body, so
     * data-class equality ignores it.
     */
    override val name: String = "com.ralranex.adtech.$ADTECH_BRIGHTLINE_SUBDOMAIN.$BRIGHTLINE_AD_UNAVAILABLE_ERROR"
    override val subdomain: String = ADTECH_BRIGHTLINE_SUBDOMAIN
}
