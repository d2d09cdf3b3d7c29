/*
 * Registers the given system volume observer by calling its register method, as a suspending
 * extension on an integer FlowCollector.
 */
package com.veltavo.adtech.sdk.gemius

import com.veltavo.player.utils.SystemVolumeChangeObserver
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Int>.registerVolumeObserver(observer: SystemVolumeChangeObserver) {
    observer.register()
}
