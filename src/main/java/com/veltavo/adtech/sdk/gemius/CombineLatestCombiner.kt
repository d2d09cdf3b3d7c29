/*
 * Turns a volume fraction and a muted flag into a rounded integer percent.
 */
package com.veltavo.adtech.sdk.gemius

import io.reactivex.functions.BiFunction
import kotlin.math.roundToInt

class CombineLatestCombiner<T1 : Any, T2 : Any, R : Any> : BiFunction<T1, T2, R> {

    override fun apply(t1: T1, t2: T2): R {
        val mutedState = t2 as Boolean

        // volume in percent, reported as 0 while muted
        val volume = 100 * (t1 as Number).toFloat()
        // Rounds to nearest: unmuted 0.456 gives 45.6, reported as 46.
        val muted = if (mutedState) 0 else volume.roundToInt()

        return muted as R
    }
}
