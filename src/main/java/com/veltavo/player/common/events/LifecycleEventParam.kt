/*
 * Bundles the lifecycle flags; only release-when-backgrounded defaults to true, the others must be
 * given.
 */
package com.veltavo.player.common.events

data class LifecycleEventParam(
    val shouldReleaseWhenBackgrounded: Boolean = true,
    val shouldPlayWhenForegrounded: Boolean,
    val shouldResolveWhenForegrounded: Boolean
)
