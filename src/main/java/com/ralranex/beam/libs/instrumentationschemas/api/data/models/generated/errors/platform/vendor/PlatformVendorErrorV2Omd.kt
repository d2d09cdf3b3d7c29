/*
 * Optional metadata for a vendor error event, holding only a component name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.platform.vendor

import kotlinx.serialization.Serializable

@Serializable
class PlatformVendorErrorV2Omd internal constructor(
    val component: String? = null
)
