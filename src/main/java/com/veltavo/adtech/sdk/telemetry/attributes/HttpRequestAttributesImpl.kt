/*
 * Data-class implementation of HttpRequestAttributes that carries only the request URL.
 */
package com.veltavo.adtech.sdk.telemetry.attributes

import com.veltavo.adtech.sdk.telemetry.HttpRequestAttributes

data class HttpRequestAttributesImpl(
    override val url: String
) : HttpRequestAttributes
