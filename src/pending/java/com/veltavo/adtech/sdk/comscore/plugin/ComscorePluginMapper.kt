/*
 * Routes one untyped argument to a target chosen by kind, casting it first. Any kind above 3
 * instead decodes a two-element list into a g value.
 */
package com.veltavo.adtech.sdk.comscore.plugin

import com.veltavo.adtech.sdk.AdTechSdkBuilder
import com.veltavo.adtech.sdk.viewability.createPluginCreator
import com.veltavo.player.di.declareForcedTextTrackHolderDefinition
import com.veltavo.player.errors.mapExceptionToErrorMessage
import com.veltavo.player.tracks.text.ForcedTextTrackHolder
import p1.d
import p1.g
import p1.j

internal class ComscorePluginMapper(private val kind: Int) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? =
        when (kind) {
            0 -> ComscorePlugin.playbackIdOf(p1 as ComscorePlugin.SessionInitData)
            1 -> declareForcedTextTrackHolderDefinition(p1 as ForcedTextTrackHolder)
            2 -> mapExceptionToErrorMessage(p1 as Exception)
            3 -> createPluginCreator(p1 as AdTechSdkBuilder.AdTechPluginBuilder)
            else -> {
                val list = p1 as List<Any?>
                // The first element must be a non-null Boolean, and it becomes the flag passed to
                // g below.
                val flag = (list[0] as Boolean?)!!
                val entry = list[1]
                // A stored false stands for a missing value.
                val restored = if (entry != false && entry != null) j.b.b.invoke(entry) as d else null
                // A false or null second element reaches this assertion as null and throws
                // NullPointerException.
                g(restored!!.a, flag)
            }
        }
}
