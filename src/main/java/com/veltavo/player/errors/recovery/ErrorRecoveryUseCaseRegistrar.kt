/*
 * Keeps recoveries in the order they registered and passes stream resets and release to each one.
 * Release also empties the list, so later calls reach no one until recoveries register again.
 */
package com.veltavo.player.errors.recovery

import com.veltavo.player.common.models.StreamInfo

class ErrorRecoveryUseCaseRegistrar {

    private val errorRecoveryList: MutableList<ErrorRecovery> = mutableListOf()

    fun register(errorRecovery: ErrorRecovery) {
        errorRecoveryList.add(errorRecovery)
    }

    fun initWithNewStream(streamInfo: StreamInfo? = null) {
        errorRecoveryList.forEach {
            it.initWithNewStream(streamInfo)
        }
    }

    fun release() {
        errorRecoveryList.forEach {
            it.release()
        }
        errorRecoveryList.clear()
    }
}
