/*
 * Wraps a caught exception as its cause, with an optional message, visible only inside this
 * module.
 */
package com.veltavo.player.drm

internal class ExceptionClosingMediaDrmWarning internal constructor(message: String?, exception: Exception) : Exception(message, exception)
