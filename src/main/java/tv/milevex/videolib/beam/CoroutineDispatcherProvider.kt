/*
 * Supplies the standard coroutine dispatchers through DispatcherProvider, so callers ask the
 * interface rather than using Dispatchers directly.
 */
package tv.milevex.videolib.beam

import kotlinx.coroutines.CoroutineDispatcher

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi

class CoroutineDispatcherProvider : DispatcherProvider {

    override val default: CoroutineDispatcher
        get() = Dispatchers.Default

    override val io: CoroutineDispatcher
        get() = Dispatchers.IO

    /**
     * The getter runs on every read and creates a new one-at-a-time view over Default, so separate
     * reads give separate serial lanes rather than one shared lane.
     */
    @ExperimentalCoroutinesApi
    override val limitedParallelism: CoroutineDispatcher
        get() = Dispatchers.Default.limitedParallelism(1)

    override val main: CoroutineDispatcher
        get() = Dispatchers.Main

    override val unconfined: CoroutineDispatcher
        get() = Dispatchers.Unconfined

}
