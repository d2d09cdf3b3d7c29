/*
 * Finds the Activity behind a Context or View by unwrapping ContextWrapper layers until one is
 * reached.
 */
package com.veltavo.adtech.common.extensions

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View

internal fun Context.activity(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> this.baseContext?.activity()
    else -> null
}

internal fun View.getActivity(): Activity? = this.context.activity()
