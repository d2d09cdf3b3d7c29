package tv.milevex.youiengine.player;

import android.content.Context;

import wi.e_2;

/**
 * Lets the app build the track selector from an Android Context.
 */
public interface IYITrackSelectorFactory {
    e_2 createTrackSelector(Context context);
}
