package com.veltavo.player.drm

import java.io.IOException

/**
 * A licence request that got no HTTP response: the transport failure is its cause.
 */
class DrmKeyRequestIOException(message: String?, cause: Throwable?) : IOException(message, cause)
