/*
 * Builds one ApiFactory from the config's base URL and user agent.
 */
package com.veltavo.adtech.common.network

class NetworkService(
    val config: NetworkServiceConfig
) {
    val apiFactory = ApiFactory(config.baseUrl, config.userAgent)
}
