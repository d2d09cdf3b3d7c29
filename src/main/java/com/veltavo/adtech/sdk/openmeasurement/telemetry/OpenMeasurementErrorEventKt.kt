/*
 * Holds the telemetry subdomain shared by every Open Measurement error event.
 */
@file:JvmName("OpenMeasurementErrorEventKt")

package com.veltavo.adtech.sdk.openmeasurement.telemetry

const val ADTECH_OPEN_MEASUREMENT_SUBDOMAIN = "openMeasurement"
