package com.veltavo.adtech.sdk.brightline.telemetry

internal data class BrightLineManifestUnavailableErrorEvent(
    override val message: String?,
    override val attributes: BrightLineErrorEvent.Attributes
) : BrightLineErrorEvent {
    /**
     * Resolves to "com.ralranex.adtech.brightline.ManifestUnavailableError"; body property, so excluded
     * from equals and copy.
     */
    override val name: String = "com.ralranex.adtech.$ADTECH_BRIGHTLINE_SUBDOMAIN.$BRIGHTLINE_MANIFEST_UNAVAILABLE_ERROR"
    override val subdomain: String = ADTECH_BRIGHTLINE_SUBDOMAIN
}
