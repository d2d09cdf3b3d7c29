/*
 * Lists the plan error classifications; each constant carries a string value identical to its own
 * name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.commerce.plan

import kotlinx.serialization.Serializable

@Serializable
enum class CommercePlanErrorV2Classification(val value: String) {
    SERVICE_PLANS_MISSING("SERVICE_PLANS_MISSING"),
    STORE_PLANS_MISSING("STORE_PLANS_MISSING"),
    PLAN_MISSING("PLAN_MISSING"),
    PLAN_GEO_BLOCKED("PLAN_GEO_BLOCKED"),
    PLAN_NO_TRANSITION("PLAN_NO_TRANSITION"),
    PLAN_NO_RESTORE("PLAN_NO_RESTORE")
}
