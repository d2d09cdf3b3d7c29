package com.veltavo.adtech.sdk.kantar.repository

import com.veltavo.adtech.kantar.module.KantarListener

/** What the Kantar stream adapter reads from the player: the module's listener. */
internal typealias KantarPlaybackStateProvider = KantarListener
