/*
 * Presents a stored Koin ParametersHolder as a no-argument function returning it.
 */
package com.veltavo.player.exoplayer

import org.koin.core.parameter.ParametersHolder

class SpecialGetScopeParameters1(private val parameters: ParametersHolder) : Function0<ParametersHolder> {
    override fun invoke() = parameters
}
