/*
 * A callback pair: one reports a recoverable failure and returns an optional Long, the other
 * reports that recovery succeeded.
 */
package com.veltavo.player.datasource

import com.veltavo.player.errors.recovery.RecoverableFailure

internal interface RecoverableFailureListener {
    fun onRecoverableFailure(failure: RecoverableFailure): Long?

    fun onRecoverySuccessful()
}
