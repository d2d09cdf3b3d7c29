package tv.milevex.videolib.beam

/**
 * Header names used for the W3C Trace Context values that TraceGenerator builds.
 */
internal object TraceHeaders {
    const val TRACE_PARENT_HEADER = "traceparent"

    const val TRACE_STATE_HEADER = "tracestate"
}
