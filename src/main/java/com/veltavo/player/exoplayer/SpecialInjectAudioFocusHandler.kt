/*
 * Defers resolving an AudioFocusHandler: each invoke asks the stored Koin scope for one, using the
 * qualifier and parameter supplier, either of which may be null.
 */
package com.veltavo.player.exoplayer

import com.veltavo.player.utils.AudioFocusHandler
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class SpecialInjectAudioFocusHandler(
    private val scope: Scope,
    private val qualifier: Qualifier?,
    private val parameters: Function0<ParametersHolder>?
) : Function0<AudioFocusHandler> {
    override fun invoke(): AudioFocusHandler =
        scope.get(qualifier = qualifier, parameters = parameters, clazz = AudioFocusHandler::class)
}
