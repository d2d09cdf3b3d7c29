/*
 * Sends a GET to a given URL and reduces the outcome to a single boolean. The Retrofit call runs
 * on the io scheduler, and its result is pushed into an AsyncSubject that backs the returned
 * Single. Callers get true for statuses 200 to 399, and false for any other status, a null
 * response or a thrown error. Failing statuses and errors are also reported to telemetry, but only
 * when both a context and a telemetry instance are present.
 */
package com.veltavo.adtech.sdk.viewability.repository

import android.annotation.SuppressLint

import com.veltavo.adtech.common.SchedulerProvider
import com.veltavo.adtech.common.network.ApiFactory
import com.veltavo.adtech.sdk.viewability.ViewabilityPluginRepository
import com.veltavo.adtech.sdk.viewability.telemetry.ViewabilityTelemetry
import com.veltavo.adtech.sdk.viewability.telemetry.events.ViewabilityContext

import okhttp3.ResponseBody

import timber.log.Timber

import retrofit2.HttpException
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

import io.reactivex.Single

import io.reactivex.subjects.AsyncSubject

internal class ViewabilityPluginRepositoryImpl constructor(
    apiFactory: ApiFactory,
    private val viewabilityTelemetry: ViewabilityTelemetry? = null,
    private val schedulerProvider: SchedulerProvider = SchedulerProvider.default
) : ViewabilityPluginRepository {

    /**
     * The Retrofit service is built on first use, so creating this repository does not touch the
     * ApiFactory's Retrofit instance.
     */
    private val viewabilityApi by lazy { apiFactory.retrofit.create(ViewabilityApi::class.java) }

    /**
     * The disposable from subscribe is dropped, so the request starts as soon as this method runs,
     * not when the returned Single is subscribed, and it cannot be cancelled through that Single.
     */
    @SuppressLint("CheckResult")
    override fun getViewabilityResponse(url: String, context: ViewabilityContext?): Single<Boolean> {
        // Emits the outcome of the request once and then completes
        val relay = AsyncSubject.create<Boolean>()

        viewabilityApi
            .requestViewability(url)
            .subscribeOn(schedulerProvider.io())
            .subscribe(
                { response: Response<ResponseBody>? ->
                    when {
                        // A null response is treated as a failure but, unlike the other failures,
                        // is not sent to telemetry.
                        response == null -> {
                            val msg = "Invalid HTTP response"
                            Timber.d(msg)
                            relay.onNext(false)
                            relay.onComplete()
                        }
                        // The range is inclusive, so a redirect such as 302 counts as success,
                        // while 404 falls through to the else branch.
                        response.code() in SUCCESSFUL_CODES_RANGE -> {
                            Timber.d("Request successfully completed")
                            relay.onNext(true)
                            relay.onComplete()
                        }
                        else -> {
                            val error = "Invalid HTTP response - status code: ${response.code()}"
                            Timber.d(error)

                            // Wrapping the response in HttpException gives telemetry a throwable
                            // that carries the status code.
                            logErrorEvent(url, context, error, HttpException(response))

                            relay.onNext(false)
                            relay.onComplete()
                        }
                    }
                },
                { throwable ->
                    val errorMsg = "Request completed with error: ${throwable.message}"
                    Timber.d(errorMsg)

                    logErrorEvent(url, context, errorMsg, throwable)

                    relay.onNext(false)
                    relay.onComplete()
                }
            )

        // AsyncSubject keeps its last value after completion, so a caller that subscribes after
        // the request has finished still receives the result.
        return relay.singleOrError()
    }

    private fun logErrorEvent(
        url: String,
        viewabilityContext: ViewabilityContext?,
        errorMessage: String,
        throwable: Throwable
    ) {
        // Nothing is logged if either the context or the telemetry is null.
        viewabilityContext?.run {
            viewabilityTelemetry?.logViewableImpressionError(url, this, errorMessage, throwable)
        }
    }

    /**
     * Because the parameter is marked with Url, the full URL passed in replaces Retrofit's base
     * URL for this call.
     */
    internal interface ViewabilityApi {
        @GET
        fun requestViewability(@Url url: String): Single<Response<ResponseBody>>
    }

    companion object {
        private val SUCCESSFUL_CODES_RANGE = 200..399
    }
}
