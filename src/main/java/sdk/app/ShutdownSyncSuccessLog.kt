/*
 * Builds a log message holding the API response of a successful shutdown sync.
 */
package sdk.app

import bo.app.a40 as ApiResponse
import kotlin.jvm.functions.Function0

internal class ShutdownSyncSuccessLog(val response: ApiResponse) : Function0<Any> {
    override fun invoke(): Any = "Shutdown sync got success response: $response"
}
