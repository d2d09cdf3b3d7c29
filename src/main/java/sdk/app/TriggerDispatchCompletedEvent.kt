/*
 * Wraps one API request as an event value; as a data class, its equality and hash code follow that
 * request.
 */
package sdk.app

import bo.app.vy as ApiRequest

data class TriggerDispatchCompletedEvent(val request: ApiRequest)
