/*
 * Hosts an Android view inside the engine's scene and can mirror that view's drawing into a
 * SurfaceTexture built on a texture handle that native code supplies. The underscore methods hand
 * view work to the Android main thread. The getters block on a FutureTask until that thread
 * answers. SnapshotContainer holds the hosted view and tracks whether it has redrawn. When
 * render-to-texture is on, it draws the view into the Surface and then tells native code through
 * nativeTextureUpdated. mSurfaceLock keeps surface swaps and drawing apart, and mCleanupLock stops
 * that callback after _cleanup.
 */
package tv.milevex.youiengine.platform;

import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import tv.milevex.youiengine.CYIActivity;
import tv.milevex.youiengine.CYIThreadUtilities;

public class CYIAndroidProxyView extends RelativeLayout {
    private static final String LOG_TAG = "CYIAndroidProxyView";

    public native int nativeGetTextureHandle(long ptr);

    public native void nativeOnTouchOccurred();

    public native void nativeTextureUpdated(long ptr);

    private CYIActivity activity;

    /**
     * Opaque value from the constructor, handed back to nativeGetTextureHandle and
     * nativeTextureUpdated.
     */
    private long mNativePointer;
    /**
     * Texture handle from native code that the SurfaceTexture wraps; _updateSurfaceTextureHandle
     * replaces it.
     */
    private int mNativeTextureHandle;

    /**
     * Built later on the Android main thread by the constructor's task, so it is null until then;
     * every main-thread task checks it for null.
     */
    private SnapshotContainer mContainer;
    private View mPlatformView;

    private SurfaceTexture mSurfaceTexture;
    private Surface mSurface;
    private final Object mSurfaceLock = new Object(); // guard mSurfaceTexture, mSurface and mNativeTextureHandle

    private final Object mCleanupLock = new Object();

    /**
     * Last size from _setViewRectangle, 0 before the first call; it is reapplied as the buffer
     * size when the surface texture is recreated.
     */
    private int mWidth = 0;
    private int mHeight = 0;

    /**
     * Set by _cleanup and read under mCleanupLock before each nativeTextureUpdated call.
     */
    private boolean mIsCleanedUp = false;

    public CYIAndroidProxyView(final CYIActivity activity, long ptr) {
        super(activity);

        this.activity = activity;

        mNativePointer = ptr;
        // The texture and Surface are created at once on the calling thread; only the view
        // hierarchy work is deferred.
        mNativeTextureHandle = nativeGetTextureHandle(mNativePointer);
        mSurfaceTexture = new SurfaceTexture(mNativeTextureHandle);
        mSurface = new Surface(mSurfaceTexture);

        final CYIAndroidProxyView thisRef = this;
        CYIThreadUtilities.runOnAndroidMainThread(new Runnable() {
            public void run() {
                setLayoutAnimation(null);

                mContainer = new SnapshotContainer(activity);
                mContainer.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
                addView(mContainer);

                // Registered with the activity only after the container has been added, so the
                // proxy is attached with its container in place.
                activity.addPlatformView(thisRef);
            }
        });
    }

    private void _cleanup() {
        synchronized(mCleanupLock) {
            // From here on, queued texture-update callbacks do nothing, including ones posted
            // before cleanup.
            mIsCleanedUp = true;
        }

        final CYIAndroidProxyView ref = this;

        CYIThreadUtilities.runOnAndroidMainThread(new Runnable() {
            @Override
            public void run() {
                activity.removePlatformView(ref);
            }
        });
    }

    private int _getBackgroundColor() {
        // Returns Integer.MIN_VALUE while the container is not built or when the task fails, and 0
        // when the background is not a plain ColorDrawable, for example when no background was
        // set.
        FutureTask<Integer> getBackgroundColorTask = new FutureTask<Integer>(new Callable<Integer>() {
            public Integer call() throws Exception {
                if (mContainer == null)
                    return Integer.MIN_VALUE; // Return some default value.

                Drawable drawable = mContainer.getBackground();
                if (drawable instanceof ColorDrawable)
                    return ((ColorDrawable) drawable).getColor();
                else
                    return 0; // default
            }
        });

        CYIThreadUtilities.runOnAndroidMainThread(getBackgroundColorTask);

        try {
            // Blocks the caller until the Android main thread has run the task.
            return getBackgroundColorTask.get();
        } catch (Exception e) {
            Log.e(LOG_TAG, "CYIAndroidProxyView.getBackgroundColor() FutureTask failed, " + e.toString());
            return Integer.MIN_VALUE; // Return some default value.
        }
    }

    private int[] _getViewRectangle()
    {
        // Returns {x, y, width, height}, with the position taken from the translation and the size
        // from the layout params. Before _setViewRectangle both sizes are -1, the MATCH_PARENT
        // value set in the constructor. All four values are 0 while the container is null or if
        // the task fails.
        FutureTask<int[]> getViewRectangleTask = new FutureTask<int[]>(new Callable<int[]>() {
            public int[] call() throws Exception {
                int[] rect = new int[4];

                if (mContainer == null)
                    return rect;

                rect[0] = Math.round(mContainer.getTranslationX()); ///< x
                rect[1] = Math.round(mContainer.getTranslationY()); ///< y
                rect[2] = mContainer.getLayoutParams().width;       ///< width
                rect[3] = mContainer.getLayoutParams().height;      ///< height

                return rect;
            }
        });

        CYIThreadUtilities.runOnAndroidMainThread(getViewRectangleTask);

        int[] rect = new int[4];

        try {
            rect = getViewRectangleTask.get();
        } catch (Exception e) {
            Log.e(LOG_TAG, "CYIAndroidProxyView.getViewRectangle() FutureTask failed, " + e.toString());
        }

        return rect;
    }

    private boolean _getVisibility()
    {
        // True only when the container exists and is VISIBLE; false on failure.
        FutureTask<Boolean> getVisibilityTask = new FutureTask<Boolean>(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                if (mContainer == null)
                    return false;

                return mContainer.getVisibility() == View.VISIBLE;
            }
        });

        CYIThreadUtilities.runOnAndroidMainThread(getVisibilityTask);

        try {
            return getVisibilityTask.get();
        } catch (Exception e) {
            Log.e(LOG_TAG, "CYIAndroidProxyView.getVisibility() FutureTask failed, " + e.toString());
            return false; // default
        }
    }

    private void _setBackgroundColor(final int color)
    {
        CYIThreadUtilities.runOnAndroidMainThread(new Runnable() {
            public void run() {
                if (mContainer == null)
                    return;

                mContainer.setBackgroundColor(color);
            }
        });
    }

    private void _setPlatformView(final View contents)
    {
        // Removal of the old view is requested before the new view's task, so the old view and its
        // pre-draw listener are detached first.
        releasePlatformView();

        CYIThreadUtilities.runOnAndroidMainThread(new Runnable() {
            public void run() {
                mPlatformView = contents;

                mPlatformView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));

                if (mContainer != null)
                    mContainer.addView(mPlatformView);
            }
        });
    }

    private void _setViewRectangle(final int x, final int y, final int w, final int h) {
        // Kept so _updateSurfaceTextureHandle can size a recreated texture.
        mWidth = w;
        mHeight = h;

        // Sizes the texture buffers on the calling thread, so the next snapshot matches the new
        // rectangle.
        mSurfaceTexture.setDefaultBufferSize(w, h);

        CYIThreadUtilities.runOnAndroidMainThread(new Runnable() {
            public void run() {
                if (mContainer == null)
                    return;

                // Layout params are replaced only on a size change, and position is set by
                // translation. For example, (100, 50, 640, 360) makes the container 640x360 and
                // shifts it by 100 and 50.
                if (w != mContainer.getWidth() || h != mContainer.getHeight())
                    mContainer.setLayoutParams(new LayoutParams(w, h));

                mContainer.setTranslationX(x);
                mContainer.setTranslationY(y);
            }
        });
    }

    private void _setVisibility(final boolean bVisible) {
        CYIThreadUtilities.runOnAndroidMainThread(new Runnable() {
            public void run() {
                if (mContainer == null)
                    return;

                // GONE rather than INVISIBLE, so a hidden container takes no layout space.
                mContainer.setVisibility(bVisible ? VISIBLE : View.GONE);
            }
        });
    }

    private void _toggleTexturePresentation(final boolean bRenderToTexture) {
        CYIThreadUtilities.runOnAndroidMainThread(new Runnable() {
            public void run() {
                if (mContainer == null) {
                    return;
                }

                // The invalidate forces a redraw, so the new mode applies at once instead of
                // waiting for the child to change.
                mContainer.setRenderToTexture(bRenderToTexture);
                mContainer.invalidate();
            }
        });
    }

    private void _updateSurfaceTextureHandle() {
        // Held so dispatchDraw cannot lock or post to a surface while it is being replaced.
        synchronized(mSurfaceLock) {
            mNativeTextureHandle = nativeGetTextureHandle(mNativePointer);
            mSurfaceTexture = new SurfaceTexture(mNativeTextureHandle);
            mSurface = new Surface(mSurfaceTexture);
            // A new texture starts at its default size, so the stored width and height are applied
            // again.
            mSurfaceTexture.setDefaultBufferSize(mWidth, mHeight);
        }

        // Latches a frame into the new texture and asks for a snapshot if the child is dirty.
        update();
    }

    ///////// Internal ////////////////////////

    private void releasePlatformView()
    {
        CYIThreadUtilities.runOnAndroidMainThread(new Runnable() {
            public void run() {
                if (mPlatformView != null) {
                    if (mContainer != null) {
                        mContainer.removeView(mPlatformView);
                    }
                }

                // Cleared even when the container is null, so a later release does not try to
                // remove it again.
                mPlatformView = null;
            }
        });
    }

    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Every touch passing through this layout is reported to native code. Default interception
        // is kept, so children still get the event.
        nativeOnTouchOccurred();

        return super.onInterceptTouchEvent(event);
    }

    public void update() {
        try {
            // Latches the newest frame posted to the Surface into the texture; failures are
            // ignored.
            mSurfaceTexture.updateTexImage();
        } catch (Exception ex) {
            // Does not matter if it couldn't update texture image for now.
        }

        if (mContainer != null) {
            // Invalidates only when rendering to texture and the child has changed since the last
            // draw.
            mContainer.requestSnapshot();
        }
    }

    /**
     * Sits between the proxy and the hosted view. It registers itself as a pre-draw listener on
     * each added child's tree observer to learn when the child is about to redraw.
     */
    public class SnapshotContainer extends FrameLayout implements ViewTreeObserver.OnPreDrawListener {
        private boolean mbRenderToTexture = false;
        /**
         * Set by dispatchDraw and consumed by the next onPreDraw.
         */
        private boolean mbDispatchedDraw = false;
        /**
         * Set when a pre-draw comes with no draw since the previous one; requestSnapshot reads it.
         */
        private boolean mbChildViewDirty = false;

        public SnapshotContainer(CYIActivity activity) {
            super(activity);
        }

        @Override
        public void addView(View view) {
            view.getViewTreeObserver().addOnPreDrawListener(this);

            super.addView(view);
        }

        @Override
        public void dispatchDraw(Canvas canvas) {
            if (mbRenderToTexture) {
                // Same lock as the surface swap, so one Surface is used for the whole lock, draw
                // and post sequence.
                synchronized (mSurfaceLock) {
                    Canvas surfaceCanvas;

                    // Uses a hardware canvas when the view is hardware accelerated, otherwise a
                    // software canvas over the whole surface (null dirty rect).
                    if (isHardwareAccelerated())
                        surfaceCanvas = mSurface.lockHardwareCanvas();
                    else
                        surfaceCanvas = mSurface.lockCanvas(null);

                    // Clear out the surface canvas since we have drawn something onto it before.
                    // If we can't get a background drawable, it will just clear to transparent.
                    int backgroundColor;
                    Drawable drawable = getBackground();
                    if (drawable instanceof ColorDrawable)
                        backgroundColor = ((ColorDrawable) drawable).getColor();
                    else
                        backgroundColor = 0;
                    surfaceCanvas.drawColor(backgroundColor, PorterDuff.Mode.CLEAR);

                    // Allow the View to draw into the surface canvas.
                    super.dispatchDraw(surfaceCanvas);

                    // Send the canvas back to Surface and post.
                    mSurface.unlockCanvasAndPost(surfaceCanvas);
                }

                // The notice is queued on the engine main thread after the frame is posted. The
                // cleanup flag is checked there, so a notice queued just before _cleanup still
                // does nothing.
                CYIThreadUtilities.runOnYouiEngineMainThread(new Runnable() {
                    public void run() {
                        synchronized (mCleanupLock) {
                            if (!mIsCleanedUp) {
                                nativeTextureUpdated(mNativePointer);
                            }
                        }
                    }
                });
            }

            // Always dispatch to parent.
            super.dispatchDraw(canvas);
            // Records a completed draw for the next onPreDraw.
            mbDispatchedDraw = true;
        }

        // ViewTreeObserver.OnPreDrawListener

        @Override
        public boolean onPreDraw() {
            // When the view that is being rendered has decided to onPreDraw,
            // it will indicated the parent view is dirty which would warrant
            // requesting another snap shot if we are currently snapshotting.
            if (mbDispatchedDraw) {
                // A draw already happened since the last pre-draw, so the child counts as clean.
                mbDispatchedDraw = false;
                mbChildViewDirty = false;
            }
            else {
                // For example, if the child prepares a redraw without the container having drawn,
                // the flag becomes true and the next update() posts an invalidate.
                mbChildViewDirty = true;
            }

            // Returning true lets the pending draw go ahead.
            return true;
        }

        @Override
        public void removeView(View view) {
            view.getViewTreeObserver().removeOnPreDrawListener(this);

            super.removeView(view);
        }

        public void requestSnapshot() {
            if (mbRenderToTexture && mbChildViewDirty) {
                // postInvalidate is used because, unlike invalidate, it may be called from a
                // thread other than the UI thread.
                postInvalidate();
            }
        }

        public void setRenderToTexture(boolean mbRenderToTexture) {
            this.mbRenderToTexture = mbRenderToTexture;
        }
    }
}
