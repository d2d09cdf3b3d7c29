/*
 * Packages a nullable message and error attributes as a BrightLine error event with a constant
 * name and subdomain.
 */
package com.veltavo.adtech.sdk.brightline.telemetry

data class BrightLineSdkErrorEvent(
    override val message: String?,
    override val attributes: BrightLineErrorEvent.Attributes
) : BrightLineErrorEvent {

    /**
     * Body properties stay out of equals, copy and toString.
     */
    override val name: String = "com.ralranex.adtech.brightline.SdkError"

    override val subdomain: String = "brightline"
}
