package com.veltavo.adtech.common.network

import com.veltavo.adtech.common.enqueueOn
import io.reactivex.Single
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import io.reactivex.subjects.PublishSubject
import java.io.IOException
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.Response

class HttpRequestRetryQueueTest {

    private val scheduler = TestScheduler().also { s -> RxJavaPlugins.setComputationSchedulerHandler { s } }
    private val network = PublishSubject.create<NetworkConnectionState>()
    private val queue = buildHttpRequestRetryQueue<String>(network, HttpRequestExponentialBackoffRetryPolicy())
    private val results = mutableListOf<String>()
    private var attempts = 0

    init {
        queue.values.subscribe { results += it.body()!! }
    }

    @After
    fun tearDown() = RxJavaPlugins.reset()

    /** A request that fails with [error] on its first [failures] attempts. */
    private fun job(failures: Int, error: () -> Exception) = Single.defer {
        attempts++
        if (attempts <= failures) Single.error(error()) else Single.just(Response.success("ok $attempts"))
    }

    private fun advance(ms: Long) = scheduler.advanceTimeBy(ms, TimeUnit.MILLISECONDS)

    @Test
    fun failedRequestsRetryAfterDoublingDelaysCappedAtFiveSecondsThenAreDropped() {
        job(failures = 3) { IOException("reset") }.enqueueOn(queue)
        assertEquals(1, attempts)
        advance(999); assertEquals(1, attempts)
        advance(1); assertEquals(2, attempts)
        advance(2000); assertEquals(3, attempts)
        advance(4000); assertEquals(listOf("ok 4"), results)

        attempts = 0
        job(failures = 10) { IOException("reset") }.enqueueOn(queue)
        advance(1000 + 2000 + 4000 + 4999); assertEquals(4, attempts)
        advance(1); assertEquals(5, attempts)
        advance(60_000); assertEquals(5, attempts)
        // The queue goes on with the next job.
        attempts = 0
        job(failures = 0) { IOException() }.enqueueOn(queue)
        assertEquals(listOf("ok 4", "ok 1"), results)
    }

    @Test
    fun offlineRequestsWaitForAValidatedConnection() {
        job(failures = 1) { UnknownHostException("offline") }.enqueueOn(queue)
        advance(60_000)
        network.onNext(NetworkConnectionState.Connected(hasInternet = true, isValidated = false))
        network.onNext(NetworkConnectionState.Disconnected)
        assertEquals(1, attempts)
        network.onNext(NetworkConnectionState.Connected(hasInternet = true, isValidated = true))
        assertEquals(listOf("ok 2"), results)
    }
}
