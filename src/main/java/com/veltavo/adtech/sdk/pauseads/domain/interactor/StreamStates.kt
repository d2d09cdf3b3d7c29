/*
 * Represents a stream as either still initiating or streaming with its Stream data.
 */
package com.veltavo.adtech.sdk.pauseads.domain.interactor

sealed class StreamStates {
    data object StreamInitiating : StreamStates()
    data class Streaming(val stream: Stream) : StreamStates()
}
