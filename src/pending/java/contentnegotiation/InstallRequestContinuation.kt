/*
 * Passes the pipeline's current subject through the negotiation plugin's request conversion and
 * hands a non-null result to proceedWith; a null result returns without proceeding.
 */
package contentnegotiation

import pipeline.Stage
import request.RequestBuilder

class InstallRequestContinuation(private val negotiation: NegotiationPlugin) {

    suspend fun invoke(pipeline: Stage, subject: Any) {
        val request = pipeline.context as RequestBuilder
        val subject = pipeline.subject()

        val result = negotiation.convertRequest(request, subject)
        if (result == null) {
            return
        }

        pipeline.proceedWith(result)
    }
}
