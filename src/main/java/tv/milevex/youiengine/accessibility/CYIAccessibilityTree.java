/*
 * Keeps a Java-side mirror of a virtual accessibility node tree for one host view and serves it to
 * the Android accessibility framework. Tree changes are posted through _sendMessage as Message
 * objects and applied one at a time on a lazily started HandlerThread by TreeSyncHandler, under
 * mTreeModifyLock. That handler stores each node as an AccessibilityNodeContainer in mNodesMap,
 * keyed by virtual view id, and keeps each parent's child list sorted by screen bounds. The
 * framework reaches the tree through the NodeProvider returned by getAccessibilityNodeProvider,
 * which hands out copies of stored node infos and turns user actions into native engine calls and
 * accessibility events. The root must be set before children can be linked, because handleAddNode
 * only attaches a node to a parent already in the map; _cleanup stops the thread and zeroes the
 * native pointer.
 */
package tv.milevex.youiengine.accessibility;

import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import tv.milevex.youiengine.CYIActivity;
import tv.milevex.youiengine.CYIThreadUtilities;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.CollectionInfoCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.CollectionItemInfoCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.RangeInfoCompat;
import androidx.core.view.accessibility.AccessibilityNodeProviderCompat;

/**
 * Installs itself as the host's accessibility delegate in the constructor; its only override hands
 * the framework a NodeProvider backed by mNodesMap.
 */
public class CYIAccessibilityTree extends AccessibilityDelegateCompat {
  private static final String LOG_TAG = "CYIAccessibilityTree";

  /**
   * Sentinel for "none" in the focus, hover, override, scroll-request and parent-collection id
   * fields.
   */
  private final static int INVALID_ID = Integer.MIN_VALUE;

  /**
   * Written only on the tree sync thread, while NodeProvider reads it from framework calls on
   * other threads, hence the concurrent map; the root container is stored here as well.
   */
  private final ConcurrentHashMap<Integer, AccessibilityNodeContainer> mNodesMap;
  /**
   * Set by performNormalFocusAction and reset by performClearFocusAction;
   * createAccessibilityNodeInfo uses it to mark one node as accessibility focused.
   */
  private int mCurrentAccessibilityFocusId = INVALID_ID;
  /**
   * Id to focus in place of the one requested; set when focus must move to an off-screen
   * collection item, and consumed by handleNodeScrolled or by the next performFocusOverride.
   */
  private int mFocusIdOverride = INVALID_ID;
  /**
   * Compat scroll action id of the pending user scroll; handleNodeScrolled uses it to pick the
   * first or last visible item, and performScrolling resets it when the engine does not scroll.
   */
  private int mLastRequestedScrollActionId = INVALID_ID;
  /**
   * Type of the last event sendEvent dispatched; used to collapse repeated content-changed events
   * and to tell performFocusAction that the last event was a hover.
   */
  private int mLastSentEvent = 0;
  /**
   * Last hovered id, so the next hover can send HOVER_EXIT for it.
   */
  private int mCurrentHoverId = INVALID_ID;

  /**
   * Passed unchanged as the first argument of every native call; _cleanup sets it to 0.
   */
  private long mNativePointer;
  /**
   * Read under mRootVirtualViewIdLock when the host node is built, and written under it in
   * handleSetRoot.
   */
  private int mRootVirtualViewId;
  /**
   * Started on the first _sendMessage and stopped in _cleanup; all tree changes run on its looper.
   */
  private HandlerThread mTreeSyncThread;
  private TreeSyncHandler mTreeSyncHandler;
  private final Object mRootVirtualViewIdLock;
  private final Object mTreeModifyLock;

  /**
   * View returned by setAccessibilityDelegate; it is the parent and source of every virtual node
   * and the sender of every event.
   */
  private View mHost;
  private NodeProvider mNodeProvider;

  /**
   * The host view comes back from the activity when the delegate is installed, so mHost is valid
   * from construction until _cleanup.
   */
  private CYIAccessibilityTree(CYIActivity activity, long nativePointer) {
    mTreeModifyLock = new Object();
    mRootVirtualViewIdLock = new Object();
    mNodesMap = new ConcurrentHashMap<>();
    mNativePointer = nativePointer;
    mHost = activity.setAccessibilityDelegate(this);
  }

  /**
   * Removes the accessibility delegate, stops the tree sync thread and clears the native pointer.
   *
   * @param activity the activity the delegate was set on, may be null
   */
  private void _cleanup(CYIActivity activity) {
    if (activity != null) {
      activity.setAccessibilityDelegate(null);
    }
    // Looper quit stops the thread without running the messages still queued, and join waits for
    // the message in progress to finish before the pointer below is cleared.
    if (mTreeSyncThread != null) {
      mTreeSyncThread.quit();
      try {
        mTreeSyncThread.join();
      } catch (InterruptedException e) {
        // An interrupted join is only printed; the fields are reset anyway.
        e.printStackTrace();
      }
      // With the thread nulled, a later _sendMessage starts a new thread and handler.
      mTreeSyncThread = null;
      mTreeSyncHandler = null;
    }

    // After this, getAccessibilityNodeProvider no longer creates a provider if none exists yet.
    mNativePointer = 0;
    mHost = null;
  }

  private void _dumpTree() {
    // Holding the modify lock keeps the sync thread from changing child lists during the walk.
    synchronized (mTreeModifyLock) {
      // The count is the whole map, including nodes whose parent was never found.
      Log.d(LOG_TAG, String.format("Accessibility tree of %d element(s):", mNodesMap.size()));
      dumpTreeRecursive(mNodesMap.get(mRootVirtualViewId), 0);
    }
  }

  /**
   * Messages reach a single looper and so are handled in the order they are sent; arg1 is the node
   * id, arg2 the parent id where used, and obj the node info for set-root, add and update.
   */
  private void _sendMessage(int what, int arg1, int arg2, AccessibilityNodeInfoCompat obj) {
    if (mTreeSyncThread == null) {
      mTreeSyncThread = new HandlerThread("AccessibilityTreeSyncThread");
      mTreeSyncThread.start();
      mTreeSyncHandler = new TreeSyncHandler(mTreeSyncThread.getLooper());
    }

    // Message.obtain with the handler as target reuses a pooled message; sendMessage queues it
    // behind earlier changes.
    Message msg = Message.obtain(mTreeSyncHandler, what, arg1, arg2, obj);
    mTreeSyncHandler.sendMessage(msg);
  }


  /**
   * Builds an event from the stored node info of virtualViewId, or returns null with an error log
   * when that id is not in the map.
   */
  private AccessibilityEvent createEvent(int virtualViewId, int eventType) {
    AccessibilityEvent result;
    AccessibilityNodeContainer node = mNodesMap.get(virtualViewId);
    if (node != null) {
      result = AccessibilityEvent.obtain(eventType);

      // Locking the node info keeps copyNodeInfoProperties from changing it while its fields are
      // read.
      synchronized (node.mNodeInfoCompat) {
        result.setChecked(node.mNodeInfoCompat.unwrap().isChecked());
        result.setClassName(node.mNodeInfoCompat.unwrap().getClassName());
        result.setContentDescription(node.mNodeInfoCompat.unwrap().getContentDescription());
        result.setEnabled(node.mNodeInfoCompat.unwrap().isEnabled());
        result.setPackageName(node.mNodeInfoCompat.unwrap().getPackageName());
        result.setPassword(node.mNodeInfoCompat.unwrap().isPassword());
        result.setScrollable(node.mNodeInfoCompat.unwrap().isScrollable());
        // Makes the virtual node, not the host, the event source.
        result.setSource(mHost, virtualViewId);

        // A range is reported as a position out of 100 items: current 0.374 gives index
        // round(37.4) = 37.
        RangeInfoCompat rangeInfo = node.mNodeInfoCompat.getRangeInfo();
        if (rangeInfo != null) {
          result.setItemCount(100);
          result.setCurrentItemIndex(
              Math.round(rangeInfo.getCurrent() * 100.0F));
        }
      }

      // Marks content changes as affecting the whole subtree of the source node.
      if (eventType == AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED) {
        result.setContentChangeTypes(AccessibilityEvent.CONTENT_CHANGE_TYPE_SUBTREE);
      }
    } else {
      Log.e(LOG_TAG, "Failed to create event. Node not in tree. VirtualViewId: " + virtualViewId);
      result = null;
    }

    return result;
  }

  private void dumpTreeNode(int level, AccessibilityNodeContainer node) {
    synchronized (node.mNodeInfoCompat) {
      StringBuilder builder = new StringBuilder();

      // A char array of length level holds NUL characters, each turned into a tab: level 2 gives
      // two tabs.
      builder.append(new String(new char[level]).replace('\0', '\t'))
          .append('#').append(node.mVirtualViewId);

      // The root is stored with parent -1, so it prints as (root).
      if (node.mParentVirtualViewId > 0) {
        builder.append(" ^").append(node.mParentVirtualViewId);
      } else {
        builder.append(" (root)");
      }

      Rect bounds = new Rect();
      node.mNodeInfoCompat.getBoundsInScreen(bounds);
      builder.append(" (").append(bounds.width()).append("x").append(bounds.height())
          .append("x").append(node.mNodeInfoCompat.unwrap().getDrawingOrder()).append(") ")
          .append("@(").append(bounds.centerX()).append(",").append(bounds.centerY()).append(") ")
          .append('V').append(node.isReallyVisibleToUser() ? '+' : '-')
          .append(" A").append(node.mNodeInfoCompat.unwrap().isImportantForAccessibility() ? '+' : '-');

      CharSequence content = node.mNodeInfoCompat.unwrap().getContentDescription();
      if (content != null) {
        builder.append(" description=\"").append(content).append("\"");
      }

      // Text is appended even when null, which prints "null".
      builder.append(" value=\"").append(node.mNodeInfoCompat.getText()).append("\"");

      Log.d(LOG_TAG, builder.toString());
    }
  }

  /**
   * Depth-first, parent before children, children in their bounds order in mChildren.
   */
  private void dumpTreeRecursive(AccessibilityNodeContainer node, int level) {
    if (node != null) {
      dumpTreeNode(level, node);

      if (node.mChildren != null) {
        for (AccessibilityNodeContainer child : node.mChildren) {
          dumpTreeRecursive(child, level + 1);
        }
      }
    }
  }

  /**
   * Events go out only while touch exploration is enabled, per CYIAccessibilityUtilities.
   */
  private void sendEvent(int virtualViewId, int eventType) {
    if (CYIAccessibilityUtilities.isTouchExplorationEnabled()) {
      boolean sendEvent = true;
      if (eventType == AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED) {
        // Do not send too many events.
        sendEvent = mLastSentEvent != AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED;
      }
      // A content-changed event right after another content-changed event is dropped; for example
      // two end-of-batch messages in a row produce one event, but any other event in between lets
      // the next one through.
      if (sendEvent) {
        // Recorded before createEvent, so the type counts as sent even if the node is missing.
        mLastSentEvent = eventType;

        AccessibilityEvent event = createEvent(virtualViewId, eventType);
        if (event != null) {
          // The event is passed up through the host's parent, as the framework expects from a
          // view.
          mHost.getParent().requestSendAccessibilityEvent(mHost, event);
        }
      }
    }
  }

  /**
   * Creates the provider only while mHost is set; once created, the same provider is returned on
   * every call, even after _cleanup.
   */
  @Override
  public AccessibilityNodeProviderCompat getAccessibilityNodeProvider(View host) {
    if (mHost != null && mNodeProvider == null) {
      mNodeProvider = new NodeProvider();
    }

    return mNodeProvider;
  }


  /**
   * One virtual node: its id, parent id, nearest ancestor collection id, ordered children, text
   * selection iterator and 2D flag. Being an inner class, it reads mNodesMap, mHost and
   * mNativePointer of the tree.
   */
  public class AccessibilityNodeContainer {
    public int mVirtualViewId;
    /**
     * Set by isNode2DScrollable on add and update: true only for collections with more than one
     * row and more than one column.
     */
    public boolean mIs2DScrollable;
    public int mParentVirtualViewId;
    /**
     * Id of the nearest ancestor whose node info has collection info, passed down from parent to
     * child in handleAddNode; INVALID_ID when there is none.
     */
    public int mParentCollectionVirtualViewId;
    public AccessibilityNodeInfoCompat mNodeInfoCompat;
    /**
     * Null until the first child is added; kept sorted by compareBounds through ensureChildOrder.
     */
    public List<AccessibilityNodeContainer> mChildren;
    /**
     * Exists only while the node has non-empty text; update creates, refreshes or drops it.
     */
    public CYIAccessibilityTextIterator mCurrentTextSelectionIterator;


    public AccessibilityNodeContainer(int virtualViewId, int parentVirtualViewId,
        AccessibilityNodeInfoCompat nodeInfoCompat) {
      mVirtualViewId = virtualViewId;
      mParentVirtualViewId = parentVirtualViewId;
      mParentCollectionVirtualViewId = INVALID_ID;
      mNodeInfoCompat = nodeInfoCompat;
      mChildren = null;

      CharSequence text = nodeInfoCompat.getText();
      if (text != null && text.length() > 0) {
        mCurrentTextSelectionIterator = new CYIAccessibilityTextIterator(text);
      } else {
        mCurrentTextSelectionIterator = null;
      }
    }

    /**
     * Equality is by virtual view id alone, so indexOf, contains and remove on child lists match a
     * container with the same id even if it is a different object.
     */
    @Override public boolean equals(Object o) {
      if (this == o) {
        return true;
      }
      if (o == null || getClass() != o.getClass()) {
        return false;
      }

      AccessibilityNodeContainer that = (AccessibilityNodeContainer) o;
      return mVirtualViewId == that.mVirtualViewId;
    }

    /**
     * Moves the given child to the last position in the children vector, then moves it back
     * before the children it should come after by their bounds.
     *
     * @param node the child to put at its proper position in the children vector
     */
    private void ensureChildOrder(AccessibilityNodeContainer node) {
      // With fewer than two children there is nothing to sort.
      int numberOfChildren = mChildren.size();
      if (numberOfChildren >= 2) {
        int indexOfNode = mChildren.indexOf(node);
        if (indexOfNode != -1) {
          // If the node is not at the last position, move it there.
          if (indexOfNode != numberOfChildren - 1) {
            // Moving the node to the end makes the backward pass below a single insertion step.
            mChildren.remove(indexOfNode);
            mChildren.add(node);
          }

          // Here we assume the nodes already there are at the proper position, and simply check
          // whether the new node should be moved before some of the other children.
          int i = numberOfChildren - 1;
          // Swaps the node backward while its predecessor sorts after it. Example: children A
          // (left 0) and B (left 200), with new N (left 100) appended, rows overlapping: B vs N
          // gives 100 > 0, so swap to A, N, B; A vs N gives -100, so stop with i = 1.
          for ( ; i > 0; i--) {
            AccessibilityNodeContainer node1 = mChildren.get(i);
            AccessibilityNodeContainer node2 = mChildren.get(i - 1);

            if (compareBounds(node2, node1) > 0) {
              mChildren.set(i, node2);
              mChildren.set(i - 1, node1);
            } else {
              // Stop as soon as we find out the right place to put the new node into.
              break;
            }
          }

          // The framework keeps its own child id list in the node info, so when the position
          // changed, children from the lower of the old and new index onward are removed and
          // re-added in mChildren order; in the example, start is 1, and N then B are re-added.
          if (indexOfNode != i) {
            // The position changed, so the node info's children are re-added in the new order
            // from this point onwards.
            int startSetChild = indexOfNode < i ? indexOfNode : i;
            // The removal uses the platform removeChild(View, int) on the unwrapped info, and the
            // re-adding goes through the compat addChild.
            if (mNodeInfoCompat != null) {
              for (int child = startSetChild; child < numberOfChildren; child++) {
                AccessibilityNodeInfoCompat childNodeContainer = mNodeInfoCompat;
                View host = mHost;
                int childVirtualViewId = mChildren.get(child).mVirtualViewId;
                childNodeContainer.unwrap().removeChild(host, childVirtualViewId);
              }
              // Re-added only after all removals, so the trailing ids end up in the new order.
              for (int child = startSetChild; child < numberOfChildren; child++) {
                AccessibilityNodeInfoCompat childNodeContainer = mNodeInfoCompat;
                View host = mHost;
                childNodeContainer.addChild(host, mChildren.get(child).mVirtualViewId);
              }
            }
          }
        }
      }
    }

    private int compareBounds(AccessibilityNodeContainer nodeInfo1,
        AccessibilityNodeContainer nodeInfo2) {
      // Negative means nodeInfo1 sorts before nodeInfo2; a null on either side sorts first.
      if (nodeInfo1 == null || nodeInfo2 == null) {
        return -1;
      }

      Rect bounds1 = new Rect();
      Rect bounds2 = new Rect();

      // Both rects are the stored screen bounds, offset by the host position when the node was
      // added.
      nodeInfo1.mNodeInfoCompat.getBoundsInScreen(bounds1);
      nodeInfo2.mNodeInfoCompat.getBoundsInScreen(bounds2);

      // Stacking context detection.
      if (bounds1.bottom - bounds2.top <= 0) {
        // Nodes in separate rows sort top to bottom: node1 (0,0)-(100,50) and node2
        // (0,60)-(100,110) give 50 - 60 <= 0, so node1 comes first.
        return -1;
      }
      if (bounds1.top - bounds2.bottom >= 0) {
        return 1;
      }

      // First order the nodes with their relative position.
      int comparison = bounds1.left - bounds2.left;
      // Overlapping rows sort by left edge, then by top edge: left 200 against left 100 gives
      // +100, so node1 goes after.
      if (comparison != 0) {
        return comparison;
      }
      comparison = bounds1.top - bounds2.top;
      if (comparison != 0) {
        return comparison;
      }

      // Second order the node with their dimension.
      comparison = bounds1.height() - bounds2.height();
      // Equal origins put the larger node first: heights 80 and 40 give -(40), so the taller node1
      // comes first; widths are compared the same way after that.
      if (comparison != 0) {
        return -comparison;
      }
      comparison = bounds1.width() - bounds2.width();
      if (comparison != 0) {
        return -comparison;
      }

      // Identical bounds give -1, so the pass in ensureChildOrder stops and the node stays after
      // the nodes already there.
      return -1;
    }

    /**
     * Called on a collection container with a focused descendant; it returns an adjacent item only
     * if that item is off-screen, preferring the next one with ACTION_SCROLL_FORWARD, then the
     * previous one with ACTION_SCROLL_BACKWARD, else (null, -1).
     */
    private Pair<AccessibilityNodeContainer, Integer>
    getNextFocusableChildInCollectionAndDirection(AccessibilityNodeContainer child) {
      Pair<AccessibilityNodeContainer, AccessibilityNodeContainer> neighbours =
          getNeighbourChildrenInCollection(child);

      AccessibilityNodeContainer next = neighbours.first;
      if (next != null && !next.isReallyVisibleToUser()) {
        return new Pair<>(next, AccessibilityNodeInfo.ACTION_SCROLL_FORWARD);
      }

      AccessibilityNodeContainer previous = neighbours.second;
      if (previous != null && !previous.isReallyVisibleToUser()) {
        return new Pair<>(previous, AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD);
      }

      return new Pair<>(null, -1);
    }

    private Pair<AccessibilityNodeContainer, AccessibilityNodeContainer>
    getNeighbourChildrenInCollection(AccessibilityNodeContainer child) {
      // Only a container whose own node info has collection info has neighbours.
      if (mNodeInfoCompat.getCollectionInfo() == null) {
        return new Pair<>(null, null);
      }

      // Neighbours are the leaf items of the direct children on either side: at index 0 the
      // previous one is null, and at the last index the next one is null.
      int childIndex = child.getCollectionItemIndex();
      AccessibilityNodeContainer previousChild = childIndex - 1 >= 0 ?
          mChildren.get(childIndex - 1).getCollectionItem() : null;
      AccessibilityNodeContainer nextChild = childIndex + 1 < mChildren.size() ?
          mChildren.get(childIndex + 1).getCollectionItem() : null;

      // The pair is ordered (next, previous).
      return new Pair<>(nextChild, previousChild);
    }

    /**
     * Scans direct children in sorted order and returns the leaf of the first one the native
     * engine reports visible, or null.
     */
    private AccessibilityNodeContainer getFirstVisibleItemInCollection() {
      AccessibilityNodeContainer firstVisibleChild = null;
      for (AccessibilityNodeContainer child : mChildren) {
        AccessibilityNodeContainer collectionItem = child.getCollectionItem();
        if (collectionItem.isReallyVisibleToUser()) {
          firstVisibleChild = collectionItem;
          break;
        }
      }

      return firstVisibleChild;
    }

    /**
     * Same as the forward scan, walking from the end of the child list.
     */
    private AccessibilityNodeContainer getLastVisibleItemInCollection() {
      AccessibilityNodeContainer lastVisibleChild = null;
      ListIterator<AccessibilityNodeContainer> listIterator =
          mChildren.listIterator(mChildren.size());
      while (listIterator.hasPrevious()) {
        AccessibilityNodeContainer collectionItem = listIterator.previous().getCollectionItem();
        if (collectionItem.isReallyVisibleToUser()) {
          lastVisibleChild = collectionItem;
          break;
        }
      }

      return lastVisibleChild;
    }

    private AccessibilityNodeContainer getParentCollection() {
      // Returns null when no node is stored under the recorded id.
      return mNodesMap.get(mParentCollectionVirtualViewId);
    }

    /**
     * Returns the first actual item of the selected collection. This goes down by always selecting
     * the first child until it reaches a node without children.
     *
     * @return the first actual item in the collection
     */
    private AccessibilityNodeContainer getCollectionItem() {
      AccessibilityNodeContainer currentContainer = this;
      // A container without children is its own item.
      while (currentContainer.mChildren != null && currentContainer.mChildren.size() > 0) {
        currentContainer = currentContainer.mChildren.get(0);
      }

      return currentContainer;
    }

    /**
     * Returns the index of this accessibility node container as if it were part of a collection.
     *
     * @return the collection item index of the container
     */
    private int getCollectionItemIndex() {
      // Walks up parent ids from this node until it reaches a direct child of the collection, and
      // returns that child's index. For leaf L in cell C of collection P, L is not in P's
      // children, C is, so C's index is returned.
      AccessibilityNodeContainer parent = getParentCollection();

      // From the child trigger the search to find a child that belongs to the collection.
      AccessibilityNodeContainer resultNode = this;
      while (resultNode != null && !parent.mChildren.contains(resultNode)) {
        resultNode = mNodesMap.get(resultNode.mParentVirtualViewId);
      }

      // If the walk runs out of ancestors, resultNode is null and indexOf returns -1.
      return parent.mChildren.indexOf(resultNode);
    }

    /**
     * Updates this AccessibilityNodeContainer from the node info it wraps.
     */
    private void update() {
      // Keeps an existing iterator and gives it the new text, creates one when text appears, and
      // drops it when the text becomes empty; handleUpdateNode calls this after copying new
      // properties.
      CharSequence text = mNodeInfoCompat.getText();
      if (text != null && text.length() > 0) {
        if (mCurrentTextSelectionIterator == null) {
          mCurrentTextSelectionIterator = new CYIAccessibilityTextIterator(text);
        } else {
          mCurrentTextSelectionIterator.setText(text);
        }
      } else {
        mCurrentTextSelectionIterator = null;
      }
    }

    public boolean isReallyVisibleToUser() {
      // Asks the native engine on every call; nothing is cached, and the call runs on the calling
      // thread.
      return nativeIsNodeReallyVisibleToUser(mNativePointer, mVirtualViewId);
    }
  }

  /**
   * Native entry points all take mNativePointer first; NodeProvider posts the click, long-click,
   * focus and progress calls to the engine main thread, and runs increment and decrement there
   * synchronously to get their results.
   */
  private native void nativeClickVirtualView(long nativePointer, int virtualViewIdToClick);

  private native void nativeLongClickVirtualView(long nativePointer, int virtualViewIdToLongClick);

  private native void nativeSetAccessibilityFocus(long nativePointer, int virtualViewIdToFocus);

  private native boolean nativeIncrementVirtualView(long nativePointer, int virtualViewIdToIncrement);

  private native boolean nativeDecrementVirtualView(long nativePointer, int virtualViewIdToDecrement);

  private native void nativeSetVirtualViewProgress(long nativePointer, int virtualViewIdToSetProgress, float progress);

  private native boolean nativeIsNodeReallyVisibleToUser(long nativePointer, int virtualViewIdToCheck);

  /**
   * Applies queued tree changes on the sync thread's looper; each message is handled entirely
   * under mTreeModifyLock.
   */
  public class TreeSyncHandler extends Handler {
    /**
     * The what codes used with _sendMessage; handleMessage dispatches on them.
     */
    private static final int MESSAGE_SET_ROOT = 0;
    private static final int MESSAGE_SET_ACCESSIBILITY_HOVER = 1;
    private static final int MESSAGE_SET_ACCESSIBILITY_FOCUS = 2;
    private static final int MESSAGE_SET_NAVIGATION_FOCUS = 3;
    private static final int MESSAGE_CLEAR_ACCESSIBILITY_FOCUS = 4;
    private static final int MESSAGE_CLEAR_NAVIGATION_FOCUS = 5;
    private static final int MESSAGE_UPDATE_FOCUS_ROOT = 6;
    private static final int MESSAGE_ADD_NODE = 7;
    private static final int MESSAGE_REMOVE_NODE = 8;
    private static final int MESSAGE_UPDATE_NODE = 9;
    private static final int MESSAGE_START_BATCH = 10;
    private static final int MESSAGE_END_BATCH = 11;
    private static final int MESSAGE_NODE_SCROLLED = 12;
    private static final int MESSAGE_SCENE_STAGED = 13;


    public TreeSyncHandler(Looper looper) {
      super(looper);
    }

    /**
     * Copies interesting properties of the source node to the destination node.
     *
     * @param sourceNodeInfo the container to copy the interesting properties from
     * @param destinationNodeInfo the container to set the properties to
     */
    private void copyNodeInfoProperties(AccessibilityNodeInfoCompat sourceNodeInfo, AccessibilityNodeInfoCompat
        destinationNodeInfo) {
      // Stored bounds are the incoming bounds shifted by the host's screen position: a host at
      // (0,100) turns (10,20)-(50,60) into (10,120)-(50,160).
      Rect bounds = new Rect();
      sourceNodeInfo.getBoundsInScreen(bounds);
      updateScreenRectForHostPosition(bounds);
      destinationNodeInfo.unwrap().setBoundsInScreen(bounds);

      AccessibilityNodeInfo sourceInfo = sourceNodeInfo.unwrap();
      AccessibilityNodeInfo destinationInfo = destinationNodeInfo.unwrap();

      destinationInfo.setCheckable(sourceInfo.isCheckable());
      destinationInfo.setChecked(sourceInfo.isChecked());

      destinationNodeInfo.setClassName(sourceInfo.getClassName());
      destinationInfo.setClickable(sourceInfo.isClickable());
      destinationInfo.setContentDescription(sourceInfo.getContentDescription());
      destinationInfo.setDrawingOrder(sourceInfo.getDrawingOrder());
      destinationInfo.setEditable(sourceInfo.isEditable());
      destinationInfo.setEnabled(sourceInfo.isEnabled());
      destinationInfo.setFocusable(sourceInfo.isFocusable());
      destinationInfo.setFocused(sourceInfo.isFocused());
      destinationNodeInfo.setHintText(sourceNodeInfo.getHintText());
      destinationInfo.setImportantForAccessibility(sourceInfo.isImportantForAccessibility());
      destinationInfo.setInputType(sourceInfo.getInputType());
      destinationInfo.setMaxTextLength(sourceInfo.getMaxTextLength());
      destinationInfo.setMultiLine(sourceInfo.isMultiLine());
      destinationInfo.setPackageName(sourceInfo.getPackageName());
      destinationInfo.setPassword(sourceInfo.isPassword());

      // The role description travels in the extras bundle under this key; a missing one is copied
      // as null.
      final String roleDescriptionKey = "AccessibilityNodeInfo.roleDescription";
      CharSequence roleDescription =
          sourceInfo.getExtras().getCharSequence(roleDescriptionKey);
      destinationInfo.getExtras().putCharSequence(roleDescriptionKey, roleDescription);

      destinationNodeInfo.setScreenReaderFocusable(sourceNodeInfo.isScreenReaderFocusable());
      destinationInfo.setScrollable(sourceInfo.isScrollable());
      destinationInfo.setSelected(sourceInfo.isSelected());
      destinationNodeInfo.setStateDescription(sourceNodeInfo.getStateDescription());
      destinationInfo.setText(sourceNodeInfo.getText());
      destinationInfo.setTextSelection(sourceInfo.getTextSelectionStart(),
          sourceInfo.getTextSelectionEnd());
      destinationNodeInfo.setTooltipText(sourceNodeInfo.getTooltipText());
      destinationNodeInfo.setVisibleToUser(sourceInfo.isVisibleToUser());

      // Each source action is added to the destination's action list.
      for (AccessibilityActionCompat action : (ArrayList<AccessibilityActionCompat>) sourceNodeInfo.getActionList()) {
        destinationNodeInfo.addAction(action);
      }

      // A new collection info is built from rows, columns and the hierarchical flag, so the stored
      // node holds its own object; a source without one clears it in the destination.
      CollectionInfoCompat collectionInfo = sourceNodeInfo.getCollectionInfo();
      CollectionInfoCompat permanentCollectionInfo = null;
      if (collectionInfo != null) {
        CollectionInfoCompat originalCollectionInfo = collectionInfo;
        permanentCollectionInfo = CollectionInfoCompat.obtain(
            originalCollectionInfo.getRowCount(),
            originalCollectionInfo.getColumnCount(),
            originalCollectionInfo.isHierarchical());
      }
      destinationNodeInfo.setCollectionInfo(permanentCollectionInfo);

      // Item info is read only when the platform node has one, and is rebuilt from its row and
      // column indices and spans with the heading flag false.
      AccessibilityNodeInfo.CollectionItemInfo sourceCollectionItemInfo =
          sourceInfo.getCollectionItemInfo();
      CollectionItemInfoCompat collectionItemInfo =
          sourceCollectionItemInfo != null ? sourceNodeInfo.getCollectionItemInfo() : null;
      CollectionItemInfoCompat permanentCollectionItemInfo = null;
      if (collectionItemInfo != null) {
        CollectionItemInfoCompat originalItemInfo = collectionItemInfo;
        permanentCollectionItemInfo = CollectionItemInfoCompat.obtain(
                originalItemInfo.getRowIndex(),
                originalItemInfo.getRowSpan(),
                originalItemInfo.getColumnIndex(),
                originalItemInfo.getColumnSpan(),
                false);
      }
      destinationNodeInfo.setCollectionItemInfo(permanentCollectionItemInfo);


      // Range info is copied only when the source has one, as a new object with the same type,
      // min, max and current values.
      RangeInfoCompat rangeInfo = sourceNodeInfo.getRangeInfo();
      if (rangeInfo != null) {
        RangeInfoCompat originalInfo = rangeInfo;
        destinationNodeInfo.setRangeInfo(RangeInfoCompat.obtain(originalInfo
            .getType(), originalInfo.getMin(), originalInfo.getMax(), originalInfo
            .getCurrent()));
      }
    }

    /**
     * Removes any container stored under the new root id and stores a fresh one with parent -1,
     * attached directly to the host view.
     */
    private void handleSetRoot(int virtualViewId, AccessibilityNodeInfoCompat nodeInfo) {
      synchronized (mRootVirtualViewIdLock) {
        mRootVirtualViewId = virtualViewId;
        mNodesMap.remove(mRootVirtualViewId);
        synchronized (nodeInfo) {
          View parentView = mHost;

          // -1 marks the host itself as the parent, not a virtual node.
          nodeInfo.mParentVirtualDescendantId = -1;
          nodeInfo.unwrap().setParent(parentView);
        }
        mNodesMap.put(mRootVirtualViewId, new AccessibilityNodeContainer(mRootVirtualViewId,
                -1,
                nodeInfo));
      }
    }

    private void handleSetAccessibilityHover(int virtualViewId) {
      // Hovering 5 then 7 sends HOVER_ENTER for 7 and then HOVER_EXIT for 5; the first hover sends
      // no exit.
      int previousHoverId = mCurrentHoverId;
      mCurrentHoverId = virtualViewId;

      // Send the HOVER event.
      sendEvent(mCurrentHoverId, AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
      // Send the previous HOVER-EXIT event.
      if (previousHoverId != INVALID_ID) {
        sendEvent(previousHoverId, AccessibilityEvent.TYPE_VIEW_HOVER_EXIT);
      }
    }

    /**
     * Sends the same hover events and does not change mCurrentAccessibilityFocusId.
     */
    private void handleSetAccessibilityFocus(int virtualViewId) {
      // An ACCESSIBILITY_FOCUS is also a HOVER enter.
      handleSetAccessibilityHover(virtualViewId);
    }

    private void handleSetNavigationFocus(int virtualViewId) {
      // Only do something if it's a new focus.
      if (virtualViewId != mCurrentAccessibilityFocusId) {
        // Skips the FOCUSED event when the id already holds accessibility focus.
        sendEvent(virtualViewId, AccessibilityEvent.TYPE_VIEW_FOCUSED);
      }
    }

    private void handleClearNavigationFocus(int virtualViewId) {
      sendEvent(virtualViewId, AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED);
    }

    private void handleAddNode(int virtualViewId, int parentVirtualViewId, AccessibilityNodeInfoCompat
        nodeInfo) {
      // Incoming bounds are host-relative and are stored as screen coordinates.
      Rect bounds = new Rect();
      nodeInfo.getBoundsInScreen(bounds);
      updateScreenRectForHostPosition(bounds);
      nodeInfo.unwrap().setBoundsInScreen(bounds);

      View parentView = mHost;

      // The parent is set on both the compat field and the platform info, so the framework sees
      // this node as a child of parentVirtualViewId under the host.
      nodeInfo.mParentVirtualDescendantId = parentVirtualViewId;
      nodeInfo.unwrap().setParent(parentView, parentVirtualViewId);

      AccessibilityNodeContainer childNodeContainer = new AccessibilityNodeContainer
          (virtualViewId, parentVirtualViewId,
              nodeInfo);

      // If the parent is not in the map yet, the node is still stored below but is not linked into
      // any child list.
      AccessibilityNodeContainer parentNodeContainer = mNodesMap.get(parentVirtualViewId);
      // Parent node info is locked while its child id list changes, to match readers that lock it.
      if (parentNodeContainer != null) {
        synchronized (parentNodeContainer.mNodeInfoCompat) {
          AccessibilityNodeInfoCompat childNodeInfo = parentNodeContainer.mNodeInfoCompat;
          View host = mHost;

          childNodeInfo.addChild(host, virtualViewId);
        }

        // A parent's child list exists only from its first child on.
        if (parentNodeContainer.mChildren == null) {
          parentNodeContainer.mChildren = new ArrayList<>();
        }

        // Add the child to the ordered list of children.
        parentNodeContainer.mChildren.add(childNodeContainer);

        // Once that node is added, make sure it's at the proper place in the children list.
        parentNodeContainer.ensureChildOrder(childNodeContainer);

        // In the case the parent is a collection, the child is a member of it.
        if (parentNodeContainer.mNodeInfoCompat.getCollectionInfo() != null) {
          // A direct child of a collection belongs to it; deeper descendants inherit the parent's
          // collection id, so a cell's label still points at the list.
          childNodeContainer.mParentCollectionVirtualViewId = parentVirtualViewId;
        } else if (parentNodeContainer.mParentCollectionVirtualViewId != INVALID_ID) {
          childNodeContainer.mParentCollectionVirtualViewId = parentNodeContainer
              .mParentCollectionVirtualViewId;
        }
      }


      // In some cases the virtualViewId can be an already created node, in the case the childNodeContainer will just
      // replace that node in the map.
      childNodeContainer.mIs2DScrollable = isNode2DScrollable(nodeInfo);
      // An existing container with the same id is replaced in the map.
      mNodesMap.put(virtualViewId, childNodeContainer);
    }

    private void handleRemoveNode(int virtualViewId, int parentVirtualViewId) {
      AccessibilityNodeContainer childNodeContainer = mNodesMap.get(virtualViewId);
      AccessibilityNodeContainer parentNodeContainer = mNodesMap.get(parentVirtualViewId);

      if (parentNodeContainer != null) {
        synchronized (parentNodeContainer.mNodeInfoCompat) {
          AccessibilityNodeInfoCompat childNodeInfo = parentNodeContainer.mNodeInfoCompat;
          View host = mHost;

          childNodeInfo.unwrap().removeChild(host, virtualViewId);

          // Removal by id equality also drops a container that was replaced under the same id.
          parentNodeContainer.mChildren.remove(childNodeContainer);
        }
      }

      if (childNodeContainer != null) {
        // The empty lock waits until any thread holding the child's node info, such as one
        // building a node info copy, has released it before the node leaves the map.
        synchronized (childNodeContainer.mNodeInfoCompat) {
        }

        // Only this node is removed from the map; each child is removed by its own message.
        mNodesMap.remove(virtualViewId);
      }
    }

    private void handleUpdateNode(int virtualViewId, int parentVirtualViewId, AccessibilityNodeInfoCompat
        nodeInfo) {
      // Updates arrive for existing ids only; an unknown id is logged and ignored.
      AccessibilityNodeContainer node = mNodesMap.get(virtualViewId);

      if (node == null) {
        Log.e(LOG_TAG, "Failed to update node. Node not in tree. VirtualViewId " + virtualViewId);
        return;
      }

      boolean didBoundsChange;
      synchronized (node.mNodeInfoCompat) {
        // Detect parent reshuffle.
        Rect previousBounds = new Rect();
        Rect newBounds = new Rect();
        // Compares the stored bounds with the incoming bounds; any difference re-sorts the node
        // within its parent below.
        node.mNodeInfoCompat.getBoundsInScreen(previousBounds);
        nodeInfo.getBoundsInScreen(newBounds);
        didBoundsChange = !previousBounds.equals(newBounds);

        // Both change checks run before the copy, because the copy overwrites the old values they
        // compare against.
        boolean didPositionChange = isPositionChanged(virtualViewId, node.mNodeInfoCompat, nodeInfo);

        boolean toggleChanged = isToggleChanged(virtualViewId, node.mNodeInfoCompat, nodeInfo);

        // Recomputed on every update, since row and column counts can change.
        node.mIs2DScrollable = isNode2DScrollable(nodeInfo);
        copyNodeInfoProperties(nodeInfo, node.mNodeInfoCompat);

        // Events are sent after the copy, so createEvent reports the new state; a range move
        // reports as SELECTED and a check toggle as CLICKED.
        if (didPositionChange) {
          sendEvent(virtualViewId, AccessibilityEvent.TYPE_VIEW_SELECTED);
        }
        if (toggleChanged) {
          sendEvent(virtualViewId, AccessibilityEvent.TYPE_VIEW_CLICKED);
        }
      }

      if (didBoundsChange) {
        // The parent is taken from the message's parent id, and re-sorting needs that parent to
        // already have children.
        AccessibilityNodeContainer parentNode = mNodesMap.get(parentVirtualViewId);
        if (parentNode != null && parentNode.mChildren != null) {
          parentNode.ensureChildOrder(node);
        }
      }

      // Update the text selection iterator.
      node.update();
    }

    private void handleStartBatch(int virtualViewId) {

    }

    private void handleEndBatch(int virtualViewId) {
      // One content-changed event per batch, subject to the collapse in sendEvent.
      sendWindowChangedEvent(virtualViewId);
    }

    private void handleNodeScrolled(int virtualViewId) {
      // Always reports the scroll, then may move focus.
      sendEvent(virtualViewId, AccessibilityEvent.TYPE_VIEW_SCROLLED);

      // A pending user scroll moves focus to an edge item: the first visible item after a forward
      // scroll, the last visible one after a backward scroll.
      if (mLastRequestedScrollActionId != INVALID_ID) {
        // Focus an item at one of the edges of the scrollable.
        boolean isForwardScroll =
            mLastRequestedScrollActionId != AccessibilityActionCompat.ACTION_SCROLL_BACKWARD.getId();
        // Cleared before use, so a second scroll message does not move focus again.
        mLastRequestedScrollActionId = INVALID_ID;

        AccessibilityNodeContainer parentNodeContainer = mNodesMap.get(virtualViewId);
        if (parentNodeContainer != null) {
          AccessibilityNodeContainer targetNodeContainer = isForwardScroll ?
              parentNodeContainer.getFirstVisibleItemInCollection() :
              parentNodeContainer.getLastVisibleItemInCollection();
          if (targetNodeContainer != null) {
            // The override stays set after focusing, so the next performFocusOverride also
            // redirects to this item.
            mFocusIdOverride = targetNodeContainer.mVirtualViewId;
            mNodeProvider.performNormalFocusAction(targetNodeContainer.mVirtualViewId);
          }
        }
      } else if (mFocusIdOverride != INVALID_ID) {
        // Keeps the current focus id at the forefront in case it is the only one impacted by a
        // scrolling action.
        mNodeProvider.performNormalFocusAction(mFocusIdOverride);
        mFocusIdOverride = INVALID_ID;
      }
    }

    /**
     * Returns true if the range value of the new node info differs from the one of the old node
     * info.
     *
     * @param virtualViewId the ID of the node to compare the values
     * @param oldNodeInfo the old node info
     * @param newNodeInfo the new node info
     */
    private boolean isPositionChanged(int virtualViewId, AccessibilityNodeInfoCompat oldNodeInfo, AccessibilityNodeInfoCompat
        newNodeInfo) {
      RangeInfoCompat oldRangeInfo = oldNodeInfo.getRangeInfo();
      RangeInfoCompat newRangeInfo = newNodeInfo.getRangeInfo();

      // Changes of 0.005 or less do not count: 0.500 to 0.504 is no change, 0.50 to 0.51 is.
      return oldRangeInfo != null && newRangeInfo != null &&
          Math.abs(newRangeInfo.getCurrent() - oldRangeInfo.getCurrent()) > 0.005f;
    }

    private boolean isToggleChanged(int virtualViewId, AccessibilityNodeInfoCompat oldNodeInfo, AccessibilityNodeInfoCompat
        newNodeInfo) {
      // Both old and new states must be checkable, and only a change in checked state counts.
      return oldNodeInfo.unwrap().isCheckable() &&
          newNodeInfo.unwrap().isCheckable() &&
          newNodeInfo.unwrap().isChecked() != oldNodeInfo.unwrap().isChecked();
    }

    /**
     * Returns true if the scrollable node is 2D.
     *
     * @param nodeInfo the scrollable node to check determine if it is 2D
     */
    private boolean isNode2DScrollable(AccessibilityNodeInfoCompat nodeInfo) {
      boolean is2DScrollable = false;

      CollectionInfoCompat collectionInfo = nodeInfo.getCollectionInfo();
      if (collectionInfo != null) {
        CollectionInfoCompat original = collectionInfo;
        // A 5x1 list gives false, and a 3x4 grid gives true.
        is2DScrollable = original.getColumnCount() > 1 && original.getRowCount() > 1;
      }

      return is2DScrollable;
    }

    private void updateScreenRectForHostPosition(Rect rect) {
      final int[] hostViewLocation = new int[2];
      // Shifts the rect in place by the host's screen position.
      mHost.getLocationOnScreen(hostViewLocation);
      rect.left += hostViewLocation[0];
      rect.top += hostViewLocation[1];
      rect.right += hostViewLocation[0];
      rect.bottom += hostViewLocation[1];
    }

    private void sendWindowChangedEvent(int virtualViewId) {
      sendEvent(virtualViewId, AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED);
    }

    /*
     This handler handles messages that change the tree in the TreeSyncThread.
     Changes to the tree are serialized by holding mTreeModifyLock.
     */
    @Override
    public void handleMessage(Message msg) {
      // The whole message runs under the lock, so _dumpTree never sees a half-applied change.
      synchronized (mTreeModifyLock) {
        int arg1 = msg.arg1;
        int arg2 = msg.arg2;
        // obj is null for messages that carry only ids.
        AccessibilityNodeInfoCompat obj = (AccessibilityNodeInfoCompat) msg.obj;

        // A what code without a case here is ignored.
        switch (msg.what) {
          case MESSAGE_SET_ROOT:
            handleSetRoot(arg1, obj);
            break;
          case MESSAGE_SET_ACCESSIBILITY_HOVER:
            handleSetAccessibilityHover(arg1);
            break;
          case MESSAGE_SET_ACCESSIBILITY_FOCUS:
            handleSetAccessibilityFocus(arg1);
            break;
          case MESSAGE_SET_NAVIGATION_FOCUS:
            handleSetNavigationFocus(arg1);
            break;
          case MESSAGE_CLEAR_NAVIGATION_FOCUS:
            handleClearNavigationFocus(arg1);
            break;
          case MESSAGE_ADD_NODE:
            handleAddNode(arg1, arg2, obj);
            break;
          case MESSAGE_REMOVE_NODE:
            handleRemoveNode(arg1, arg2);
            break;
          case MESSAGE_UPDATE_NODE:
            handleUpdateNode(arg1, arg2, obj);
            break;
          case MESSAGE_START_BATCH:
            handleStartBatch(arg1);
            break;
          case MESSAGE_END_BATCH:
            handleEndBatch(arg1);
            break;
          case MESSAGE_NODE_SCROLLED:
            handleNodeScrolled(arg1);
            break;
        }
      }
    }
  }


  /**
   * Framework-facing side: builds node infos on demand and performs actions by calling the engine
   * and sending events.
   */
  public class NodeProvider extends AccessibilityNodeProviderCompat {
    /**
     * Both flags are read from CYIAccessibilityUtilities once, when the provider is created.
     */
    private final boolean isSamsungVoiceAssistantEnabled;
    private final boolean isSamsungBeforeOreoAndUsesVoiceAssistant;

    public NodeProvider() {
      isSamsungVoiceAssistantEnabled = CYIAccessibilityUtilities.isSamsungVoiceAssistantEnabled();
      isSamsungBeforeOreoAndUsesVoiceAssistant =
          isSamsungVoiceAssistantEnabled && Build.VERSION.SDK_INT < Build.VERSION_CODES.O;
    }

    @Override
    public AccessibilityNodeInfoCompat createAccessibilityNodeInfo(int virtualViewId) {
      // NO_ID asks for the host itself: a fresh host node whose only added child is the current
      // root.
      if (virtualViewId == View.NO_ID) {
        AccessibilityNodeInfo rootNodeInfo = AccessibilityNodeInfo.obtain(mHost);
        AccessibilityNodeInfoCompat rootNode = AccessibilityNodeInfoCompat.wrap(rootNodeInfo);

        synchronized (mRootVirtualViewIdLock) {
          rootNode.addChild(mHost, mRootVirtualViewId);
        }

        return rootNode;
      }
      {
        // Looked up without mTreeModifyLock; the concurrent map and per-node locks cover the
        // reads.
        AccessibilityNodeContainer node = mNodesMap.get(virtualViewId);

        if (node == null) {
          Log.e(LOG_TAG, "Accessibility node information requested for view not in tree. VirtualViewId: " + virtualViewId);
          return null;
        }

        // The stored node info is patched under its own lock before copying, so focus, text and
        // visibility state reflect this moment.
        synchronized (node.mNodeInfoCompat) {
          node.mNodeInfoCompat.unwrap().setPackageName(mHost.getContext().getPackageName());
          node.mNodeInfoCompat.setSource(mHost, virtualViewId);

          // Each helper changes the stored node info itself, so the changes remain for later
          // calls.
          updateFocusActionsForNode(virtualViewId, node.mNodeInfoCompat);
          updateTextActionsForNode(virtualViewId, node);
          updateScrollingItemVisibilityForNode(virtualViewId, node);

          // Copy the node info.
          AccessibilityNodeInfo destinationInfo = AccessibilityNodeInfo.obtain(node.mNodeInfoCompat.unwrap());
          // AccessibilityNodeInfo.obtain(info) returns a copy, so the framework never holds the
          // stored node info the sync thread keeps updating.
          AccessibilityNodeInfoCompat destinationCompat = AccessibilityNodeInfoCompat.wrap(destinationInfo);

          return destinationCompat;
        }
      }
    }

    private void updateFocusActionsForNode(int virtualViewId, AccessibilityNodeInfoCompat nodeInfo) {
      // If the node currently has focus, offer the action clearing the accessibility focus.
      // If the node doesn't have focus, offer the action setting the accessibility focus.

      AccessibilityNodeInfo wrappedNodeInfo = nodeInfo.unwrap();

      // Only the focused node offers clear-focus, and every other node offers focus, so the
      // framework sees one focused node.
      if (mCurrentAccessibilityFocusId == virtualViewId) {
        wrappedNodeInfo.setAccessibilityFocused(true);
        nodeInfo.addAction(AccessibilityActionCompat.ACTION_CLEAR_ACCESSIBILITY_FOCUS);
        nodeInfo.removeAction(AccessibilityActionCompat.ACTION_ACCESSIBILITY_FOCUS);

        // After some delay, focus is removed on the focused item if it's still not visible.
        if (!wrappedNodeInfo.isVisibleToUser() && !isSamsungVoiceAssistantEnabled) {
          // A focused node that is not visible is re-checked after 1000 ms on the sync thread; if
          // it still has focus and is still not visible, FOCUS_CLEARED is sent.
          final int savedAccessibilityFocusId = mCurrentAccessibilityFocusId;
          // A message with a Runnable runs that callback directly instead of handleMessage, so it
          // runs without mTreeModifyLock.
          mTreeSyncHandler.sendMessageDelayed(Message.obtain(mTreeSyncHandler, new Runnable() {
            @Override
            public void run() {
              // Compares with the id saved now, so a focus change within the delay cancels the
              // clear.
              if (savedAccessibilityFocusId == mCurrentAccessibilityFocusId) {
                AccessibilityNodeContainer containerFocused =
                    mNodesMap.get(savedAccessibilityFocusId);
                if (containerFocused != null && containerFocused.mNodeInfoCompat != null &&
                    !containerFocused.mNodeInfoCompat.unwrap().isVisibleToUser()) {

                  sendEvent(savedAccessibilityFocusId,
                      AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED);
                }
              }
            }
          }), 1000);
        }
      } else {
        wrappedNodeInfo.setAccessibilityFocused(false);
        nodeInfo.addAction(AccessibilityActionCompat.ACTION_ACCESSIBILITY_FOCUS);
        nodeInfo.removeAction(AccessibilityActionCompat.ACTION_CLEAR_ACCESSIBILITY_FOCUS);
      }
    }

    private void updateTextActionsForNode(int virtualViewId,
        AccessibilityNodeContainer nodeContainer) {
      if (nodeContainer == null) {
        return;
      }

      // Update the text actions, for cases when we used to have text supported node but not anymore. Or visa-versa.
      if (nodeContainer.mCurrentTextSelectionIterator != null) {
        // The iterator's selection is published on each request, so the framework sees selection
        // changes made by the granularity and set-selection actions.
        nodeContainer.mNodeInfoCompat.unwrap().setTextSelection(
            nodeContainer.mCurrentTextSelectionIterator.getSelectionStart(),
            nodeContainer.mCurrentTextSelectionIterator.getSelectionEnd()
        );
        nodeContainer.mNodeInfoCompat.addAction(AccessibilityActionCompat.ACTION_SET_SELECTION);
        nodeContainer.mNodeInfoCompat.addAction(AccessibilityActionCompat.ACTION_NEXT_AT_MOVEMENT_GRANULARITY);
        nodeContainer.mNodeInfoCompat.addAction(AccessibilityActionCompat.ACTION_PREVIOUS_AT_MOVEMENT_GRANULARITY);
        // Character, word and line are the granularities offered for traversal.
        nodeContainer.mNodeInfoCompat.unwrap().setMovementGranularities(
            AccessibilityNodeInfo.MOVEMENT_GRANULARITY_CHARACTER
                | AccessibilityNodeInfo.MOVEMENT_GRANULARITY_WORD
                | AccessibilityNodeInfo.MOVEMENT_GRANULARITY_LINE);
      } else {
        // Without text, the selection and traversal actions are withdrawn, so a node whose text
        // went away stops offering them.
        nodeContainer.mNodeInfoCompat.removeAction(AccessibilityActionCompat.ACTION_SET_SELECTION);
        nodeContainer.mNodeInfoCompat.removeAction(AccessibilityActionCompat.ACTION_NEXT_AT_MOVEMENT_GRANULARITY);
        nodeContainer.mNodeInfoCompat.removeAction(AccessibilityActionCompat.ACTION_PREVIOUS_AT_MOVEMENT_GRANULARITY);
      }
    }

    private void updateScrollingItemVisibilityForNode(int virtualViewId,
        AccessibilityNodeContainer nodeContainer) {
      // Only leaves are adjusted; containers keep the visibility they were given.
      if (nodeContainer.mChildren == null) {
        AccessibilityNodeContainer parentCollectionContainer = nodeContainer
            .getParentCollection();

        // Nodes outside a scrollable collection keep their own visibility.
        if (parentCollectionContainer == null ||
            !parentCollectionContainer.mNodeInfoCompat.unwrap().isScrollable()) {
          return;
        }

        // If the parent is somehow visible nodes should be visible.
        if ((parentCollectionContainer.mIs2DScrollable || isSamsungBeforeOreoAndUsesVoiceAssistant)
            && parentCollectionContainer.mNodeInfoCompat.unwrap().isVisibleToUser()) {
          // Nodes of 2D collections are always marked visible while the collection is visible.
          nodeContainer.mNodeInfoCompat.setVisibleToUser(true);
        } else {
          // Otherwise a visible, scrollable collection one level further up makes the leaf
          // visible. This method only ever sets visibility to true, never back to false.
          AccessibilityNodeContainer containerContainer =
              parentCollectionContainer.getParentCollection();
          if (containerContainer != null &&
              containerContainer.mNodeInfoCompat.unwrap().isVisibleToUser() &&
              containerContainer.mNodeInfoCompat.unwrap().isScrollable()) {

            // Sets the compat flag on the stored info, which the copy returned to the framework
            // then carries.
            nodeContainer.mNodeInfoCompat.setVisibleToUser(true);
          }
        }
      }
    }

    /*
     These are actions that typically get called by user navigation, selection, etc.
     */
    @Override
    public boolean performAction(int virtualViewId, int action, Bundle arguments) {
      // Focus on the host itself is redirected to the node that last had accessibility focus.
      if (virtualViewId == View.NO_ID && action ==
          AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS) {
        virtualViewId = mCurrentAccessibilityFocusId;
      }

      switch (action) {
        // Framework action constants are matched first; compat action ids are matched after the
        // switch.
        case AccessibilityNodeInfo.ACTION_CLICK:
          final int finalVirtualViewId = virtualViewId;
          // The click is posted to the engine main thread and reported done at once, without
          // waiting for a result.
          CYIThreadUtilities.runOnYouiEngineMainThread(new Runnable() {
            @Override
            public void run() {
              nativeClickVirtualView(mNativePointer, finalVirtualViewId);
            }
          }, CYIThreadUtilities.EnginePriority.High);
          return true;
        case AccessibilityNodeInfo.ACTION_LONG_CLICK:
          return performLongClickAction(virtualViewId);
        case AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS:
          return performFocusAction(virtualViewId);
        case AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS:
          return performClearFocusAction(virtualViewId);
        case AccessibilityNodeInfo.ACTION_NEXT_AT_MOVEMENT_GRANULARITY:
        case AccessibilityNodeInfo.ACTION_PREVIOUS_AT_MOVEMENT_GRANULARITY:
          return performSelectionChangeAtGranularityAction(virtualViewId, action, arguments);
        case AccessibilityNodeInfo.ACTION_SCROLL_FORWARD:
          // Framework scroll actions are translated to the compat action ids, because
          // performScrolling and handleNodeScrolled test against ACTION_SCROLL_BACKWARD's id for
          // backward scrolling.
          return performScrollAction(virtualViewId, AccessibilityActionCompat.ACTION_SCROLL_FORWARD.getId(), arguments);
        case AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD:
          return performScrollAction(virtualViewId, AccessibilityActionCompat.ACTION_SCROLL_BACKWARD.getId(), arguments);
        case AccessibilityNodeInfo.ACTION_SET_SELECTION:
          return performSetSelectionAction(virtualViewId, arguments);
      }

      // Actions matched by the ids of the compat actions.
      if (action == AccessibilityActionCompat.ACTION_ACCESSIBILITY_FOCUS.getId()) {
        // Reached for compat ids the switch did not match.
        return performFocusAction(virtualViewId);
      }
      if (action == AccessibilityActionCompat.ACTION_CLEAR_ACCESSIBILITY_FOCUS.getId()) {
        return performClearFocusAction(virtualViewId);
      }
      if (action == AccessibilityActionCompat.ACTION_SET_PROGRESS.getId()) {
        return performSetProgressAction(virtualViewId, arguments);
      }
      if (action == AccessibilityActionCompat.ACTION_SCROLL_FORWARD.getId()) {
        return performScrollAction(virtualViewId, action, arguments);
      }
      if (action == AccessibilityActionCompat.ACTION_SCROLL_BACKWARD.getId()) {
        return performScrollAction(virtualViewId, action, arguments);
      }
      // Directional scrolls and show-on-screen are declined.
      if (action == AccessibilityActionCompat.ACTION_SCROLL_LEFT.getId()) {
        return false;
      }
      if (action == AccessibilityActionCompat.ACTION_SCROLL_RIGHT.getId()) {
        return false;
      }
      if (action == AccessibilityActionCompat.ACTION_SCROLL_UP.getId()) {
        return false;
      }
      if (action == AccessibilityActionCompat.ACTION_SCROLL_DOWN.getId()) {
        return false;
      }
      if (action == AccessibilityActionCompat.ACTION_SHOW_ON_SCREEN.getId()) {
        return false;
      }

      return false;
    }

    private boolean performClearFocusAction(int focusClearedId) {
      // The focus id is cleared only if it matches, but FOCUS_CLEARED is sent for the given id in
      // either case.
      if (mCurrentAccessibilityFocusId == focusClearedId) {
        mCurrentAccessibilityFocusId = INVALID_ID;
      }
      sendEvent(focusClearedId, AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED);

      return true;
    }

    /**
     * Performs the ACCESSIBILITY_FOCUS action.
     *
     * @param focusedId virtual ID to be selected
     */
    private boolean performFocusAction(int focusedId) {
      // After a hover, focus comes from touch and goes straight to the requested node, without the
      // collection redirect.
      if (mLastSentEvent == AccessibilityEvent.TYPE_VIEW_HOVER_ENTER ||
          mLastSentEvent == AccessibilityEvent.TYPE_VIEW_HOVER_EXIT) {
        return performNormalFocusAction(focusedId);
      }

      if (!performFocusOverride(focusedId)) {
        return performNormalFocusAction(focusedId);
      } else {
        return true;
      }
    }

    private boolean performFocusOverride(int focusedId) {
      if (mFocusIdOverride != INVALID_ID) {
        // Force the overridden focus instead of the requested one.
        performNormalFocusAction(mFocusIdOverride);
        // Cleared once used, so only one request is redirected.
        mFocusIdOverride = INVALID_ID;
        return true;
      }

      // The redirect applies only when something already has focus.
      AccessibilityNodeContainer currentFocusNode = mNodesMap.get(mCurrentAccessibilityFocusId);
      if (currentFocusNode == null) {
        // Nothing was focused before, just do the normal focus action.
        return false;
      }

      // Only 1D collections are handled this way; for 2D collections,
      // updateScrollingItemVisibilityForNode marks all items visible.
      AccessibilityNodeContainer collectionContainer = currentFocusNode.getParentCollection();
      if (collectionContainer == null || collectionContainer.mIs2DScrollable) {
        // The current focused node is not part of a collection, or is part of a 2D collection,
        // so do the normal focus action.
        return false;
      }

      // A visible target, or one not in the map, is focused normally.
      AccessibilityNodeContainer targetFocusNode = mNodesMap.get(focusedId);
      if (targetFocusNode == null || targetFocusNode.isReallyVisibleToUser()) {
        // The new target node is visible, so nothing is overridden.
        return false;
      }

      // The neighbour is taken from the current focus, not from the requested node. Example: focus
      // on item 3, the next request lands on an off-screen node, and item 4 is off-screen, so item
      // 4 becomes the override and the list scrolls forward.
      Pair<AccessibilityNodeContainer, Integer>
          nextChildAndAction = collectionContainer.getNextFocusableChildInCollectionAndDirection
          (currentFocusNode);

      AccessibilityNodeContainer nextChild = nextChildAndAction.first;
      if (nextChild == null) {
        // There is no next item to focus in the collection, we failed to override.
        return false;
      }

      // We successfully got the next child to focus in the collection, so we override the current
      // and next focus and ask the client to scroll instead.
      mFocusIdOverride = nextChild.mVirtualViewId;
      // performScrolling is called directly, leaving mLastRequestedScrollActionId unset, so
      // handleNodeScrolled takes its override branch and focuses the neighbour.
      performScrolling(collectionContainer.mVirtualViewId, nextChildAndAction.second, null);

      return true;
    }

    private boolean performNormalFocusAction(final int virtualViewIdToFocus) {
      // The engine is told asynchronously; the event and the focus id below are updated without
      // waiting for it.
      CYIThreadUtilities.runOnYouiEngineMainThread(new Runnable() {
        @Override
        public void run() {
          nativeSetAccessibilityFocus(mNativePointer, virtualViewIdToFocus);
        }
      }, CYIThreadUtilities.EnginePriority.High);

      // focus on the element
      sendEvent(virtualViewIdToFocus, AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
      // Updated after sendEvent, so the event is built before the new focus is recorded.
      mCurrentAccessibilityFocusId = virtualViewIdToFocus;

      return true;
    }

    private boolean performLongClickAction(final int virtualViewIdToLongClick) {
      CYIThreadUtilities.runOnYouiEngineMainThread(new Runnable() {
        @Override
        public void run() {
          nativeLongClickVirtualView(mNativePointer, virtualViewIdToLongClick);
        }
      }, CYIThreadUtilities.EnginePriority.High);
      return true;
    }

    /**
     * Designates the action to go forward or backward on scrollable elements.
     *
     * @param virtualViewIdToScroll id of the element to be scrolled
     * @param action action id. Either forward or backward.
     */
    private boolean performScrollAction(int virtualViewIdToScroll, int action, Bundle arguments) {
      // Recorded before scrolling, so handleNodeScrolled knows a user scroll is pending and which
      // way it went.
      mLastRequestedScrollActionId = action;
      return performScrolling(virtualViewIdToScroll, action, arguments);
    }

    private boolean performScrolling(final int virtualViewIdToScroll, int action, Bundle
        arguments) {
      AccessibilityNodeContainer collectionContainer = mNodesMap.get(virtualViewIdToScroll);
      // Returns true without scrolling a 2D collection, and keeps the recorded scroll id.
      if (collectionContainer != null && collectionContainer.mIs2DScrollable) {
        // 2D collections are not scrolled here.
        return true;
      }

      // Any action other than backward scrolls forward, which is why callers pass compat ids.
      final boolean scrollForward =
          action != AccessibilityActionCompat.ACTION_SCROLL_BACKWARD.getId();

      // Carries the result back from the engine thread; the synchronous run has finished before
      // get is called.
      final AtomicBoolean scrollingSucceeded = new AtomicBoolean();

      // Blocks the calling thread until the engine has tried the increment or decrement.
      CYIThreadUtilities.runSyncOnYouiEngineMainThread(new Runnable() {
        @Override
        public void run() {
          boolean success = scrollForward ? nativeIncrementVirtualView(mNativePointer,
              virtualViewIdToScroll) :
              nativeDecrementVirtualView(mNativePointer,
                  virtualViewIdToScroll);
          scrollingSucceeded.set(success);
        }
      });

      boolean scrolled = scrollingSucceeded.get();
      if (!scrolled) {
        // No scroll means no scroll message, so the pending scroll id is dropped here.
        mLastRequestedScrollActionId = INVALID_ID;
      }

      return scrolled;
    }

    private boolean performSetSelectionAction(int virtualViewId, Bundle arguments) {
      AccessibilityNodeContainer node = mNodesMap.get(virtualViewId);
      if (null == node) {
        return false;
      }

      // Nodes without text have no iterator and cannot be selected.
      CYIAccessibilityTextIterator iterator = node.mCurrentTextSelectionIterator;
      if (iterator == null) {
        return false;
      } else if (iterator != null && (arguments == null)) {
        // Null arguments clear the selection and send a selection event.
        iterator.clearSelection();
        sendEvent(node.mVirtualViewId, AccessibilityEvent.TYPE_VIEW_TEXT_SELECTION_CHANGED);
        return true;
      }

      int actualSelectionStart = iterator.getSelectionStart();
      int actualSelectionEnd = node.mCurrentTextSelectionIterator.getSelectionEnd();

      // A missing start or end reads as Integer.MIN_VALUE and rejects the request, as does a
      // selection equal to the current one.
      int targetSelectionStart = arguments.getInt(AccessibilityNodeInfo
          .ACTION_ARGUMENT_SELECTION_START_INT, Integer.MIN_VALUE);
      int targetSelectionEnd = arguments.getInt(AccessibilityNodeInfo
          .ACTION_ARGUMENT_SELECTION_END_INT, Integer.MIN_VALUE);

      if (targetSelectionStart == Integer.MIN_VALUE || targetSelectionEnd == Integer.MIN_VALUE ||
          (targetSelectionStart == actualSelectionStart && targetSelectionEnd ==
              actualSelectionEnd)) {
        return false;
      }

      // Only the iterator is changed; updateTextActionsForNode publishes the new range on the next
      // node info request.
      node.mCurrentTextSelectionIterator.setSelection(targetSelectionStart, targetSelectionEnd);
      sendEvent(node.mVirtualViewId, AccessibilityEvent.TYPE_VIEW_TEXT_SELECTION_CHANGED);

      return true;
    }

    private boolean performSelectionChangeAtGranularityAction(int virtualViewId, int action,
        Bundle arguments) {
      if (arguments == null) {
        return false;
      }

      AccessibilityNodeContainer node = mNodesMap.get(virtualViewId);
      if (node == null) {
        return false;
      }

      if (node.mCurrentTextSelectionIterator == null) {
        return false;
      }

      // The granularity is one of the bits offered in updateTextActionsForNode; the iterator
      // decides whether the move succeeds.
      int movementGranularity = arguments.getInt(AccessibilityNodeInfo
          .ACTION_ARGUMENT_MOVEMENT_GRANULARITY_INT);
      // No movement, for example at the end of the text, returns false and sends nothing.
      if (!node.mCurrentTextSelectionIterator.updateSelection(movementGranularity, action)) {
        return false;
      }

      // Selection-changed goes through sendEvent and its touch-exploration check.
      sendEvent(node.mVirtualViewId, AccessibilityEvent.TYPE_VIEW_TEXT_SELECTION_CHANGED);

      // We have to send a TYPE_VIEW_TEXT_TRAVERSED_AT_MOVEMENT_GRANULARITY.
      AccessibilityEvent event = createEvent(mCurrentAccessibilityFocusId, AccessibilityEvent
          .TYPE_VIEW_TEXT_TRAVERSED_AT_MOVEMENT_GRANULARITY);
      // The traversal event takes its base fields from the currently focused node and its indices
      // from this node's new selection; it is sent straight through the host's parent, bypassing
      // sendEvent and mLastSentEvent.
      if (event != null) {
        event.setFromIndex(node.mCurrentTextSelectionIterator.getSelectionStart());
        event.setToIndex(node.mCurrentTextSelectionIterator.getSelectionEnd());
        event.setAction(action == AccessibilityNodeInfo.ACTION_NEXT_AT_MOVEMENT_GRANULARITY ?
            AccessibilityNodeInfo.ACTION_NEXT_AT_MOVEMENT_GRANULARITY :
            AccessibilityNodeInfo.ACTION_PREVIOUS_AT_MOVEMENT_GRANULARITY);
        event.setMovementGranularity(movementGranularity);

        mHost.getParent().requestSendAccessibilityEvent(mHost, event);
      }

      return true;
    }

    private boolean performSetProgressAction(int virtualViewIdToSetProgress, Bundle arguments) {
      // The target value is read from the framework's progress argument and handed to the engine
      // asynchronously; the node's range info changes only when an update message arrives.
      final float newPosition = arguments.getFloat(AccessibilityNodeInfo.
          ACTION_ARGUMENT_PROGRESS_VALUE);

      CYIThreadUtilities.runOnYouiEngineMainThread(new Runnable() {
        @Override
        public void run() {
          nativeSetVirtualViewProgress(mNativePointer, virtualViewIdToSetProgress, newPosition);
        }
      }, CYIThreadUtilities.EnginePriority.High);
      return true;
    }
  }
}
