package com.veltavo.mux.network

import app.adapters.e1_2
import android.net.Uri
import com.veltavo.mux.log.MuxLogger
import com.mux.stats.sdk.muxstats.b_2
import dg.c_2
import dg.e_2
import dg.h
import dv.g0_2
import dv.y_2
import java.net.URL
import java.util.ArrayList
import java.util.Hashtable
import java.util.regex.Pattern
import k00.f0_2
import k00.x
import org.json.JSONObject
import tu.s_2

/**
 * Mux network client that performs GET and POST calls to Mux
 */
class MuxNetworkClient (
    private val muxApiService: MuxApiService,
    private val uriFactory: UriFactory,
    private val requestBodyFactory: RequestBodyFactory
) : b_2 {

    companion object {
        private const val EXP_BACKOFF_FACTOR: Double = 2.0
        private const val URL_SCHEME: String = "https"
        private const val DEFAULT_PATH: String = "android"
        private const val MAX_RETRIES: Int = 3
        private const val DEFAULT_RETRY_INTERVAL: Long = 5L
        private const val MEDIA_TYPE: String = "application/json"
        private const val REGEX_PATTERN: String = "^[a-z0-9]+$"
    }

    /**
     * The private member to keep reference on disposables.
     */
    private val compositeDisposable = vu.b_2()

    internal fun release(){
        compositeDisposable.e()
    }

    class UriFactory {
        private fun getAuthority(propertyKey: String, domain: String?): String {
            val matcher = Pattern.matches(REGEX_PATTERN, propertyKey)

            // Keys of only lowercase letters and digits become the host prefix, so "abc1" with
            // ".d" gives "abc1.d"; any other key falls back to "img". A null domain appends the
            // text "null".
            return if (matcher) propertyKey.plus(domain) else "img".plus(domain)
        }

        fun build(propertyKey: String, domain: String?): URL {
            return URL(
                Uri.Builder()
                    .scheme(URL_SCHEME)
                    .authority(getAuthority(propertyKey, domain))
                    .path(DEFAULT_PATH)
                    .build().toString()
            )
        }
    }

    class RequestBodyFactory {
        fun build(content: String): f0_2 {
            return f0_2.a_2
                .a(content, x.a_2.a("$MEDIA_TYPE"))
        }
    }

    /**
     * Performs GET request to the specified stats URL
     *
     * @param  url url to send the GET request on.
     */
    fun get(url: URL) {
        // Subscriptions join compositeDisposable, which release() acts on.
        muxApiService.getStats(url.toString())
            .l(sv.a_2.c)
            .h(uu.a_2.a())
            .j(
                { result -> MuxLogger.d("response: " + result.contentType()) },
                { error -> MuxLogger.e(error) }
            ).let { rv.a_2.a(it, compositeDisposable) }
    }

    /**
     * Performs POST request to a specified Mux URL endpoint
     *
     * @param url endpoint for request
     * @param body body stats to post to Mux.
     * @param headers optional headers for request.
     */
    fun post(url: URL, body: JSONObject, headers: Hashtable<String, String>?) {
        // No callback here, so the outcome is only logged.
        postStats(url, body.toString(), headers, null)
    }

    /**
     * A null key sends nothing, yet the callback still receives true.
     */
    override fun postWithCompletion(domain: String?, key: String?, body: String, hash: Hashtable<String, String>?, callback: b_2.b_3?) {
        if (key != null) {
            postStats(uriFactory.build(key, domain), body, hash, callback)
        } else {
            MuxLogger.e("null property key")
            // The callback must be an e1_2; any other implementation throws ClassCastException
            // here.
            callback?.let { (it as e1_2).b(true) }
        }
    }

    private fun postStats(
        url: URL,
        json: String,
        hash: Hashtable<String, String>?,
        callback: b_2.b_3?
    ) {
        // Headers go into the interceptor's shared map first, since the interceptor reads them
        // when the request is sent.
        muxApiService.addHeaders(hash)

        muxApiService.saveStats(url.toString(), requestBodyFactory.build(json))
            .l(sv.a_2.c)
            .h(uu.a_2.a())
            .i(getRetryWithExponentialBackOff())
            .j(
                { result ->
                    MuxLogger.d("posted: " + result.bytes().size + " bytes to " + url)
                    // The callback gets true on a response and false once the call still fails
                    // after the retries.
                    callback?.let { (it as e1_2).b(true) }
                },
                { error ->
                    MuxLogger.e(error)
                    callback?.let { (it as e1_2).b(false) }
                }
            ).let { rv.a_2.a(it, compositeDisposable) }
    }

    /**
     * Builds the retry handler: delays computed by [h] for attempts 1, 2, ...,
     * limited to [MAX_RETRIES] retries and run on the computation scheduler.
     */
    private fun getRetryWithExponentialBackOff() : c_2 {
        val retryErrors = ArrayList<Class<out Throwable>>()
        val failErrors = ArrayList<Class<out Throwable>>()
        val initialDelays = tu.f_2.g(0L)
        g0_2(initialDelays)
        val scheduler = cg.a_2<s_2>(sv.a_2.b, true)
        val delays = y_2(tu.f_2.i(1, Int.MAX_VALUE), h()).m(MAX_RETRIES)
        if (!scheduler.b) {
            throw cg.a_2.a_3()
        }
        val predicate = e_2(zu.a_2.f, failErrors, retryErrors)
        return c_2(delays, predicate, dg.a_2.a, scheduler.a)
    }
}
