/*
 * Module-internal supplier of an ExoPlayerTimelineDataProvider; construction only stores the Koin
 * scope, qualifier and parameter function, and each invoke performs the lookup through scope.get
 * with them.
 */
package com.veltavo.player.exoplayer

import com.veltavo.player.manifest.timeline.ExoPlayerTimelineDataProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

internal class SpecialInjectTimelineDataProvider(
    private val scope: Scope,
    private val qualifier: Qualifier?,
    private val parameters: Function0<ParametersHolder>?
) : Function0<ExoPlayerTimelineDataProvider> {
    override fun invoke(): ExoPlayerTimelineDataProvider =
        scope.get(qualifier = qualifier, parameters = parameters, clazz = ExoPlayerTimelineDataProvider::class)
}
