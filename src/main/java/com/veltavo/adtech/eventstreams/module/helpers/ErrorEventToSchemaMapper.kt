/*
 * Turns core error output events and player failures into Error output events, each tagged with
 * the INTERNAL action. The private helper maps core severities to schema severities and is called
 * only when a severity is present.
 */
package com.veltavo.adtech.eventstreams.module.helpers

import com.veltavo.adtech.core.modules.events.ErrorOutputEvent
import com.veltavo.adtech.core.modules.events.PlaybackEvent
import com.veltavo.adtech.eventstreams.models.EventStreamsAttributesImpl
import com.veltavo.adtech.eventstreams.models.EventStreamsErrorCode
import com.veltavo.adtech.eventstreams.models.EventStreamsErrorType
import com.veltavo.adtech.eventstreams.module.EventStreamsModule.EventsModuleOutputEvent
import com.veltavo.adtech.eventstreams.module.EventStreamsModule.EventsModuleOutputEvent.Error
import com.veltavo.adtech.eventstreams.schema.ErrorSchema

internal class ErrorEventToSchemaMapper {
    /**
     * Each of the five core severities maps to its same-named schema value. With no else branch,
     * this when must cover every core severity.
     */
    private fun toVendor(severity: ErrorOutputEvent.Severity): ErrorSchema.Severity =
        when (severity) {
            ErrorOutputEvent.Severity.DEBUG -> ErrorSchema.Severity.DEBUG
            ErrorOutputEvent.Severity.ERROR -> ErrorSchema.Severity.ERROR
            ErrorOutputEvent.Severity.FATAL -> ErrorSchema.Severity.FATAL
            ErrorOutputEvent.Severity.INFO -> ErrorSchema.Severity.INFO
            ErrorOutputEvent.Severity.WARN -> ErrorSchema.Severity.WARN
        }

    /**
     * The error event supplies both the context and the time arguments of the shared attributes,
     * and type and code come from the caller. A null severity stays null instead of being mapped.
     */
    fun makeErrorEvent(
        errorEvent: ErrorOutputEvent,
        type: String,
        code: String
    ): EventsModuleOutputEvent.Error =
        Error(
            EventStreamsAttributesImpl(errorEvent, errorEvent),
            ErrorSchema.Action.INTERNAL,
            type,
            code,
            errorEvent.message,
            errorEvent.severity?.let { toVendor(it) },
            errorEvent.name
        )

    /**
     * Type and code are fixed to the playback error and player values, and the message is the
     * player error's toString. No severity or name is passed.
     */
    fun makePlayerErrorEvent(event: PlaybackEvent.PlayerErrored) =
        Error(
            EventStreamsAttributesImpl(event, event.time),
            ErrorSchema.Action.INTERNAL,
            EventStreamsErrorType.PLAYBACK_ERROR.value,
            EventStreamsErrorCode.PLAYER.value,
            event.playerError.toString()
        )
}
