package com.veltavo.adtech.sdk

import com.veltavo.adtech.common.network.NetworkServiceConfig

/**
 * The settings the SDK hands its network service; the user agent can change until the service is
 * first used.
 */
interface NetworkServiceCallbacks : NetworkServiceConfig {
    override var userAgent: String?
}
