/*
 * Adapts single values across several callback interfaces, with an integer code choosing what the
 * mapping method does. With code 1, apply turns a Throwable into a completion. With any other code
 * it rebuilds a Caption from a Bundle, reading keys in turn: text, custom spans, alignments,
 * bitmap, placement, sizing and window colour. Each optional key is copied to the builder only
 * when present, so absent keys leave the builder's own defaults, and build is called once at the
 * end. The listener and UUID methods ignore the code: one tells a playback listener the first
 * frame was rendered, the other delegates UUID creation.
 */
package app.adapters

import android.database.sqlite.SQLiteBlobTooBigException
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.BaseBundle
import android.os.Bundle
import android.text.Layout
import android.text.Spannable
import android.text.SpannableString
import captions.Caption
import captions.EmphasisSpan
import captions.HorizontalInVerticalSpan
import captions.RubySpan
import captions.SpanBundleKeys
import captions.VoiceSpan
import com.ralranex.beam.libs.instrumentationschemas.api.utils.UuidProvider
import com.ralranex.beam.libs.instrumentationschemas.api.utils.UuidProviderKt
import completions.EmptyCompletion
import functions.MapFunction
import listeners.ListenerRegistry
import mediacommon.Playback
import reactive.Completion
import support.TvContractHelper

/**
 * _class is read only by apply. A value of 1 selects the error path, and every other value,
 * including 0 or negatives, selects the caption path. The instance holds no mutable state, so one
 * object serves repeated calls alike.
 */
class DispatchingAdapter(@JvmField val _class: Int) : ListenerRegistry.Event, MapFunction, TvContractHelper, UuidProvider {
    /**
     * Covers the untyped Bundle getters for parcelables and serializables used in the caption
     * path, which newer platform levels mark deprecated.
     */
    @Suppress("DEPRECATION")
    override fun apply(obj: Any): Any {
        when (this._class) {
            1 -> {
                // The input must be a Throwable here; anything else fails the cast with
                // ClassCastException.
                val throwable = obj as Throwable
                // A row too big for a cursor window completes without error.
                if (throwable is SQLiteBlobTooBigException) {
                    return EmptyCompletion.INSTANCE
                } else {
                    // Every other throwable becomes an error completion built from it, so callers
                    // still see the failure.
                    return Completion.error(throwable)
                }
            }
            else -> {
                // The caption path requires a Bundle input. The builder starts empty, and each
                // block below writes only fields whose keys are present.
                val bundle = obj as Bundle
                val builder: Caption.Builder = Caption.Builder()
                val charSequence = bundle.getCharSequence(Caption.KEY_TEXT)

                // Without text the custom span list is never read, so spans can only attach to
                // text carried in the same bundle.
                if (charSequence != null) {
                    builder.text = charSequence

                    val bundleArrayList = bundle.getParcelableArrayList<Bundle>(Caption.KEY_CUSTOM_SPANS)
                    if (bundleArrayList != null) {
                        // Spans are set on a Spannable made from the text. After the loop it
                        // replaces the plain text set above, so the builder ends with the styled
                        // version.
                        val spannableString = SpannableString.valueOf(charSequence) as Spannable
                        var i = 0
                        val size = bundleArrayList.size
                        while (i < size) {
                            val spanBundle = bundleArrayList[i]
                            // A missing START, END or FLAGS reads as 0, while a missing TYPE reads
                            // as -1 and matches no branch. Start and end must lie within the text,
                            // or setSpan throws.
                            val start = spanBundle.getInt(SpanBundleKeys.START)
                            val end = spanBundle.getInt(SpanBundleKeys.END)
                            val flags = spanBundle.getInt(SpanBundleKeys.FLAGS)
                            val type = spanBundle.getInt(SpanBundleKeys.TYPE, -1)
                            // Params are needed for types 1, 2 and 4. There the !! turns a missing
                            // params bundle, or a missing string, into a NullPointerException that
                            // aborts the whole conversion. Type 3 never reads them.
                            val spanBundle2: BaseBundle? = spanBundle.getBundle(SpanBundleKeys.PARAMS)
                            // Unknown span types are skipped.
                            when (type) {
                                1 -> {
                                    // Ruby spans take their annotation text and a position code
                                    // from the params bundle; a missing position reads as 0.
                                    val spanArray = RubySpan(
                                        spanBundle2!!.getString(RubySpan.KEY_TEXT)!!,
                                        spanBundle2.getInt(RubySpan.KEY_POSITION)
                                    )
                                    spannableString.setSpan(spanArray, start, end, flags)
                                }
                                2 -> {
                                    // Emphasis spans read shape, fill and position as ints, each 0
                                    // when its key is absent.
                                    val spanArray = EmphasisSpan(
                                        spanBundle2!!.getInt(EmphasisSpan.KEY_MARK_SHAPE), spanBundle2
                                        .getInt(EmphasisSpan.KEY_MARK_FILL), spanBundle2.getInt(EmphasisSpan.KEY_POSITION)
                                    )
                                    spannableString.setSpan(spanArray, start, end, flags)
                                }
                                3 -> {
                                    spannableString.setSpan(HorizontalInVerticalSpan(), start, end, flags)
                                }
                                4 -> {
                                    // A voice span needs a name string; unlike the int keys, a
                                    // missing name is fatal through the !! below.
                                    val fontFamily = spanBundle2!!.getString(
                                        VoiceSpan.KEY_NAME
                                    )
                                    spannableString.setSpan(
                                        VoiceSpan(
                                            fontFamily!!
                                        ), start, end, flags
                                    )
                                }
                            }
                            i++
                        }
                        // Assigned once after all spans, and only when a span list exists. With an
                        // empty list the builder gets a span-free Spannable of the same text.
                        builder.text = spannableString
                    }
                }

                // Both alignments reuse one variable, but each value is stored before the next
                // read, so each builder field gets its own key's value.
                var alignment = bundle.getSerializable(Caption.KEY_TEXT_ALIGNMENT) as Layout.Alignment?
                if (alignment != null) {
                    builder.textAlignment = alignment
                }
                alignment = bundle.getSerializable(Caption.KEY_MULTI_ROW_ALIGNMENT) as Layout.Alignment?
                if (alignment != null) {
                    builder.multiRowAlignment = alignment
                }
                // A parcelled Bitmap wins over raw bytes, which are decoded only when no Bitmap is
                // present. BitmapFactory returns null for data it cannot decode, and that null is
                // stored as the bitmap.
                var bitmap = bundle.getParcelable<Bitmap>(Caption.KEY_BITMAP_PARCELABLE)
                if (bitmap != null) {
                    builder.bitmap = bitmap
                } else {
                    val bitmapBytes = bundle.getByteArray(Caption.KEY_BITMAP_BYTES)
                    if (bitmapBytes != null) {
                        builder.bitmap = BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.size)
                    }
                }
                // Line and its type are copied only as a pair. For example, KEY_LINE = 0.5 without
                // KEY_LINE_TYPE leaves both at the builder's defaults.
                val lineKey = Caption.KEY_LINE
                if (bundle.containsKey(lineKey)) {
                    val lineTypeKey = Caption.KEY_LINE_TYPE
                    if (bundle.containsKey(lineTypeKey)) {
                        val line = bundle.getFloat(lineKey)
                        val lineType = bundle.getInt(lineTypeKey)
                        builder.line = line
                        builder.lineType = lineType
                    }
                }
                val lineAnchorKey = Caption.KEY_LINE_ANCHOR
                if (bundle.containsKey(lineAnchorKey)) {
                    builder.lineAnchor = bundle.getInt(lineAnchorKey)
                }
                val positionKey = Caption.KEY_POSITION
                if (bundle.containsKey(positionKey)) {
                    builder.position = bundle.getFloat(positionKey)
                }
                val positionAnchorKey = Caption.KEY_POSITION_ANCHOR
                if (bundle.containsKey(positionAnchorKey)) {
                    builder.positionAnchor = bundle.getInt(positionAnchorKey)
                }
                // Text size follows the same pairing rule as line: both the size key and its type
                // key must be present.
                val textSizeKey = Caption.KEY_TEXT_SIZE
                if (bundle.containsKey(textSizeKey)) {
                    val textSizeTypeKey = Caption.KEY_TEXT_SIZE_TYPE
                    if (bundle.containsKey(textSizeTypeKey)) {
                        builder.textSize = bundle.getFloat(textSizeKey)
                        builder.textSizeType = bundle.getInt(textSizeTypeKey)
                    }
                }
                val sizeKey = Caption.KEY_SIZE
                if (bundle.containsKey(sizeKey)) {
                    builder.size = bundle.getFloat(sizeKey)
                }
                val bitmapHeightKey = Caption.KEY_BITMAP_HEIGHT
                if (bundle.containsKey(bitmapHeightKey)) {
                    builder.bitmapHeight = bundle.getFloat(bitmapHeightKey)
                }
                // Window colour is settled in two steps. A present colour marks it set, then the
                // boolean flag, which defaults to false, clears that mark unless it is true. So a
                // colour without the flag is stored but marked unset, and only a colour plus a
                // true flag ends set.
                val windowColorKey = Caption.KEY_WINDOW_COLOR
                if (bundle.containsKey(windowColorKey)) {
                    builder.windowColor = bundle.getInt(windowColorKey)
                    builder.windowColorSet = true
                }
                if (!bundle.getBoolean(Caption.KEY_WINDOW_COLOR_SET, false)) {
                    builder.windowColorSet = false
                }
                val verticalTypeKey = Caption.KEY_VERTICAL_TYPE
                if (bundle.containsKey(verticalTypeKey)) {
                    builder.verticalType = bundle.getInt(verticalTypeKey)
                }
                val shearDegreesKey = Caption.KEY_SHEAR_DEGREES
                if (bundle.containsKey(shearDegreesKey)) {
                    builder.shearDegrees = bundle.getFloat(shearDegreesKey)
                }
                // Builder fields are independent, so the order of the blocks above matters only
                // for the text being replaced by its spanned form.
                return builder.build()
            }
        }
    }

    /**
     * Ignores _class; the argument must be a Playback.Listener, which is told the first frame has
     * been rendered.
     */
    override fun invoke(listener: Any) {
        (listener as Playback.Listener).onRenderedFirstFrame()
    }

    override fun newUuid(): String {
        return UuidProviderKt.generateUuid()
    }
}
