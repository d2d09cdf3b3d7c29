package tv.milevex.videolib.beam

import kotlinx.coroutines.CoroutineDispatcher

/**
 * Provides the dispatchers used to run work.
 */
@Suppress("PropertyName")
interface DispatcherProvider {
  /**
   * Default dispatcher
   */
  val default: CoroutineDispatcher

  /**
   * Main dispatcher
   */
  val main: CoroutineDispatcher

  /**
   * IO dispatcher
   */
  val io: CoroutineDispatcher

  /**
   * Dispatcher with limited parallelism
   */
  val limitedParallelism: CoroutineDispatcher

  /**
   * Unconfined dispatcher
   */
  val unconfined: CoroutineDispatcher
}
