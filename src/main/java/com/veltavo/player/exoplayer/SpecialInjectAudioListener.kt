/*
 * Resolves an ExoPlayerAudioListener from the held Koin scope whenever invoked, passing the
 * optional qualifier and the optional function that supplies definition parameters.
 */
package com.veltavo.player.exoplayer

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class SpecialInjectAudioListener(
    private val scope: Scope,
    private val qualifier: Qualifier?,
    private val parameters: Function0<ParametersHolder>?
) : Function0<ExoPlayerAudioListener> {
    override fun invoke(): ExoPlayerAudioListener =
        scope.get(qualifier = qualifier, parameters = parameters, clazz = ExoPlayerAudioListener::class)
}
