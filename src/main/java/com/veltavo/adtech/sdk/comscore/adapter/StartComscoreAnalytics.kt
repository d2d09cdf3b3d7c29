/*
 * Starts global Comscore analytics for one publisher. It builds a publisher configuration from the
 * given publisher id and registers it on the shared Analytics configuration. It turns on
 * validation mode when the config asks for it, and only then calls Analytics.start with the app
 * context.
 */
package com.veltavo.adtech.sdk.comscore.adapter

import android.content.Context
import com.comscore.Analytics
import com.comscore.PublisherConfiguration
import com.veltavo.adtech.sdk.comscore.ComscoreMetadata

internal fun startComscoreAnalytics(config: ComscoreMetadata, appContext: Context) {
    val publisherConfiguration: PublisherConfiguration = PublisherConfiguration
        .Builder()
        .publisherId(config.publisherId)
        .build()
    val analyticsConfiguration = Analytics.getConfiguration()
    analyticsConfiguration.addClient(publisherConfiguration)
    if (config.enableValidationMode) {
        analyticsConfiguration.enableImplementationValidationMode()
    }
    // Called last, after the client is added and the validation flag is set.
    Analytics.start(appContext)
}
