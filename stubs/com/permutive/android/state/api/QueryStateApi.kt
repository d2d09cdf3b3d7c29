// Stand-in for the audience-segmentation SDK's state-sync API (vendor SDK, not served by a
// registry): sends a query-state delta, answers the merged state or nothing.
package com.permutive.android.state.api

import arrow.core.Option
import com.permutive.android.state.api.model.StateBody
import com.permutive.android.state.api.model.StateResponse
import io.reactivex.Single

interface QueryStateApi {
    fun synchroniseState(body: StateBody, fetchUnseenEvents: Boolean): Single<Option<StateResponse>>
}
