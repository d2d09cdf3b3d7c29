package com.veltavo.adtech.kantar.module

import android.util.Size
import tv.MetricSubject

/**
 * Gives the player size and the stream of module output events.
 */
internal interface KantarAdapter {
    fun playerSize(): Size
    fun getModuleOutputEvents(): MetricSubject<KantarModuleOutputEvent>
    fun release()
}
