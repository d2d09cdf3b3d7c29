/*
 * Holds player metadata and turns it into a ProgressEventMapper. toMux builds a fresh mapper on
 * each call and passes each field to d under its own key. The page type comes from the string
 * first and from the enum second.
 */
package com.veltavo.mux.model

import zm.CustomerPlayerData as ProgressEventMapper

data class MuxCustomerPlayerData(
    val muxEnvironmentKey: String,
    val muxPropertyKey: String,
    var muxViewerUserId: String = "",
    val muxPageType: String = "",
    val muxSubPropertyId: String,
    val muxPlayerName: String,
    val muxPlayerVersion: String,
    val muxPlayerInitTime: Long,
    val muxAdConfigVariant: String,
    val muxPageTypeEnum: PageType = PageType.UNSET,
    val homeRegion: String = "",
) {
    /**
     * muxPageType wins when it is non-empty. For example, "" with FULLSCREEN gives "fullscreen",
     * while "" with UNSET gives null, so no page type is written.
     */
    private val pageTypeOrNull: String?
        get() = muxPageType.ifEmpty { muxPageTypeEnum.toMux() }.ifEmpty { null }

    // Empty values are left out; the init time is always written.
    fun toMux(): ProgressEventMapper {
        return ProgressEventMapper().apply {
            muxEnvironmentKey.ifEmpty { null }?.let { d("ake", it) }
            muxPropertyKey.ifEmpty { null }?.let { d("ake", it) }
            // muxViewerUserId is the only var, so this writes the value it holds when toMux is
            // called.
            muxViewerUserId.ifEmpty { null }?.let { d("uusid", it) }
            pageTypeOrNull?.let { d("wty", it) }
            muxSubPropertyId.ifEmpty { null }?.let { d("ypyid", it) }
            muxPlayerName.ifEmpty { null }?.let { d("pnm", it) }
            muxPlayerVersion.ifEmpty { null }?.let { d("pve", it) }
            d("piiti", muxPlayerInitTime.toString())
            muxAdConfigVariant.ifEmpty { null }?.let { d("dcnva", it) }
        }
    }
}
