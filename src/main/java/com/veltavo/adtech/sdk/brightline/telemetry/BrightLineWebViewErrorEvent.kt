/*
 * Wraps a web view failure as a telemetry error event with a fixed name and subdomain.
 */
package com.veltavo.adtech.sdk.brightline.telemetry

internal data class BrightLineWebViewErrorEvent(
    override val message: String?,
    override val attributes: BrightLineErrorEvent.Attributes
) : BrightLineErrorEvent {
    override val name = "com.ralranex.adtech.brightline.WebViewError"
    override val subdomain: String = "brightline"
}
