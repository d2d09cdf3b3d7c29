// Tests' view of a screen as a phone shows it: each shown view's class, id, place and size, what looks
// wrong with it, and a picture of the screen.
package tv.milevex.host

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File

object LayoutDump {
    /**
     * One line per shown view under [root], indented by depth: class, id, place and size on the screen,
     * its text, and the faults [faults] finds.
     */
    fun dump(root: View): String {
        val out = StringBuilder()
        fun walk(view: View, depth: Int) {
            if (view.visibility != View.VISIBLE) return
            val place = place(view)
            out.append("  ".repeat(depth)).append(view.javaClass.simpleName).append(' ').append(name(view))
                .append(" [${place.left},${place.top} ${place.width()}x${place.height()}]")
            (view as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { out.append(" \"").append(it).append('"') }
            fault(view, screen(root))?.let { out.append("  <- ").append(it) }
            out.append('\n')
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i), depth + 1)
        }
        walk(root, 0)
        return out.toString()
    }

    /** The shown controls and texts under [root] that have no width or height, or lie partly off the screen. */
    fun faults(root: View): List<String> {
        val out = mutableListOf<String>()
        fun walk(view: View) {
            if (view.visibility != View.VISIBLE) return
            fault(view, screen(root))?.let { out += "${view.javaClass.simpleName} ${name(view)}: $it" }
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(root)
        return out
    }

    /** A picture of [root] as drawn, saved as a PNG at [file]. */
    fun picture(root: View, file: File) {
        val bitmap = Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** [view]'s rectangle on the screen. */
    fun place(view: View): Rect {
        val at = IntArray(2)
        view.getLocationOnScreen(at)
        return Rect(at[0], at[1], at[0] + view.width, at[1] + view.height)
    }

    private fun screen(root: View) = place(root.rootView)

    /**
     * What is wrong with [view], a control or text (a container is judged by what it holds): no width or height,
     * cut away by its containers, or lying off the screen where no container scrolls it in.
     */
    private fun fault(view: View, screen: Rect): String? {
        if (view is ViewGroup) return null
        val place = place(view)
        return when {
            place.width() <= 0 || place.height() <= 0 || !view.getGlobalVisibleRect(Rect()) -> "0 px"
            !screen.contains(place) && !scrolled(view) -> "off the screen"
            else -> null
        }
    }

    private fun scrolled(view: View) = generateSequence(view.parent as? View) { it.parent as? View }
        .any { it.canScrollHorizontally(1) || it.canScrollHorizontally(-1) || it.canScrollVertically(1) || it.canScrollVertically(-1) }

    private fun name(view: View) =
        if (view.id == View.NO_ID) "-" else runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault("#${view.id}")
}
