/*
 * Network settings: baseUrl has a default unless overridden; userAgent is required but nullable.
 */
package com.veltavo.adtech.common.network

interface NetworkServiceConfig {
    val baseUrl: String
        get() = "https://streaming.example"

    val userAgent: String?
}
