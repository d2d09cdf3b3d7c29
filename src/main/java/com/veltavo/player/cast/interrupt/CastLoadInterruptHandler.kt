/*
 * Contract for load interrupts: initialize starts listening, castLoadInterruptCallback sets or
 * clears the app callback, and clear stops listening.
 */
package com.veltavo.player.cast.interrupt

import com.veltavo.player.cast.data.CastContentMetadata
import com.veltavo.player.cast.utils.CastLoadInterruptResult
import io.reactivex.rxjava3.core.Single

interface CastLoadInterruptHandler {
    fun initialize()
    fun castLoadInterruptCallback(callback: ((itemData: CastContentMetadata) -> Single<CastLoadInterruptResult>?)?)
    fun clear()
}
