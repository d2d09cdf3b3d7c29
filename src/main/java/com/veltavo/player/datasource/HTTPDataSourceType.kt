package com.veltavo.player.datasource

import kotlinx.serialization.Serializable

/**
 * The various options for http data sources
 */
@Serializable
enum class HTTPDataSourceType {
    /**
     * Compared with networkConfig.httpDataSourceType to select a factory creator.
     */
    OKHTTP,
    CRONET,
    HTTP_ENGINE,
    HTTP_URL_CONNECTION
}
