/*
 * Holds the subdomain shared by viewability event names and subdomain fields.
 */
package com.veltavo.adtech.sdk.viewability.telemetry.events

const val ADTECH_VIEWABILITY_SUBDOMAIN = "viewability"
