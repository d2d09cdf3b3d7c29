/*
 * Downloads the OMID JavaScript through a Retrofit API created from the shared factory and returns
 * the response body as text.
 */
package com.veltavo.adtech.sdk.openmeasurement.repository

import com.veltavo.adtech.common.SchedulerProvider
import com.veltavo.adtech.common.network.ApiFactory
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url
import io.reactivex.Single

class OpenMeasurementRepositoryImpl(
    apiFactory: ApiFactory,
    private val schedulerProvider: SchedulerProvider = SchedulerProvider.default
) : OpenMeasurementRepository {

    private val openMeasurementApi: OpenMeasurementApi
        = apiFactory.retrofit.create(OpenMeasurementApi::class.java)

    /**
     * subscribeOn moves the request onto the io scheduler, and the map after it runs on that
     * thread too, so reading the body stays off the caller's thread.
     */
    override fun getOmidJs(url: String): Single<String?> = openMeasurementApi
        .getOmidJs(url)
        .subscribeOn(schedulerProvider.io())
        .map { it.body()?.string() }

    interface OpenMeasurementApi {

        @GET
        fun getOmidJs(@Url url: String): Single<Response<ResponseBody>>
    }
}
