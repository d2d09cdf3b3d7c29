package tv.milevex.videolib.beam

import kotlinx.coroutines.CoroutineDispatcher as h

/**
 * Provides the dispatchers used to run work.
 */
@Suppress("PropertyName")
interface DispatcherProvider {
  /**
   * Default dispatcher
   */
  val default: h

  /**
   * Main dispatcher
   */
  val main: h

  /**
   * IO dispatcher
   */
  val io: h

  /**
   * Dispatcher with limited parallelism
   */
  val limitedParallelism: h

  /**
   * Unconfined dispatcher
   */
  val unconfined: h
}
