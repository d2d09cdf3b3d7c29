/*
 * Read-only shortcuts, visible within this module, that forward to the wrapped event's fields and
 * read them anew on each access.
 */
@file:JvmName("ErrorEventStateKt")

package com.ralranex.player.overlay.beam.error.model

internal val ErrorEventState.sessionId: String get() = event.sessionId

internal val ErrorEventState.isHandled get() = event.isHandled

internal val ErrorEventState.error get() = event.exception

internal val ErrorEventState.errorCode get() = event.errorCode
