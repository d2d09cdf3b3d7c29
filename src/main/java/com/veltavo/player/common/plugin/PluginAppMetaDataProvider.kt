/*
 * Reads AppMetadata through getData and takes extra parameter maps through addData.
 */
package com.veltavo.player.common.plugin

interface PluginAppMetaDataProvider {
    fun getData(): AppMetadata
    fun addData(params: Map<String, Any>)
}
