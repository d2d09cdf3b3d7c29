package tv.milevex.videolib.beam

import au.a

class HttpCallInterceptorPlugin(
    internal val payloadHandler: PayloadHandler,
    internal val traceGenerator: TraceGenerator,
) {
    companion object : st.a0_2<Config, HttpCallInterceptorPlugin> {
        private const val MAX_TAG_LENGTH = 18
        private val tag = createTag()
        val beforeReceive = lu.g_2("BeforeReceive")
        val first = lu.g_2("First")
        override val key: hu.a_2<HttpCallInterceptorPlugin> = hu.a_2("HttpCallInterceptorPlugin")
        internal val beforeRequestTimeKey = hu.a_2<Long>("beforeRequestTimeKey")

        /**
         * The receiver here is the companion object, so the tag is "iSDK-Companion"; any name is
         * cut to 18 characters, giving at most 23 in total.
         */
        private fun Any.createTag(): String = "iSDK-${javaClass.simpleName.take(MAX_TAG_LENGTH)}"

        /**
         * Both Config properties are lateinit, so a block that leaves either unset makes this
         * throw when it is read.
         */
        override fun prepare(block: Config.() -> Unit): HttpCallInterceptorPlugin {
            val config = Config().apply(block)
            return HttpCallInterceptorPlugin(
                payloadHandler = config.payloadHandler,
                traceGenerator = config.traceGenerator
            )
        }

        override fun install(plugin: HttpCallInterceptorPlugin, scope: mt.a_2) {
            scope.d.f(yt.f_2.f, first)

            // Record the request start time and add the trace headers
            scope.d.g(first) {
                val httpRequestBuilder = a
                // The start time is stored first so that failure and success reports can work out
                // a duration.
                httpRequestBuilder.f.a(beforeRequestTimeKey, System.currentTimeMillis())
                // New W3C Trace Context values are generated for every request.
                httpRequestBuilder.c.e("traceparent", plugin.traceGenerator.generateTraceParent())
                httpRequestBuilder.c.e("tracestate", plugin.traceGenerator.generateTraceState())
            }

            // Report a failed send, then rethrow the unwrapped cause
            scope.d.g(yt.f_2.f) {
                try {
                    d(it)
                } catch (exception: Throwable) {
                    val cause = exception.a()
                    // Times are passed only when a start was recorded; otherwise both stay 0L.
                    if (a.f.b(beforeRequestTimeKey)) {
                        val endTime = System.currentTimeMillis()
                        plugin
                            .payloadHandler
                            .processHttpContext(
                                subject = a,
                                cause = cause,
                                startTime = a.f.c(beforeRequestTimeKey),
                                endTime = endTime
                            )
                    } else {
                        plugin
                            .payloadHandler
                            .processHttpContext(
                                subject = a,
                                cause = cause
                            )
                    }
                    // Reporting must not swallow the failure, so the cause is rethrown.
                    throw cause
                }
            }

            scope.e.f(zt.g_2.f, beforeReceive)

            // Report a failed receive, then rethrow the unwrapped cause
            scope.e.g(beforeReceive) {
                try {
                    d(it)
                } catch (exception: Throwable) {
                    val cause = exception.a()
                    if (a.attributes.b(beforeRequestTimeKey)) {
                        val endTime = System.currentTimeMillis()
                        plugin.payloadHandler.processHttpContext(
                            subject = a,
                            cause = cause,
                            startTime = a.attributes.c(beforeRequestTimeKey),
                            endTime = endTime,
                        )
                    } else {
                        plugin.payloadHandler.processHttpContext(
                            subject = a,
                            cause = cause,
                        )
                    }

                    throw cause
                }
            }
            // Success is reported with no cause; a start of 1000 and an end of 1250 span 250 ms.
            scope.e.g(zt.g_2.j) {
                plugin.payloadHandler.processHttpContext(
                    subject = a,
                    endTime = System.currentTimeMillis(),
                    startTime = a.attributes.c(beforeRequestTimeKey)
                )
            }
        }
    }

    interface PayloadHandler {
        /**
         * A null cause means success, and 0L means the time was not recorded.
         */
        suspend fun <T> processHttpContext(
            subject: T,
            cause: Throwable? = null,
            startTime: Long = 0L,
            endTime: Long = 0L
        )
    }

    class Config {
        lateinit var payloadHandler: PayloadHandler
        lateinit var traceGenerator: TraceGenerator
    }
}
