/*
 * Sends stats to Mux over HTTP by wrapping MuxApiService calls in RxJava chains that run on the io
 * scheduler and report results on the Android main thread. Both POST entry points lead to
 * postStats, which first refills the interceptor's header map and then sends the JSON body with
 * exponential-backoff retries, reporting the outcome to an optional callback. UriFactory turns a
 * property key and a domain into the https endpoint. Every subscription is tracked in one
 * CompositeDisposable, which release clears.
 */
package com.veltavo.mux.network

import android.net.Uri
import com.veltavo.mux.log.MuxLogger
import com.mux.stats.sdk.muxstats.b_2
import com.github.davidmoten.rx2.RetryWhen
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import java.net.URL
import java.util.Hashtable
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * Mux network client that performs GET and POST calls to Mux
 */
class MuxNetworkClient (
    private val muxApiService: MuxApiService,
    private val uriFactory: UriFactory,
    private val requestBodyFactory: RequestBodyFactory
) : b_2 {

    /**
     * The retry constants feed getRetryWithExponentialBackOff, and REGEX_PATTERN decides whether a
     * property key may become the host prefix.
     */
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
    private val compositeDisposable = io.reactivex.disposables.CompositeDisposable()

    /**
     * Clearing disposes every in-flight GET and POST subscription, so their log lines and
     * callbacks no longer run, while the container stays usable for later calls.
     */
    internal fun release(){
        compositeDisposable.clear()
    }

    class UriFactory {
        /**
         * Only keys made entirely of lowercase letters and digits are put in front of the domain:
         * key abc1 with domain .d gives abc1.d, while Abc1 or an empty key gives img.d. A null
         * domain is appended as the text null.
         */
        private fun getAuthority(propertyKey: String, domain: String?): String {
            val matcher = Pattern.matches(REGEX_PATTERN, propertyKey)

            return if (matcher) propertyKey.plus(domain) else "img".plus(domain)
        }

        /**
         * The URL has the scheme https, the authority from getAuthority and the fixed path
         * android.
         */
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
        fun build(content: String): RequestBody {
            return content.toRequestBody("$MEDIA_TYPE".toMediaType())
        }
    }

    /**
     * Performs GET request to the specified stats URL
     *
     * @param  url url to send the GET request on.
     */
    override fun get(url: URL) {
        // The response is only logged by its content type, with no retries and no callback.
        muxApiService.getStats(url.toString())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { result -> MuxLogger.d("response: " + result.contentType()) },
                { error -> MuxLogger.e(error) }
            ).addTo(compositeDisposable)
    }

    /**
     * Performs POST request to a specified Mux URL endpoint
     *
     * @param url endpoint for request
     * @param body body stats to post to Mux.
     * @param headers optional headers for request.
     */
    override fun post(url: URL, body: JSONObject, headers: Hashtable<String, String>?) {
        postStats(url, body.toString(), headers, null)
    }

    /**
     * A null key skips the request entirely, but the callback is still told true after the error
     * is logged.
     */
    override fun postWithCompletion(domain: String?, key: String?, body: String, hash: Hashtable<String, String>?, callback: b_2.b_3?) {
        if (key != null) {
            postStats(uriFactory.build(key, domain), body, hash, callback)
        } else {
            MuxLogger.e("null property key")
            callback?.onComplete(true)
        }
    }

    private fun postStats(
        url: URL,
        json: String,
        hash: Hashtable<String, String>?,
        callback: b_2.b_3?
    ) {
        // The interceptor reads this shared map when the request runs on the io thread, so the
        // request carries whatever the latest addHeaders call installed at that moment. A null
        // hash leaves the map empty.
        muxApiService.addHeaders(hash)

        // retryWhen re-subscribes to the POST up to three times, waiting 5, 10 and then 20
        // seconds. The callback runs once, and it gets false only after the last retry fails.
        muxApiService.saveStats(url.toString(), requestBodyFactory.build(json))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .retryWhen(getRetryWithExponentialBackOff())
            .subscribe(
                { result ->
                    MuxLogger.d("posted: " + result.bytes().size + " bytes to " + url)
                    callback?.onComplete(true)
                },
                { error ->
                    MuxLogger.e(error)
                    callback?.onComplete(false)
                }
            ).addTo(compositeDisposable)
    }

    /**
     * Builds the retry handler (rxjava2-extras' RetryWhen): attempt n waits
     * DEFAULT_RETRY_INTERVAL * EXP_BACKOFF_FACTOR^(n - 1) seconds, limited to [MAX_RETRIES] retries
     * and run on the computation scheduler.
     */
    private fun getRetryWithExponentialBackOff(): Function<Flowable<out Throwable>, Flowable<Any>> =
        RetryWhen
            .exponentialBackoff(DEFAULT_RETRY_INTERVAL, TimeUnit.SECONDS, EXP_BACKOFF_FACTOR)
            .maxRetries(MAX_RETRIES)
            .scheduler(Schedulers.computation())
            .build()
}
