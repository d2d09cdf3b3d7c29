/*
 * Classifies how an error affects the user, as used by ErrorAttributes.userImpactScope.
 */
package com.veltavo.adtech.sdk.telemetry

enum class ErrorScope {
    BACKGROUND,
    TECHNICAL_UNEXPECTED,
    BUSINESS_EXPECTED,
}
