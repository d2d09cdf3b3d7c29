package com.veltavo.adtech.kantar.module

import io.reactivex.Observable as l_2

internal interface KantarEventObservableBuilder {

    /**
     * Each call builds a new output stream.
     */
    fun build(): l_2<KantarModuleOutputEvent>
}
