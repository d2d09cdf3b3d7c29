/*
 * Shared flags: release-on-background is settable, play is its negation and resolve equals it.
 */
package com.veltavo.player.utils.lifecycle

object LifecycleConfig {

  var shouldReleaseWhenBackgrounded: Boolean = true

  val shouldPlayWhenForegrounded: Boolean
    get() = !shouldReleaseWhenBackgrounded

  val shouldResolveWhenForegrounded: Boolean
    get() = shouldReleaseWhenBackgrounded
}
