/*
 * Splits top-level event field names into two sets, context and event; no name appears in both.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated

val contextProperties: Set<String> = setOf(
    "contextType",
    "application",
    "device",
    "tenant",
)

val eventProperties: Set<String> = setOf(
    "deviceOccurredAt",
    "eventType",
    "sessionOrder",
    "isTestEvent",
    "payload",
)
