/*
 * Holds the base log tag that the collector extends for its trace logs, plus a default stack-trace
 * value.
 */
@file:JvmName("AdTechISdkTelemetryCollectorKt")

package com.ralranex.adtech.bolt.instrumentation

const val ADTECH_INSTRUMENTATION_SDK_LOG_TAG = "AdTechInstrumentationSDK"

const val DEFAULT_STACK_TRACE_VALUE = ""
