package sdk.app

import com.braze.support.BrazeLogger.brazelog
import java.net.HttpURLConnection

// A RequestDispatcher that answers every request with a mocked 201 response instead of sending it.
internal class ContentCardsRefreshDispatcher(
    internalEventPublisher: InternalEventPublisher,
    brazeManager: BrazeManager,
) : RequestDispatcher {
    /**
     * Always holds the InternalEventPublisher passed in, which is why the later cast back to that
     * type cannot fail.
     */
    private val eventPublisher: IEventPublisher = internalEventPublisher
    private val brazeManager = brazeManager
    private val dispatchedRequests: MutableList<ApiRequest> = ArrayList()

    override fun dispatchRequest(
        requestInfo: RequestInfo,
        requestDispatchCallback: RequestDispatchCallback,
        forceExecution: Boolean,
    ) {
        val apiRequest = requestInfo.request
        brazelog(message = RequestDispatchLog(apiRequest))

        // Mocked 201 (Created) response with an empty map.
        val responseData = ResponseData(HttpURLConnection.HTTP_CREATED, mapOf())
        val response = ApiResponse(apiRequest, responseData, brazeManager)
        // The same publisher fills both publisher parameters, so both kinds of response events go
        // through one instance.
        apiRequest.processResponse(eventPublisher, eventPublisher, response)

        // Delivery is processed after the mocked response.
        apiRequest.processDelivery(eventPublisher)
        // The callback and RequestSentEvent come only after response and delivery processing, so
        // listeners see a request that has already been handled.
        requestDispatchCallback.onDispatched(response)
        (eventPublisher as InternalEventPublisher).publishEvent(RequestSentEvent::class.java, RequestSentEvent(apiRequest))
    }
}
