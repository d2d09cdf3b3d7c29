/*
 * Wraps a Throwable as a platform runtime error payload with background scope and a fixed
 * component tag.
 */
package com.veltavo.player.reporting

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.platform.runtime.PlatformRuntimeErrorV1Error
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.platform.runtime.PlatformRuntimeErrorV1Omd
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.platform.runtime.PlatformRuntimeErrorV1Payload
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.platform.runtime.PlatformRuntimeErrorV1Scope

/**
 * Sent as the omd component of every error payload built here.
 */
private const val OMD_COMPONENT_VALUE = "beam-player-android"

/**
 * A null message becomes an empty string, and stackTraceToString renders the full trace, including
 * its cause chain.
 */
fun Throwable.toISDKEventPayload(): PlatformRuntimeErrorV1Payload =
    PlatformRuntimeErrorV1Payload(
        PlatformRuntimeErrorV1Error(
            message = message ?: "",
            scope = PlatformRuntimeErrorV1Scope.BACKGROUND,
            stackTrace = stackTraceToString(),
        ),
        omd = PlatformRuntimeErrorV1Omd(component = OMD_COMPONENT_VALUE),
    )
