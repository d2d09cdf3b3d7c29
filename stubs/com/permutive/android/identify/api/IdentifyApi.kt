// Stand-in for the audience-segmentation SDK's identify API (vendor SDK, not served by a
// registry): a Retrofit interface; the identify server answers the user's id for its aliases.
package com.permutive.android.identify.api

import com.permutive.android.identify.api.model.IdentifyBody
import com.permutive.android.identify.api.model.IdentifyResponse
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.POST

interface IdentifyApi {
    @POST("identify")
    fun identify(@Body body: IdentifyBody): Single<IdentifyResponse>
}
