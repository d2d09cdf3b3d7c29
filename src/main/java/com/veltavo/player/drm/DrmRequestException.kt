/*
 * Base DRM request error: an IOException that carries HTTP context plus nullable system and device
 * identifiers, which all subclasses pass through.
 */
package com.veltavo.player.drm

import com.veltavo.player.common.models.HTTPErrorContext
import java.io.IOException

open class DrmRequestException(
    message: String?,
    val httpErrorContext: HTTPErrorContext,
    val systemId: String?,
    val uniqueDeviceId: String?
) : IOException(message)
