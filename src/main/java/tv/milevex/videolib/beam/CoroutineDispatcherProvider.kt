package tv.milevex.videolib.beam

import kotlinx.coroutines.CoroutineDispatcher as h

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi

class CoroutineDispatcherProvider : DispatcherProvider {

    override val default: h
        get() = Dispatchers.Default

    override val io: h
        get() = Dispatchers.IO

    /**
     * Each read makes a new one-at-a-time view of Default; only work sharing one view runs
     * serially.
     */
    @ExperimentalCoroutinesApi
    override val limitedParallelism: h
        get() = Dispatchers.Default.limitedParallelism(1)

    override val main: h
        get() = Dispatchers.Main

    override val unconfined: h
        get() = Dispatchers.Unconfined

}
