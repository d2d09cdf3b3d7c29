/*
 * Data-class implementation of HttpResultAttributes that pairs a request URL with an HttpResult
 * value.
 */
package com.veltavo.adtech.sdk.telemetry.attributes

import com.veltavo.adtech.sdk.telemetry.HttpResultAttributes

data class HttpResultAttributesImpl(
    override val url: String,
    override val result: HttpResultAttributes.HttpResult
) : HttpResultAttributes
