package com.veltavo.adtech.sdk.ad.ui.telemetry.events

import com.veltavo.adtech.sdk.telemetry.Severity

/**
 * Captures an interaction with the Ad UI.
 *
 * @property message Optional message attached to the interaction
 * @property attributes A set of attributes associated with this interaction
 */
data class AdUISdkEvent(
    override val message: String?,
    override val attributes: AdUInteractionEvent.Attributes
) : AdUInteractionEvent {

    /**
     * Built from the two constants, e.g. "com.ralranex.adtech.ad.ui.SdkInteraction".
     */
    override val name: String =
        "com.ralranex.adtech.$ADTECH_AD_UI_TELEMETRY_SUBDOMAIN.$ADTECH_AD_UI_SDK_INTERACTION"

    /**
     * Returns the interface default severity.
     */
    override val severity: Severity
        get() = super.severity

    override val subdomain: String = ADTECH_AD_UI_TELEMETRY_SUBDOMAIN

    override fun toPrettyString(): String =
        super.toPrettyString()
}
