/*
 * Exception carried by the error raised when video is restricted.
 */
package com.veltavo.player.drm

class VideoRestrictedDueToInsufficientOutputProtection(message: String) : Exception(message)
