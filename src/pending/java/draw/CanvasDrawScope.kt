package draw

import android.graphics.Paint

/**
 * Read from drawParams, so writes made through drawContext show up here.
 */
class CanvasDrawScope : s0.c_2 {
    @JvmField
    val drawParams = DrawParams(
        s0.b_2.a,
        w1.l_2.Ltr,
        s0.d_2.a,
        size = 0L
    )

    @JvmField
    val drawContext = DrawContext()

    override fun getDensity(): Float = drawParams.density.density

    override fun u(): Float = drawParams.density.u()

    override fun z(): DrawContext = drawContext

    data class DrawParams(
        /**
         * The density for the current drawScope.
         */
        var density: w1.d_2,
        /**
         * The layout direction for the current drawScope.
         */
        var layoutDirection: w1.l_2,

        /**
         * The canvas that is the target of all drawing commands within this CanvasDrawScope
         */
        var canvas: q0.l_2,

        /**
         * The packed size of the drawing region within this CanvasDrawScope
         */
        var size: Long
    ) {
        override fun toString(): String =
            "DrawParams(density=" + density + ", layoutDirection=" + layoutDirection + ", canvas=" + canvas +
                ", size=" + p0.f_2.a(size) + ")"
    }

    /**
     * Draws the rectangle from the origin to [size] in [color], filled or stroked depending on [style].
     */
    override fun D(
        color: Long,
        size: Long,
        style: f9.a_2
    ) {
        val canvas = drawParams.canvas
        val left = 0f
        val top = 0f
        // The width is packed into the upper 32 bits of size, the height into the lower 32 bits
        val right = Float.fromBits((size shr 32).toInt()) + left
        val bottom = Float.fromBits((size and 0xffffffffL).toInt()) + top
        // The style picks a cached fill or stroke paint that keeps whatever earlier draws set, so
        // each property below is checked and written only when it differs.
        val paint = style.paint
        val frameworkPaint = paint.a
        // The paint's color is shifted into the upper 32 bits before being compared with the
        // packed color.
        if (!q0.p_2.a(frameworkPaint.color.toLong() shl 32, color)) {
            frameworkPaint.color = q0.q_2.c(color)
        }
        if (paint.b != 3) {
            paint.a(3)
        }
        if (!frameworkPaint.isFilterBitmap) {
            frameworkPaint.isFilterBitmap = true
        }
        canvas.f(left, top, right, bottom, paint)
    }

    /** Gives access to the draw parameters of the enclosing scope. */
    inner class DrawContext {
        @JvmField
        var layer: t0.b_2? = null

        var canvas: q0.l_2
            get() = drawParams.canvas
            set(value) {
                drawParams.canvas = value
            }

        var density: w1.d_2
            get() = drawParams.density
            set(value) {
                drawParams.density = value
            }

        var layoutDirection: w1.l_2
            get() = drawParams.layoutDirection
            set(value) {
                drawParams.layoutDirection = value
            }

        var size: Long
            get() = drawParams.size
            set(value) {
                drawParams.size = value
            }
    }

    @JvmField
    var fillPaint: q0.i? = null

    @JvmField
    var strokePaint: q0.i? = null

    /**
     * Created on first use and cached. Later calls return the same paint without resetting it.
     */
    private fun obtainFillPaint(): q0.i =
        fillPaint ?: q0.j_2.a().apply {
            // 0 selects the fill style
            b(0)
            fillPaint = this
        }

    /**
     * Obtain a paint configured as a stroke with zero width, butt caps and miter joins
     */
    private fun obtainStrokePaint(): q0.i {
        val outputPaint = strokePaint ?: q0.j_2.a().apply {
            // 1 selects the stroke style
            b(1)
            strokePaint = this
        }
        // The cached stroke paint is reset on every call. A BUTT cap or MITER join already in
        // place is left alone.
        return outputPaint.apply {
            if (a.strokeWidth != 0f) { a.strokeWidth = 0f }
            when (a.strokeCap) {
                Paint.Cap.ROUND, Paint.Cap.SQUARE -> a.strokeCap = Paint.Cap.BUTT
                else -> {}
            }
            if (a.strokeMiter != 0f) { a.strokeMiter = 0f }
            when (a.strokeJoin) {
                Paint.Join.ROUND, Paint.Join.BEVEL -> a.strokeJoin = Paint.Join.MITER
                else -> {}
            }
        }
    }

    /**
     * Only s0.e_2.b maps to fill and any s0.f_2 maps to stroke. Every other style throws.
     */
    private val f9.a_2.paint get () = when (this) {
        s0.e_2.b -> obtainFillPaint()
        is s0.f_2 -> obtainStrokePaint()
        else -> throw wv.p_2(0)
    }
}
