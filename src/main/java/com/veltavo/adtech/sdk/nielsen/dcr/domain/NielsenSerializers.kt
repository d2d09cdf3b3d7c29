package com.veltavo.adtech.sdk.nielsen.dcr.domain

/**
 * Returns the string value of the receiver, but returns an empty string when receiver value is zero.
 */
internal fun Long.toStringWithZeroAsEmptyString(): String = if (this == 0L) "" else toString()

/**
 * Error message for serializers that only support encoding.
 */
private const val DESERIALIZATION_NOT_SUPPORTED = "This type is not intended to be deserialized"
