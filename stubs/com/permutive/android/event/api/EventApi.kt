// Stand-in for the audience-segmentation SDK's event API (vendor SDK, not served by a registry):
// a Retrofit interface; the event server answers an id for each event of a batch.
package com.permutive.android.event.api

import com.permutive.android.event.api.model.TrackEventBody
import com.permutive.android.event.api.model.TrackEventResponse
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.POST

interface EventApi {
    @POST("events")
    fun trackEvents(@Body events: List<TrackEventBody>): Single<List<TrackEventResponse>>
}
