package com.veltavo.adtech.eventstreams.schema

import com.veltavo.adtech.eventstreams.attributes.EventStreamsErrorAttributes

/**
 * Defines an error schema.
 */
interface ErrorSchema :
    EventStreamsErrorAttributes {

    /**
     * Error Action.
     */
    val action: Action

    /**
     * Error name.
     */
    val name: String?

    /**
     * Severity.
     */
    val severity: Severity?

    /**
     * Defines the possible severity levels for the error.
     */
    enum class Severity {
        /**
         * Declared from least to most severe, so reordering these constants changes their ordinal
         * ordering.
         */
        DEBUG,
        INFO,
        WARN,
        ERROR,
        FATAL
    }

    /**
     * Defines the possible actions for the error.
     */
    enum class Action(val type: String) {
        /**
         * The type string is the value written out for each action, independent of the constant's
         * name.
         */
        USER_FACING("userFacing"),
        INTERNAL("internal")
    }
}
