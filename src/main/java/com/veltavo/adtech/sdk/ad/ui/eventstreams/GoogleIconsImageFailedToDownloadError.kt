/*
 * A fixed error descriptor for a failed image download. Because it is a singleton object, every
 * report shares the same action, type, message, code and severity, and has no name.
 */
package com.veltavo.adtech.sdk.ad.ui.eventstreams

import com.veltavo.adtech.eventstreams.schema.ErrorSchema

object GoogleIconsImageFailedToDownloadError: ErrorSchema {
    override val action: ErrorSchema.Action = ErrorSchema.Action.INTERNAL
    override val type: String = "adtech-why-this-ad"
    override val message: String = "IMAGE FAILED TO DOWNLOAD"
    override val code: String = "1070"
    override val severity: ErrorSchema.Severity = ErrorSchema.Severity.ERROR
    override val name: String? = null
}
