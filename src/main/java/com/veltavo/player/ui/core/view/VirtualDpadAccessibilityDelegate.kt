/*
 * Gives a host view five virtual accessibility nodes arranged as a directional pad, and turns
 * screen-reader actions on them into D-pad key codes passed to the constructor callback.
 * getAccessibilityNodeProvider builds the DirectionalNodeProvider lazily, once, and right away
 * sends an accessibility-focused event for the center node. The provider describes the host with
 * all five nodes as children, and each node with fixed bounds, focus and click actions.
 * performAction maps focus on an edge node to its direction and a click on any node to center,
 * then moves accessibility focus back to the center node.
 */
package com.veltavo.player.ui.core.view

import android.graphics.Rect
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import android.view.accessibility.AccessibilityNodeProvider
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.accessibility.AccessibilityNodeProviderCompat

/**
 * For a custom view used for interaction, it provides a fake Dpad for TalkBack users
 * which is used to translate Dpad directions events to key events.
 * Disposition of virtual nodes:
 *
 *   Layout distribution in view:
 *      +---+---+---+
 *      | X | 1 | X |
 *      +---+---+---+
 *      | 2 | 0 | 3 |
 *      +---+---+---+
 *      | X | 4 | X |
 *      +---+---+---+
 */
@Suppress("TooManyFunctions", "MagicNumber")
class VirtualDpadAccessibilityDelegate(
    view: View,
    private val virtualDpadEventCallback: (keyCode: Int) -> Unit
) : AccessibilityDelegateCompat() {
    /**
     * The view whose parent dispatches the events and whose node info is built; it is taken once
     * from the constructor argument.
     */
    private var host: View = view
    /**
     * Stays null until the first getAccessibilityNodeProvider call, which creates it and also
     * sends the first center focus event.
     */
    private var accessibilityNodeProvider: DirectionalNodeProvider? = null

    /**
     * Builds an event whose source is virtual child virtualViewId of host and asks the host's
     * parent to dispatch it; if host has no parent yet, nothing is sent.
     */
    private fun sendAccessibilityEvent(eventType: Int, virtualViewId: Int) {
        val parent = host.parent
        if (parent == null) {
            return
        }
        val e = AccessibilityEvent.obtain()
        if (e != null) {
            e.eventType = eventType
            // The package name falls back to an empty string when the host has no context.
            e.packageName = if (host.context == null) "" else host.context.packageName
            e.setSource(host, virtualViewId)
        }
        parent.requestSendAccessibilityEvent(host, e)
    }

    /**
     * Reports accessibility focus on node 0; it runs when the provider is created and after every
     * focus action.
     */
    fun resetFocusToDPadCenter() {
        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED, CENTRAL_NODE_ID)
    }

    /**
     * Every key code goes only to the callback; no KeyEvent is dispatched to the host view itself.
     */
    private fun simulateKeyPress(keyCode: Int) {
        virtualDpadEventCallback.invoke(keyCode)
    }

    /**
     * Only the first call creates the provider and fires the center focus event; later calls
     * return the same instance without sending it again. The host parameter is not used; the
     * constructor's view is used instead.
     */
    override fun getAccessibilityNodeProvider(host: View): AccessibilityNodeProviderCompat? {
        if (accessibilityNodeProvider == null) {
            accessibilityNodeProvider = DirectionalNodeProvider()
            resetFocusToDPadCenter()
        }
        return accessibilityNodeProvider
    }

    inner class DirectionalNodeProvider: AccessibilityNodeProviderCompat() {
        /**
         * Indexed by node id 0 to 4; init fills all five slots, so no entry is null after
         * construction.
         */
        private val virtualNodeRects = arrayOfNulls<Rect>(VIRTUAL_NODES_COUNT)

        init {
            // Bounds come straight from the constants as screen rectangles, with no density
            // scaling and no offset by the host's position; the center node spans x -5 to -4 and y
            // 4 to 5, one unit each way.
            virtualNodeRects[CENTRAL_NODE_ID] = Rect(
                CENTRAL_NODE_LEFT,
                CENTRAL_NODE_TOP,
                CENTRAL_NODE_RIGHT,
                CENTRAL_NODE_BOTTOM
            )

            virtualNodeRects[UP_NODE_ID] = Rect(
                UP_NODE_LEFT,
                UP_NODE_TOP,
                UP_NODE_RIGHT,
                UP_NODE_BOTTOM
            )

            virtualNodeRects[LEFT_NODE_ID] = Rect(
                LEFT_NODE_LEFT,
                LEFT_NODE_TOP,
                LEFT_NODE_RIGHT,
                LEFT_NODE_BOTTOM
            )

            virtualNodeRects[RIGHT_NODE_ID] = Rect(
                RIGHT_NODE_LEFT,
                RIGHT_NODE_TOP,
                RIGHT_NODE_RIGHT,
                RIGHT_NODE_BOTTOM
            )

            virtualNodeRects[DOWN_NODE_ID] = Rect(
                DOWN_NODE_LEFT,
                DOWN_NODE_TOP,
                DOWN_NODE_RIGHT,
                DOWN_NODE_BOTTOM
            )
        }

        /**
         * For HOST_VIEW_ID it returns the host's own info with children 0 to 4 added; any other id
         * gets a node for that virtual child, and ids outside 0 to 4 get that node without bounds,
         * actions or parent.
         */
        override fun createAccessibilityNodeInfo(virtualViewId: Int): AccessibilityNodeInfoCompat? {
            val info: AccessibilityNodeInfoCompat?
            if (virtualViewId == AccessibilityNodeProvider.HOST_VIEW_ID) {
                info = AccessibilityNodeInfoCompat(AccessibilityNodeInfo.obtain(host))
                for (childNodeId in virtualNodeRects.indices) {
                    info.addChild(host, childNodeId)
                }
            } else {
                // This is another virtual view.
                // Create a node info representing that view and return it.

                info = AccessibilityNodeInfo.obtain(host, virtualViewId)?.let { AccessibilityNodeInfoCompat.wrap(it) }
                // Only ids that index virtualNodeRects get bounds and actions, so this range must
                // match the array size.
                if (virtualViewId in 0 until VIRTUAL_NODES_COUNT) {
                    // Mark the node as focused and enabled.
                    info?.unwrap()?.setFocused(true)
                    info?.unwrap()?.isEnabled = true
                    // Set bounds.
                    info?.unwrap()?.setBoundsInScreen(virtualNodeRects[virtualViewId])
                    // Set parent.
                    info?.mParentVirtualDescendantId = AccessibilityNodeProvider.HOST_VIEW_ID
                    // Links the child back to the host view, so the child sits under the host in
                    // the accessibility tree.
                    info?.unwrap()?.setParent(host)

                    // Add accessibility focus and click actions.
                    info?.addAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS)
                    // Declaring ACTION_CLICK lets clicks reach performAction, where a click on any
                    // node sends DPAD_CENTER.
                    info?.addAction(AccessibilityNodeInfo.ACTION_CLICK)

                    // Mark the node as focusable by screen readers.
                    info?.setScreenReaderFocusable(true)

                    // Set the content description of the node.
                    info?.unwrap()?.contentDescription = "\u0000"
                }
            }

            return info
        }

        /**
         * Returns true for click, focus and clear-focus actions, and false for any other action,
         * which is then reported as unhandled.
         */
        override fun performAction(virtualViewId: Int, action: Int, arguments: Bundle?): Boolean {
            when(action) {
                // The node id is ignored here, so a click on an edge node also sends DPAD_CENTER.
                AccessibilityNodeInfo.ACTION_CLICK -> simulateKeyPress(KeyEvent.KEYCODE_DPAD_CENTER)
                AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS -> {
                    // Focus on the center node (id 0) matches no branch, so it sends no key code
                    // but still runs the reset below.
                    when(virtualViewId) {
                        UP_NODE_ID -> simulateKeyPress(KeyEvent.KEYCODE_DPAD_UP)
                        LEFT_NODE_ID -> simulateKeyPress(KeyEvent.KEYCODE_DPAD_LEFT)
                        RIGHT_NODE_ID -> simulateKeyPress(KeyEvent.KEYCODE_DPAD_RIGHT)
                        DOWN_NODE_ID -> simulateKeyPress(KeyEvent.KEYCODE_DPAD_DOWN)
                    }

                    // After a focus move we always return the focus to the center
                    resetFocusToDPadCenter()
                }
                // Clearing focus sends no key code; it only reports the cleared event for that
                // node.
                AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS -> {
                    sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED, virtualViewId)
                }
                else -> return false
            }
            return true
        }
    }

    /**
     * Each id is also the node's index in virtualNodeRects; VIRTUAL_NODES_COUNT sizes that array
     * and the host's child loop, so it must equal the number of ids.
     */
    companion object {
        const val VIRTUAL_NODES_COUNT = 5
        const val CENTRAL_NODE_ID = 0
        const val UP_NODE_ID = 1
        const val LEFT_NODE_ID = 2
        const val RIGHT_NODE_ID = 3
        const val DOWN_NODE_ID = 4

        /**
         * Each group gives left, top, right and bottom in screen pixels. For example, the up node
         * spans x -6 to -3 and y 1 to 2, so it is 3 wide and 1 tall.
         */
        const val CENTRAL_NODE_LEFT = -5
        const val CENTRAL_NODE_TOP = 4
        const val CENTRAL_NODE_RIGHT = -4
        const val CENTRAL_NODE_BOTTOM = 5

        const val UP_NODE_LEFT = -6
        const val UP_NODE_TOP = 1
        const val UP_NODE_RIGHT = -3
        const val UP_NODE_BOTTOM = 2

        const val LEFT_NODE_LEFT = -8
        const val LEFT_NODE_TOP = 3
        const val LEFT_NODE_RIGHT = -7
        const val LEFT_NODE_BOTTOM = 6

        const val RIGHT_NODE_LEFT = -2
        const val RIGHT_NODE_TOP = 3
        const val RIGHT_NODE_RIGHT = -1
        const val RIGHT_NODE_BOTTOM = 6

        const val DOWN_NODE_LEFT = -6
        const val DOWN_NODE_TOP = 7
        const val DOWN_NODE_RIGHT = -3
        const val DOWN_NODE_BOTTOM = 8
    }
}
