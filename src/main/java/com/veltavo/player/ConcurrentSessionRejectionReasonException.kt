package com.veltavo.player

/**
 * Why a further concurrent player was not built; the failure of PlayerBuilder's result.
 */
class ConcurrentSessionRejectionReasonException(
    val reason: ConcurrentSessionRejectionReason
) : Exception("Concurrent player session rejected: $reason")
