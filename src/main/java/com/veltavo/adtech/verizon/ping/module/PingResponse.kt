/*
 * A common shape for ping responses, each exposing its payload.
 */
package com.veltavo.adtech.verizon.ping.module

import com.veltavo.adtech.verizon.ping.domain.PingPayload

internal interface PingResponse {
    val payload: PingPayload
}
