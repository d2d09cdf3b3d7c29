/*
 * Implements the general API error use case with a suspend invoke that ignores every event passed
 * to it.
 */
package tv.milevex.videolib

import tv.milevex.videolib.beam.ErrorEvent
import tv.milevex.videolib.beam.SendGeneralApiErrorEventUseCase

class NoOpSendGeneralApiErrorEventUseCase : SendGeneralApiErrorEventUseCase {
    override suspend fun invoke(event: ErrorEvent) {
        // Do nothing.
    }
}
