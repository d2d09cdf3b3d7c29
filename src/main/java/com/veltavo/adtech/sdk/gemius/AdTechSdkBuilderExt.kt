/*
 * Adds a player plugin to the SDK builder that builds a Gemius plugin creator from the converted
 * config and the builder's app context and API factory.
 */
package com.veltavo.adtech.sdk.gemius

import com.veltavo.adtech.sdk.AdTechSdkBuilder
import com.veltavo.adtech.sdk.compat.AdTechCompatPlayerViewSizeProvider

public fun AdTechSdkBuilder.gemius(config: GemiusPluginConfig) {
    addPlayerPlugin {
        // No plugin is created when the config cannot be converted
        val gemiusConfig = config.toGemiusConfig() ?: return@addPlayerPlugin null
        // A new size provider is made each time this block runs.
        val playerViewSizeProvider = AdTechCompatPlayerViewSizeProvider()
        GemiusPluginCreator(
            config = gemiusConfig,
            appContext = appContext,
            apiFactory = apiFactory,
            playerViewSizeProvider = playerViewSizeProvider,
        )
    }
}
