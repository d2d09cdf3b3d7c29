/*
 * Lets callers supply the DefaultTrackSelector to build for a given Android Context.
 */
package tv.milevex.youiengine.player;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import android.content.Context;


public interface IYITrackSelectorFactory {
    DefaultTrackSelector createTrackSelector(Context context);
}
