package com.ralranex.player.overlay.beam.upnext.utils

/**
 * Both values as a pair when neither is null, else null.
 */
fun <A : Any, B : Any> multiLet(first: A?, second: B?): Pair<A, B>? =
    if (first != null && second != null) first to second else null
