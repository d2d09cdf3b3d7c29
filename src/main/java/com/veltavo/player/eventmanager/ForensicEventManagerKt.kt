@file:JvmName("ForensicEventManagerKt")

package com.veltavo.player.eventmanager

/**
 * Extension function to get the editId from the ForensicEventManager.
 *
 * @receiver ForensicEventManager this function is an extension function on ForensicEventManager.
 * @return String the id of the current content.
 */
internal fun ForensicEventManager.getEditId() = contentMetadata?.id ?: ""
