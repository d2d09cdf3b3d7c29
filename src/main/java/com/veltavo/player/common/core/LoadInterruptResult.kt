/*
 * Tells whether an interrupted load should continue or be cancelled.
 */
package com.veltavo.player.common.core

enum class LoadInterruptResult {
    CONTINUE_LOADING,
    CANCEL_LOADING
}
