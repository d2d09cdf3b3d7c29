/*
 * Acts as a dispatcher that never waits on a server: it logs each request, builds a response
 * locally and reports it back through the request, the callback and the event publisher. The
 * publisher field has the interface type but always holds the internal publisher passed to the
 * constructor.
 */
package sdk.app

import bo.app.a40 as ApiResponse
import bo.app.fv as InternalEventPublisher
import bo.app.fz as IEventPublisher
import bo.app.gz as ResponseData
import bo.app.h70 as RequestInfo
import bo.app.i60 as RequestDispatchCallback
import bo.app.mz as RequestDispatcher
import bo.app.ry as BrazeManager
import bo.app.uq as RequestSentEvent
import bo.app.vy as ApiRequest
import bo.app.ws as RequestDispatchLog
import com.braze.support.BrazeLogger.brazelog
import java.net.HttpURLConnection

// A RequestDispatcher that answers every request with a mocked 201 response instead of sending it.
internal class ContentCardsRefreshDispatcher(
    internalEventPublisher: InternalEventPublisher,
    brazeManager: BrazeManager,
) : RequestDispatcher {
    private val eventPublisher: IEventPublisher = internalEventPublisher
    private val brazeManager = brazeManager
    private val dispatchedRequests: MutableList<ApiRequest> = ArrayList()

    override fun a(
        requestInfo: RequestInfo,
        requestDispatchCallback: RequestDispatchCallback,
        forceExecution: Boolean,
    ) {
        val apiRequest = requestInfo.a
        brazelog(message = RequestDispatchLog(apiRequest) as () -> String)

        // Mocked 201 (Created) response with an empty map.
        val responseData = ResponseData(HttpURLConnection.HTTP_CREATED, mapOf<Any, Any>(), null)
        val response = ApiResponse(apiRequest, responseData, brazeManager)
        // Order matters: the request gets the response first, then the single-argument call runs,
        // then the callback, and the sent event is published last.
        apiRequest.a(eventPublisher, eventPublisher, response)

        // Delivery is processed after the mocked response.
        apiRequest.a(eventPublisher)
        requestDispatchCallback.a(response)
        (eventPublisher as InternalEventPublisher).a(RequestSentEvent::class.java, RequestSentEvent(apiRequest))
    }
}
