package com.veltavo.adtech.kantar.module

import tu.l_2

internal interface KantarEventObservableBuilder {

    /**
     * Each call builds a new output stream.
     */
    fun build(): l_2<KantarModuleOutputEvent>
}
