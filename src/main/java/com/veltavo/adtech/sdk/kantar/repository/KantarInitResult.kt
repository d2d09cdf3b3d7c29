/*
 * Initialization outcome: a ready stream tracker on success, otherwise the causing exception.
 */
package com.veltavo.adtech.sdk.kantar.repository

internal sealed interface KantarInitResult {
  data class Success(
    val tracker: KantarRepository.KantarStreamTracker,
  ) : KantarInitResult

  data class Failure(
    val exception: Exception,
  ) : KantarInitResult
}
