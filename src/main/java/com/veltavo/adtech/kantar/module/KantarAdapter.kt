/*
 * Adapter that reports the player size, publishes module output events through an Rx subject, and
 * can be released.
 */
package com.veltavo.adtech.kantar.module

import android.util.Size
import io.reactivex.subjects.PublishSubject as MetricSubject

interface KantarAdapter {
    fun playerSize(): Size
    val moduleOutputEvents: MetricSubject<KantarModuleOutputEvent>
    fun release()
}
