/*
 * Turns a response JSON into a typed API error for a request, and returns null when the fields
 * that each method checks are absent.
 */
package sdk.app

import bo.app.f20 as InvalidApiKeyError
import bo.app.nz as ApiError
import bo.app.q70 as AuthApiError
import bo.app.t as UnknownApiError
import bo.app.vy as ApiRequest
import bo.app.w70 as OptionalAuthApiError
import com.braze.support.getOptionalString
import org.json.JSONObject

internal object ApiErrorParser {
    @JvmStatic
    fun parseAuthError(jsonObject: JSONObject, apiRequest: ApiRequest): ApiError? {
        val errorString = jsonObject.getOptionalString("error")
        val authErrorObject = jsonObject.optJSONObject("auth_error")

        if (authErrorObject != null) {
            val reason = authErrorObject.getOptionalString("reason")
            // A missing error_code becomes -1, here and in parseOptionalAuthError.
            val errorCode = authErrorObject.optInt("error_code", -1)
            return AuthApiError(apiRequest, errorCode, reason, errorString)
        } else if (errorString == "invalid_api_key") {
            return InvalidApiKeyError(errorString, apiRequest)
        } else if (errorString != null) {
            return UnknownApiError(errorString, apiRequest)
        }
        return null
    }

    @JvmStatic
    fun parseOptionalAuthError(jsonObject: JSONObject, apiRequest: ApiRequest): OptionalAuthApiError? {
        val optionalAuthErrorObject = jsonObject.optJSONObject("optional_auth_error")
        if (optionalAuthErrorObject != null) {
            val errorReason = optionalAuthErrorObject.getOptionalString("reason")
            val errorCode = optionalAuthErrorObject.optInt("error_code", -1)
            return OptionalAuthApiError(apiRequest, errorCode, errorReason)
        }
        return null
    }
}
