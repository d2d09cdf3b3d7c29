/*
 * Describes an error reported by an ad module, with stream metadata and time; implementors must
 * supply message and type, while name and severity default to null.
 */
package com.veltavo.adtech.core.modules.events

import com.veltavo.adtech.core.models.StreamMetadata

interface ErrorOutputEvent : AdModuleEvent, StreamMetadata, StreamTime {
    val message: String
    val type: ErrorType
    val name: String? get() = null
    val severity: Severity? get() = null

    enum class ErrorType {
        GENERIC,
        API_RESPONSE,
        API_REQUEST
    }

    enum class Severity {
        DEBUG,
        INFO,
        WARN,
        ERROR,
        FATAL
    }
}
