/*
 * Content provider whose load hook sets up the stub dependency graph through Di.initializeStub
 * with the given context, then always reports success by returning true.
 */
package com.veltavo.player.cast

import android.content.Context

import androidx.annotation.Keep

import com.veltavo.player.cast.di.Di
import com.veltavo.player.cast.utils.SimpleContentProvider

@Keep
class CastStubInitializer : SimpleContentProvider() {
    override fun load(context: Context): Boolean {
        Di.initializeStub(context)
        return true
    }
}
