/*
 * Builds a one-off ErrorSchema for a nonce failure, whose name joins type and code into
 * "adtech-googlepal:noncemanager.nonce-generation-error".
 */
@file:JvmName("GooglePalNonceGenerationTelemetryLoggerImplKt")

package com.veltavo.adtech.googlepal.nonce.adapters

import com.veltavo.adtech.eventstreams.schema.ErrorSchema

fun createGooglePalNonceErrorEventStreamsSchema(exception: Exception): ErrorSchema = object : ErrorSchema {
    override val action = ErrorSchema.Action.INTERNAL
    override val type = "adtech-googlepal"
    override val severity = ErrorSchema.Severity.ERROR
    override val code = "noncemanager.nonce-generation-error"
    override val name = "$type:$code"
    // A null exception message renders as "Failed to generate nonce: null".
    override val message = "Failed to generate nonce: ${exception.message}"
}
