package com.veltavo.player.common.models

/**
 * Defines the content type of the stream's `videoId` value
 *
 * @property value Raw string value associated with video id type
 */
enum class ContentIdType(val value: String) {
    /**
     * Values are matched exactly and case-sensitively by toContentIdTypeOrNull.
     */
    PROGRAM_ID("programId"),
    EDIT_ID("editId")
}
