/*
 * Creates either a SurfaceView or a TextureView and turns each one's callbacks into the same
 * SurfaceListener calls. In texture mode it wraps the SurfaceTexture in a Surface it owns,
 * creating it when the texture becomes available and releasing it when the texture is destroyed.
 * Key events on the view pass first through the registered KeyHandlers and then to the engine
 * through nativeOnKeyEvent. The listener can be set after construction, and callbacks that arrive
 * while it is null are dropped.
 */
package tv.milevex.youiengine;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

/**
 * Holds the view the engine draws into (a SurfaceView or a TextureView), tells its listener when
 * the surface comes and goes, and hands key events on the view to the engine.
 */
public class CYIEngineViewHolder implements View.OnKeyListener {
    public enum ViewType { SURFACE, TEXTURE }

    /** Told of key presses on the engine view; true leaves the key to the rest of the system. */
    public interface KeyHandler {
        boolean onKeyDown(int keyCode);
        boolean onKeyUp(int keyCode);
    }

    public interface SurfaceListener {
        void onSurfaceCreated(Surface surface);
        void onSurfaceChanged(Surface surface, int width, int height);
        void onSurfaceDestroyed();
    }

    private final View mView;
    private final ViewType mViewType;
    /**
     * A copy-on-write list lets handlers be added or removed while onKey is iterating.
     */
    private final java.util.List<KeyHandler> mKeyHandlers = new java.util.concurrent.CopyOnWriteArrayList<>();
    private SurfaceListener mSurfaceListener;
    /**
     * Set only in texture mode, and null until the texture first becomes available.
     */
    private Surface mTextureSurface;

    public native void nativeOnKeyEvent(int androidKeyCode, int androidMetaState, int androidKeyAction,
                                        boolean isShiftPressed, boolean isAltPressed,
                                        boolean isCtrlPressed, boolean isMetaPressed);

    public CYIEngineViewHolder(Context context, ViewType type) {
        mViewType = type;
        if (type == ViewType.SURFACE) {
            SurfaceView surfaceView = new SurfaceView(context);
            surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
                public void surfaceCreated(SurfaceHolder holder) {
                    if (mSurfaceListener != null) mSurfaceListener.onSurfaceCreated(holder.getSurface());
                }

                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                    if (mSurfaceListener != null) mSurfaceListener.onSurfaceChanged(holder.getSurface(), width, height);
                }

                public void surfaceDestroyed(SurfaceHolder holder) {
                    if (mSurfaceListener != null) mSurfaceListener.onSurfaceDestroyed();
                }
            });
            mView = surfaceView;
        } else {
            TextureView textureView = new TextureView(context);
            textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                    mTextureSurface = new Surface(texture);
                    if (mSurfaceListener != null) {
                        mSurfaceListener.onSurfaceCreated(mTextureSurface);
                        // TextureView has no separate created callback, so both calls are sent
                        // together with the initial size, giving the listener the same sequence as
                        // surface mode.
                        mSurfaceListener.onSurfaceChanged(mTextureSurface, width, height);
                    }
                }

                public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
                    if (mSurfaceListener != null) mSurfaceListener.onSurfaceChanged(mTextureSurface, width, height);
                }

                public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                    // The listener hears of the loss before the Surface is released, so the
                    // surface is still valid while the listener stops using it.
                    if (mSurfaceListener != null) mSurfaceListener.onSurfaceDestroyed();
                    mTextureSurface.release();
                    // Returning true lets TextureView release the SurfaceTexture itself.
                    return true;
                }

                public void onSurfaceTextureUpdated(SurfaceTexture texture) {}
            });
            mView = textureView;
        }
        // The view is focusable even in touch mode, so key events reach onKey.
        mView.setFocusable(true);
        mView.setFocusableInTouchMode(true);
        mView.setOnKeyListener(this);
    }

    public View getView() {
        return mView;
    }

    public ViewType getViewType() {
        return mViewType;
    }

    public void registerKeyHandler(KeyHandler handler) {
        mKeyHandlers.add(handler);
    }

    public void removeKeyHandler(KeyHandler handler) {
        mKeyHandlers.remove(handler);
    }

    public void setSurfaceListener(SurfaceListener listener) {
        mSurfaceListener = listener;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Back goes to the activity, which asks the engine first (nativeHandleBackPressed).
        if (keyCode == KeyEvent.KEYCODE_BACK) return false;
        // The first handler that returns true ends the loop and hands the key back to the system
        // with false. The engine then doesn't see the key, and neither do any later handlers.
        for (KeyHandler handler : mKeyHandlers) {
            boolean down = event.getAction() == KeyEvent.ACTION_DOWN;
            if (down ? handler.onKeyDown(keyCode) : handler.onKeyUp(keyCode)) return false;
        }
        // Down maps to 0 and up to 1. Any other action, such as ACTION_MULTIPLE, maps to 3.
        int action = event.getAction() == KeyEvent.ACTION_DOWN ? 0 : event.getAction() == KeyEvent.ACTION_UP ? 1 : 3;
        nativeOnKeyEvent(keyCode, event.getUnicodeChar(event.getMetaState()), action, event.isShiftPressed(),
                event.isAltPressed(), event.isCtrlPressed(), event.isMetaPressed());
        // Consumed: the system does no further handling of a key the engine received.
        return true;
    }
}
