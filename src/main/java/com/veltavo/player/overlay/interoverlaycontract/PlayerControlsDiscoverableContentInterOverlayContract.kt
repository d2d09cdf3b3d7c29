/*
 * Keeps two topic string constants in a companion object beside two message data classes.
 */
package com.veltavo.player.overlay.interoverlaycontract

class PlayerControlsDiscoverableContentInterOverlayContract {

    companion object {
        const val MESSAGE_TOPIC_CONTENT_LIST_UPDATED = "topic_content_tab_list_updated"

        const val MESSAGE_TOPIC_ON_CONTENT_TAB_SELECTED = "message_topic_on_content_tab_selected"
    }

    /**
     * The list and each element may be null.
     */
    data class ContentTabListUpdatedMessage(val contentTabList: List<Any?>?)

    data class ContentTabSelectedMessage(val id: String?)

}
