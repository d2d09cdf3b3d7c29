/*
 * Wraps one Koin ParametersHolder as a no-argument function returning it unchanged.
 */
package com.veltavo.player.exoplayer

import org.koin.core.parameter.ParametersHolder

class SpecialGetScopeParameters2(private val parameters: ParametersHolder) : Function0<ParametersHolder> {
    override fun invoke() = parameters
}
