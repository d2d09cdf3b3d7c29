// Tests' view of a screen as a phone shows it: each shown view's class, id, place and size, and what looks
// wrong with it.
package tv.milevex.host

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

object LayoutDump {
    /**
     * One line per shown view under [root], indented by depth: class, id, place and size on the screen,
     * its text, and the faults [faults] finds.
     */
    fun dump(root: View): String {
        val screen = screen(root)
        return shown(root).joinToString("") { (view, depth) ->
            val place = place(view)
            "  ".repeat(depth) + view.javaClass.simpleName + " " + name(view) +
                " [${place.left},${place.top} ${place.width()}x${place.height()}]" +
                ((view as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: "") +
                (fault(view, screen)?.let { "  <- $it" } ?: "") + "\n"
        }
    }

    /** The shown controls and texts under [root] that have no width or height, or lie partly off the screen. */
    fun faults(root: View): List<String> {
        val screen = screen(root)
        return shown(root).mapNotNull { (view, _) -> fault(view, screen)?.let { "${view.javaClass.simpleName} ${name(view)}: $it" } }.toList()
    }

    /** The shown views under [view], each with its depth, a container before what it holds. */
    private fun shown(view: View, depth: Int = 0): Sequence<Pair<View, Int>> =
        if (view.visibility != View.VISIBLE) emptySequence()
        else sequenceOf(view to depth) + ((view as? ViewGroup)?.let { group ->
            (0 until group.childCount).asSequence().flatMap { shown(group.getChildAt(it), depth + 1) }
        } ?: emptySequence())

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
