package com.veltavo.player.cast.utils

import tu.s_2

/**
 * CastSchedulerProvider provides Schedulers for computation, I/O, and main `Thread`.
 */
public class CastSchedulerProvider : SchedulerProvider {
    override fun computation(): s_2 {
        return sv.a_2.b
    }

    override fun io(): s_2 {
        return sv.a_2.c
    }

    override fun mainThread(): s_2 {
        // Fetched on each call rather than stored in a field.
        return uu.a_2.a()
    }
}
