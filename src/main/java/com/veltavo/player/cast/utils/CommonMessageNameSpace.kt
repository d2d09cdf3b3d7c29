/*
 * Single shared namespace, used when per-class namespaces are disabled.
 */
package com.veltavo.player.cast.utils

const val CUSTOM_MESSAGE_NAMESPACE = "urn:x-cast:beam"
