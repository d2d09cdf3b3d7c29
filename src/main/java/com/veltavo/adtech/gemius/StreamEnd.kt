package com.veltavo.adtech.gemius

/**
 * Sealed, so a `when` over how a stream ended must handle every case.
 */
sealed class StreamEnd {
    data object StreamComplete : StreamEnd()
    data object Closed : StreamEnd()

    /**
     * This case is different to [Closed],
     * purely meant to provide information that the stream for which we want to send
     * telemetry was switched by another one.
     */
    data object SwitchedToNewStream : StreamEnd()
    data object Unloaded : StreamEnd()
}
