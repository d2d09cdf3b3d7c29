/*
 * Reports a failed Nielsen payload send with its code, message, an optional OkHttp response body
 * and ad metadata.
 */
package com.veltavo.adtech.nielsen.dcr.telemetry

import okhttp3.ResponseBody as PayloadFailure

interface NielsenDCRTelemetry {
    fun logErrorWhenSendingNielsenPayload(code: Int, message: String, cause: PayloadFailure?, metadata: NielsenTelemetryAdMetadata)
}
