/*
 * Declares what a market builder exposes: its matched channel mapping, its content attributes, and
 * the attributes built for one ad range.
 */
package com.veltavo.adtech.sdk.kantar.plugin

import com.veltavo.adtech.sdk.kantar.KantarPluginConfig

interface KantarAttributeBuilder {
    val matchedChannelMapping: KantarPluginConfig.ChannelMap.ChannelMapping?
    val contentAttributes: Map<String, Any?>
    fun buildAdAttributes(kantarAdRange: KantarRange.Ad): Map<String, Any>
}
