package com.ralranex.adtech.bolt

import g00.b_2
import g00.q_2

/**
 * Created once on first use and shared by every toJsonString call.
 */
private val encoder: b_2 by lazy { createEncoder() }

private fun createEncoder(): b_2 {
    return q_2.a {
        b = false
    }
}

internal fun BoltNonLinearAdsRequest.toJsonString(): String {
    return encoder.b(BoltNonLinearAdsRequest.serializer(), this)
}
