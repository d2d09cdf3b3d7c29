package com.veltavo.player.ui.core.view

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewGroup.LayoutParams
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.children
import com.veltavo.player.extension.activity

/**
 *
 * This class manages a full screen dialog where the player is being hosted.
 *
 * It also overrides the system bars visibility to ensure they are hidden and interactable
 *
 * [FullScreenPlayerDialog]'s subclasses are responsible for using the correct Window and for the proper Dialog release
 * @property context Context
 * @property backPressedCallback The callback to be triggered at [notifyBackPressed]
 * @property parentPlayerContainerView [ParentPlayerContainerView] to instantiate the hole playerView into a dialog
 * @property originalSystemBarsVisibility The original system bars visibility before the override
 * @property originalSystemBarsBehaviour Same as above for the system bars behaviour
 */
internal abstract class FullScreenPlayerDialog(
    private val context: Context,
    private val backPressedCallback: () -> Unit
) {

    abstract fun getWindow(): Window?

    /**
     * To control if this dialog is open
     */
    var isOpen: Boolean = false
        private set

    /**
     * Only read after open sets it; close is guarded by isOpen.
     */
    private lateinit var parentPlayerContainerView: ParentPlayerContainerView

    /**
     *  The root view to instantiate the hole playerView into a dialog
     */
    val rootView: FrameLayout = FrameLayout(context).apply {
        setBackgroundColor(Color.BLACK)
    }

    private val placeHolderView = View(context)

    private var originalSystemBarsVisibility: Boolean? = null

    private var originalSystemBarsBehaviour: Int? = null

    private val originalChildrenLayoutParams = mutableMapOf<Int, LayoutParams?>()

    abstract fun openInternal()

    abstract fun closeInternal()

    abstract fun releaseInternal()

    /**
     * To be called when the device back is pressed
     */
    fun notifyBackPressed() {
        backPressedCallback.invoke()
    }

    /**
     * Override system bars, replace the [parentPlayerContainerView] by [placeHolderView] and trigger [openInternal]
     * @param parentPlayerContainerView ParentPlayerContainerView
     */
    fun open(parentPlayerContainerView: ParentPlayerContainerView) {
        // Returning here leaves isOpen false, so a later close does nothing.
        if (context.activity()?.isFinishing == true) {
            return
        }
        // openInternal runs first, so the bars are changed on whatever window it leaves in place;
        // a null window skips the bar changes but the views still move.
        openInternal()
        getWindow()?.let { hideSystemBars(it) }

        this.parentPlayerContainerView = parentPlayerContainerView
        replacePlayerViewWithPlaceHolderView()

        isOpen = true
    }

    /**
     * Revert the changes made from the [open] operation, replace [placeHolderView]by the [parentPlayerContainerView]
     * and trigger [closeInternal]
     */
    fun close() {
        // A no-op unless open succeeded, so release can call it whether or not the dialog was ever
        // opened.
        if (!isOpen) {
            return
        }

        restorePlayerView()
        getWindow()?.let { restoreSystemBars(it) }

        isOpen = false

        // Views and bars are restored even while the activity is finishing; only closeInternal is
        // skipped then.
        if (context.activity()?.isFinishing == true || context.activity()?.isDestroyed == true) {
            return
        }
        closeInternal()
    }

    /**
     * It should be called at the player release
     */
    fun release() {
        close()
        releaseInternal()
    }

    /**
     * Override the system bars visibility to ensure they are hidden and interactable
     */
    @Suppress("deprecation")
    private fun hideSystemBars(window: Window) {
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_FULLSCREEN
            or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)

        // Make sure cutout is used when available
        if (Build.VERSION.SDK_INT >= 28) {
            window.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }

        // Let the window extend outside the screen bounds
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)

        val insetsController = WindowCompat.getInsetsController(
            window,
            window.decorView
        )

        // Captured before hide() and null when the decor view has no root insets yet;
        // restoreSystemBars then leaves the bars hidden.
        originalSystemBarsVisibility = ViewCompat.getRootWindowInsets(window.decorView)
            ?.isVisible(WindowInsetsCompat.Type.systemBars())

        originalSystemBarsBehaviour = insetsController.systemBarsBehavior
        // Hidden bars reappear briefly on a swipe and then hide again.
        insetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE

        insetsController.hide(WindowInsetsCompat.Type.systemBars())
    }

    /**
     * Cache all children from the [parentPlayerContainerView], then add them into the [rootView] of the dialog
     */
    private fun replacePlayerViewWithPlaceHolderView() {
        // Copied to a list first, because removing views while walking the live children would
        // skip some.
        parentPlayerContainerView.children.toList().forEach {
            // Keyed by hashCode, so two children with equal hash codes share one saved entry and
            // the later one wins.
            originalChildrenLayoutParams[it.hashCode()] = it.layoutParams
            parentPlayerContainerView.removeView(it)
            rootView.addView(it, LayoutParams(MATCH_PARENT, MATCH_PARENT))
        }

        // The placeholder takes the container's current pixel size so the layout keeps its space;
        // before the first layout this is 0x0.
        parentPlayerContainerView.addView(
            placeHolderView,
            LayoutParams(
                parentPlayerContainerView.width,
                parentPlayerContainerView.height
            )
        )
    }

    /**
     * Traverse through [rootView] to restore the children into [parentPlayerContainerView]
     */
    private fun restorePlayerView() {
        parentPlayerContainerView.removeView(placeHolderView)

        rootView.children.toList().forEach {
            rootView.removeView(it)
            parentPlayerContainerView.addView(it, originalChildrenLayoutParams[it.hashCode()])
        }

        originalChildrenLayoutParams.clear()
    }

    /**
     * To restore the system bars visibility and behaviour
     */
    private fun restoreSystemBars(window: Window) {
        val insetsController = WindowCompat.getInsetsController(
            window,
            window.decorView
        )

        originalSystemBarsBehaviour?.let {
            insetsController.systemBarsBehavior = it
        }

        // Bars are shown again only when they were known to be visible; false or unknown leaves
        // them hidden.
        if (originalSystemBarsVisibility == true) {
            insetsController.show(WindowInsetsCompat.Type.systemBars())
        }
    }
}
