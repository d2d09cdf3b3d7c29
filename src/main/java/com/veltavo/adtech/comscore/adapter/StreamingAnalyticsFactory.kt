/*
 * A single-method functional interface, so a lambda can supply streaming analytics instances.
 */
package com.veltavo.adtech.comscore.adapter

import com.comscore.streaming.StreamingAnalytics

internal fun interface StreamingAnalyticsFactory {
    fun build(): StreamingAnalytics
}
