package com.veltavo.adtech.sdk.brightline

import android.view.ViewGroup
import java.lang.ref.WeakReference

/**
 * The weak reference may already be cleared, so get() can return null.
 */
fun interface BrightLineViewProvider {

    /**
     *  Should return the WeakReference to the ViewGroup used as the container for BrightLine content.
     */
    fun getView(): WeakReference<ViewGroup>
}
