/*
 * Builds W3C Trace Context header values. The traceparent is version 00 with a random 32-hex trace
 * id, a random 16-hex span id and flag 01, and the tracestate carries the session id.
 */
package tv.milevex.videolib.beam

class TraceGenerator(
    private val sessionId: String,
) {
    companion object {
        private const val TRACE_ID_LENGTH = 32
        private const val SPAN_ID_LENGTH = 16
    }

    private val hexChars = ('0'..'9') + ('a'..'f')

    private fun createHEXDIGLC(length: Int): String =
        CharArray(length) {
            hexChars.random()
        }.concatToString()

    fun generateTraceParent(): String = "00-${createHEXDIGLC(TRACE_ID_LENGTH)}-${createHEXDIGLC(SPAN_ID_LENGTH)}-01"

    fun generateTraceState(): String = "wbd=session:$sessionId"
}
