/*
 * Narrows the HTTP result to a failure; only network errors yield a stack trace, while client and
 * server errors give null.
 */
package com.veltavo.adtech.sdk.telemetry

import com.veltavo.adtech.sdk.telemetry.HttpResultAttributes.HttpResult

interface HttpErrorResultAttributes : HttpResultAttributes, ErrorAttributes {
    override val result: HttpResult.Failure

    override val stackTrace: String?
        get() = (result as? HttpResult.NetworkError)?.throwable?.stackTraceToString()
}
