/*
 * A stream is either still starting or streaming a Stream.
 */
package com.veltavo.adtech.ticketstub.domain.interactor

sealed class StreamStates {
    data object StreamInitiating : StreamStates()
    data class Streaming(val stream: Stream) : StreamStates()
}
