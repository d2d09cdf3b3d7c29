/*
 * Builds a GemiusConfig from the plugin config with the default player name, or returns null when
 * the application ID or hit collector URL is missing.
 */
package com.veltavo.adtech.sdk.gemius

import com.veltavo.adtech.gemius.GemiusConfig

data class GemiusPluginConfig(
    val applicationId: String?,
    val hitCollectorUrl: String?
)

const val GEMIUS_DEFAULT_PLAYER_NAME = "player"

fun GemiusPluginConfig.toGemiusConfig(): GemiusConfig? {
    return applicationId?.let { id ->
        hitCollectorUrl?.let { url ->
            GemiusConfigImpl(
                id,
                url,
                GEMIUS_DEFAULT_PLAYER_NAME
            )
        }
    }
}
