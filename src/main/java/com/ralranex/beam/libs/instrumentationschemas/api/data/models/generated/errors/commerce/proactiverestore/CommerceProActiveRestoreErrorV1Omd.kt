/*
 * Carries an optional component name alongside the error, defaulting to null.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.commerce.proactiverestore

import kotlinx.serialization.Serializable

@Serializable
class CommerceProActiveRestoreErrorV1Omd(
    val component: String? = null,
)
