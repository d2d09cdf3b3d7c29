/*
 * Constants that tag and code errors reported from this package.
 */
package com.veltavo.adtech.sdk.wisteria.observability

internal const val ADTECH_WISTERIA_DOMAIN = "wisteria"

internal const val FAILED_TO_DESERIALIZE_WISTERIA_RESPONSE_ERROR_CODE = "adtech.timeline.processing.parse-error"
