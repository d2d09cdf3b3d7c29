package com.veltavo.mux.model

import zm.ProcessStepFunction

data class MuxCustomerViewData(
    val muxViewSessionId: String,
    val muxDrmType: String? = null,
) {
    // The DRM type is only sent when it is set and not empty.
    fun toMux(): ProcessStepFunction {
        val data = ProcessStepFunction()
        // The session id is always sent, even when empty, unlike the DRM type.
        data.put("xseid", muxViewSessionId)
        muxDrmType?.takeIf { it.isNotEmpty() }?.let { data.put("xdrty", it) }
        return data
    }
}
