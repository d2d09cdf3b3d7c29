/*
 * Declares the instrumentation entry points: a generic emit for any typed event payload, recording
 * and resetting labs decisions, and suspending browse calls for navigation events.
 */
package com.ralranex.beam.libs.instrumentationschemas.api

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.PageV6
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.labs.decisionaccessed.LabsDecisionAccessedV1Payload
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.navigation.browse.NavigationBrowseV3Content
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.navigation.browse.NavigationBrowseV4Content

interface Instrumenting {
    /**
     * The type parameters tie each payload to the versioned event type that its buildEvent
     * produces.
     */
    fun <S: VersionedEvent, T: EventPayload<S>> emit(payload: T)
    fun labsDecisionAccessed(payload: LabsDecisionAccessedV1Payload)
    fun resetLabsDecisions()
    suspend fun browse(page: PageV6, content: NavigationBrowseV3Content? = null)
    suspend fun browse(page: PageV6, content: NavigationBrowseV4Content? = null)
    /**
     * This overload takes the page name and location parts as plain strings instead of a content
     * object.
     */
    suspend fun browse(page: PageV6, pageName: String, part: String? = null, subPart: String? = null, entityId: String? = null)
}
