/*
 * Function wrapper that converts an API event response into an entity via
 * EventRepository.mapResponse.
 */
package app.events2

import com.permutive.android.event.api.model.GetEventResponse
import entity.EventEntity

object EventResponseMapper : Function1<GetEventResponse, EventEntity?> {
    override fun invoke(response: GetEventResponse): EventEntity {
        return EventRepository.mapResponse(response)
    }
}
