/*
 * Chooses SurfaceView or TextureView rendering; only SurfaceView carries an optional z-order
 * overlay flag.
 */
package com.veltavo.player.common.core

sealed class SurfaceType {
    class SurfaceView(val zOrderMediaOverlay: Boolean? = null) : SurfaceType()
    class TextureView : SurfaceType()
}
