/*
 * Declares the contract for building the Kantar output event stream.
 */
package com.veltavo.adtech.kantar.module

import io.reactivex.Observable

internal interface KantarEventObservableBuilder {

    fun build(): Observable<KantarModuleOutputEvent>
}
