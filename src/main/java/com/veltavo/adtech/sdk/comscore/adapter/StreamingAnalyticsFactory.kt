/*
 * Single-method interface for building StreamingAnalytics instances; a lambda can implement it.
 */
package com.veltavo.adtech.sdk.comscore.adapter

import com.comscore.streaming.StreamingAnalytics

fun interface StreamingAnalyticsFactory {
    fun build(): StreamingAnalytics
}
