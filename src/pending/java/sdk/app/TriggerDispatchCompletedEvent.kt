package sdk.app

/**
 * Data class, so equality and hashCode follow the wrapped request.
 */
data class TriggerDispatchCompletedEvent(val request: ApiRequest)
