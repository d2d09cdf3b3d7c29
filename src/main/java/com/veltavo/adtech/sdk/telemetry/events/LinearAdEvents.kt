/*
 * Subdomain segment that the event classes put into their names and report as subdomain.
 */
package com.veltavo.adtech.sdk.telemetry.events

const val ADTECH_CORE_SUBDOMAIN = "core"
