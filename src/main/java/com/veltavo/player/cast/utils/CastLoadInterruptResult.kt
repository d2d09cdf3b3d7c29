package com.veltavo.player.cast.utils

/**
 * Result of a cast interruption of the player loading.
 *
 *   - [CONTINUE_LOADING] the player goes on loading
 *   - [CANCEL_LOADING] the player stops loading
 */
enum class CastLoadInterruptResult {
    /**
     * Only two outcomes, so a when over this enum covers every case.
     */
    CONTINUE_LOADING,
    CANCEL_LOADING
}
