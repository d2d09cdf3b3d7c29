/*
 * Holds one video's fields and copies them under short string keys into a ChapterProgressFunction
 * that toMux builds and returns.
 */
package com.veltavo.mux.model

import zm.ChapterProgressFunction

data class MuxCustomerVideoData(
    val muxVideoId: String,
    val muxVideoTitle: String,
    val muxVideoSeries: String,
    val muxVideoDuration: Long,
    val muxVideoContentType: String,
    val muxStreamType: String,
    val muxVideoCdn: String,
    val muxSourceUrl: String,
    val muxIsLive: Boolean,
    val muxVideoEncodingVariant: String,
) {
    // Empty strings are left out; duration and live flag are always sent.
    fun toMux(): ChapterProgressFunction {
        // A new object is created on every call, so repeated calls return separate instances.
        val data = ChapterProgressFunction()
        muxVideoId.takeIf { it.isNotEmpty() }?.let { data.put("vid", it) }
        muxVideoTitle.takeIf { it.isNotEmpty() }?.let { data.put("vtt", it) }
        muxVideoSeries.takeIf { it.isNotEmpty() }?.let { data.put("vsr", it) }
        // Sent as decimal text, for example 90000L becomes "90000", with no unit conversion.
        data.put("vdu", muxVideoDuration.toString())
        muxVideoContentType.takeIf { it.isNotEmpty() }?.let { data.put("vctty", it) }
        muxStreamType.takeIf { it.isNotEmpty() }?.let { data.put("vsmty", it) }
        muxVideoCdn.takeIf { it.isNotEmpty() }?.let { data.put("vdn", it) }
        muxSourceUrl.takeIf { it.isNotEmpty() }?.let { data.put("vsour", it) }
        // Written as the text "true" or "false".
        data.put("visli", muxIsLive.toString())
        muxVideoEncodingVariant.takeIf { it.isNotEmpty() }?.let { data.put("vecva", it) }
        return data
    }
}
