package sdk.app

import com.braze.support.JsonUtils
import org.json.JSONObject

internal object ApiErrorParser {
    @JvmStatic
    fun parseAuthError(jsonObject: JSONObject, apiRequest: ApiRequest): ApiError? {
        val errorString = JsonUtils.getOptionalString(jsonObject, "error")
        val authErrorObject = jsonObject.optJSONObject("auth_error")

        if (authErrorObject != null) {
            val reason = JsonUtils.getOptionalString(authErrorObject, "reason")
            // error_code becomes -1 when it is absent or not numeric.
            val errorCode = authErrorObject.optInt("error_code", -1)
            return AuthApiError(apiRequest, errorCode, reason, errorString)
        } else if (errorString == "invalid_api_key") {
            return InvalidApiKeyError(errorString, apiRequest)
        } else if (errorString != null) {
            return UnknownApiError(errorString, apiRequest)
        }
        // Null only when there is neither auth_error nor an error string.
        return null
    }

    @JvmStatic
    fun parseOptionalAuthError(jsonObject: JSONObject, apiRequest: ApiRequest): OptionalAuthApiError? {
        val optionalAuthErrorObject = jsonObject.optJSONObject("optional_auth_error")
        if (optionalAuthErrorObject != null) {
            val errorReason = JsonUtils.getOptionalString(optionalAuthErrorObject, "reason")
            // Same -1 default as auth_error when error_code is missing.
            val errorCode = optionalAuthErrorObject.optInt("error_code", -1)
            return OptionalAuthApiError(apiRequest, errorCode, errorReason)
        }
        return null
    }
}
