// Stand-in for the audience-segmentation SDK's error answer of its servers (vendor SDK, not
// served by a registry).
package com.permutive.android.common.model

data class RequestError(val requestId: String, val error: Error) {
    data class Error(val status: Int, val code: Int, val message: String, val cause: String?, val docs: String?)
}
