/*
 * Unregisters the given system volume observer by calling its unregister method, whatever cause is
 * passed, including null.
 */
package com.veltavo.adtech.sdk.gemius

import com.veltavo.player.utils.SystemVolumeChangeObserver
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Int>.unregisterVolumeObserver(observer: SystemVolumeChangeObserver, cause: Throwable?) {
    observer.unregister()
}
