/*
 * Lists the content decryption modules that the device reports for content protection.
 */
package com.veltavo.player.common.playbackinfo.capabilities

data class ContentProtection(val contentDecryptionModules: List<ContentDecryptionModule>)
