/*
 * Exception that carries the resolver's error result, so handlers can inspect it alongside the
 * optional message and cause.
 */
package com.veltavo.player.playbackinfo

import com.veltavo.player.common.models.ResolverResult

class MediaItemResolverException(
    val resolverError: ResolverResult.Error,
    message: String? = null,
    cause: Throwable? = null
) :
    Exception(message, cause)
