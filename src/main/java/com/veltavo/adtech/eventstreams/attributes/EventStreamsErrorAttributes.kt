/*
 * Carries an error's type, optional message and code for error events.
 */
package com.veltavo.adtech.eventstreams.attributes

interface EventStreamsErrorAttributes {
    val type: String

    val message: String?

    val code: String
}
