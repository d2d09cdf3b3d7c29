package com.veltavo.adtech.sdk.ad.ui.urlopener

/**
 * Response of an attempt to open a URL.
 */
sealed class UrlOpeningResponse {

    /**
     * Indicates that the URL was successfully triggered to be opened.
     */
    object Success : UrlOpeningResponse()

    /**
     * Indicates that an error occurred attempting to open the URL.
     */
    data class Error(val error: Exception) : UrlOpeningResponse()
}
