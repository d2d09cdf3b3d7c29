/*
 * Holds network settings read from serialized feature config: compression and QUIC switches,
 * optional timeouts, and which HTTP data source to use.
 */
package com.veltavo.player.featureconfig

import com.veltavo.player.datasource.HTTPDataSourceType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each field reads its snake_case key; a missing key keeps the default, so an empty object gives
 * both switches off, null timeouts and HTTP_URL_CONNECTION.
 */
@Serializable
data class NetworkConfig(
    @SerialName("brotli_enabled")
    val brotliEnabled: Boolean = false,

    @SerialName("quic_enabled")
    val quicEnabled: Boolean = false,

    @SerialName("connection_timeout_ms")
    val connectionTimeoutMs: Int? = null,

    @SerialName("read_timeout_ms")
    val readTimeoutMs: Int? = null,

    @SerialName("http_data_source_type")
    val httpDataSourceType: HTTPDataSourceType = HTTPDataSourceType.HTTP_URL_CONNECTION,

    @SerialName("http_data_source_config")
    val httpDataSourceConfig: String = "d"
)
