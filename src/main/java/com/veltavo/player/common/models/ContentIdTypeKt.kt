package com.veltavo.player.common.models

/**
 * Utility extension to transform a string to an optional {@link ContentIdType} based on its [ContentIdType.value]
 */
fun String.toContentIdTypeOrNull(): ContentIdType? = ContentIdType.entries.find { this == it.value }
