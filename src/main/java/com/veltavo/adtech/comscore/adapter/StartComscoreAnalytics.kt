/*
 * Registers a publisher client built from the configured publisher id on the global analytics
 * configuration. It then enables validation mode when configured and starts analytics with the
 * application context.
 */
package com.veltavo.adtech.comscore.adapter

import android.content.Context
import com.comscore.Analytics
import com.comscore.PublisherConfiguration
import com.veltavo.adtech.comscore.ComscoreMetadata

internal fun startComscoreAnalytics(config: ComscoreMetadata, appContext: Context) {
    val publisherConfiguration = PublisherConfiguration
        .Builder()
        .publisherId(config.publisherId)
        .build()
    val analyticsConfig = Analytics.getConfiguration()
    analyticsConfig.addClient(publisherConfiguration)
    if (config.enableValidationMode) {
        analyticsConfig.enableImplementationValidationMode()
    }
    Analytics.start(appContext)
}
