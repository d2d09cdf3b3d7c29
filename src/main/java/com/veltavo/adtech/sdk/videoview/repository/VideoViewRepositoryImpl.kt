/*
 * Sends a video view beacon as a plain GET to its location URL through a Retrofit API built from
 * the shared factory. Every outcome is folded into a VideoViewBeaconResponse instead of being
 * thrown to the caller.
 */
package com.veltavo.adtech.sdk.videoview.repository

import com.veltavo.adtech.common.network.ApiFactory
import com.veltavo.adtech.freewheel.videoview.domain.VideoViewBeacon
import okhttp3.ResponseBody
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

class VideoViewRepositoryImpl(apiFactory: ApiFactory) : VideoViewRepository {

    private val videoViewApi = apiFactory.retrofit.create(VideoViewApi::class.java)

    override suspend fun sendBeacon(beacon: VideoViewBeacon): VideoViewBeaconResponse =
        try {
            val response = videoViewApi.sendBeacon(beacon.url.location)
            if (response.isSuccessful) {
                VideoViewBeaconResponse(isSuccessful = true, statusCode = response.code())
            } else {
                VideoViewBeaconResponse(isSuccessful = false, statusCode = response.code())
            }
        } catch (e: HttpException) {
            // HTTP failures raised as exceptions keep their status code but carry no exception.
            VideoViewBeaconResponse(isSuccessful = false, statusCode = e.code())
        } catch (e: Exception) {
            // Any other failure, such as an I/O error, gets status -1 plus the cause, which the
            // plugin telemetry reads as a network error.
            VideoViewBeaconResponse(isSuccessful = false, statusCode = -1, exception = e)
        }

    interface VideoViewApi {
        @GET
        suspend fun sendBeacon(@Url location: String): Response<ResponseBody>
    }
}
