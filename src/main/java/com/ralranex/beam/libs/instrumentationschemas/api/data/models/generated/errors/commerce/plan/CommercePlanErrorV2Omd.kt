/*
 * Carries an optional component name, which defaults to null.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.commerce.plan

import kotlinx.serialization.Serializable

@Serializable
class CommercePlanErrorV2Omd(
    val component: String? = null
)
