package com.veltavo.player

/**
 * Reason codes for why a concurrent session was rejected.
 */
enum class ConcurrentSessionRejectionReason {
    /** Maximum concurrent player instances limit reached. */
    MAX_INSTANCES_REACHED,
    /** Primary session quality of experience is below threshold for sustaining a secondary session. */
    PRIMARY_QOE_BELOW_THRESHOLD,
    /** System resource threshold exceeded for concurrent session. */
    RESOURCE_THRESHOLD_EXCEEDED,
    /** Device's hardware decoder capacity insufficient for concurrent session. */
    DECODER_CAPACITY_INSUFFICIENT
}
