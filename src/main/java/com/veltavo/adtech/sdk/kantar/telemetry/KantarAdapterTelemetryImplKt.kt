@file:JvmName("KantarAdapterTelemetryImplKt")

package com.veltavo.adtech.sdk.kantar.telemetry

/**
 * Telemetry subdomain name for Kantar.
 */
const val KANTAR_SUBDOMAIN = "kantar"
