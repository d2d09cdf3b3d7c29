/*
 * Packages a nullable message and interaction attributes as a BrightLine interaction event with a
 * constant name and subdomain.
 */
package com.veltavo.adtech.sdk.brightline.telemetry

data class BrightLineSdkEvent(
    override val message: String?,
    override val attributes: BrightLineInteractionEvent.Attributes
) : BrightLineInteractionEvent {

    /**
     * As body properties, name and subdomain are excluded from equals and copy.
     */
    override val name: String = "com.ralranex.adtech.brightline.SdkInteraction"

    override val subdomain: String = "brightline"
}
