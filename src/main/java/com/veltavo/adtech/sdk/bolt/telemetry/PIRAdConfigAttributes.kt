/*
 * Holds the config values that the PIR span records as attributes.
 */
package com.veltavo.adtech.sdk.bolt.telemetry

data class PIRAdConfigAttributes(
    val deviceType: String?,
    val prismUkid: String?,
    val debug: String?,
)
