/*
 * Adapts each Uri into the delete operation built by
 * LauncherChannelsManager.createDeleteOperation.
 */
package com.ralranex.beam;

import android.net.Uri;

import java.util.function.Function;

public final class LauncherChannelsUriMapper implements Function {
    @Override
    public final Object apply(Object uri) {
        return LauncherChannelsManager.createDeleteOperation((Uri) uri);
    }
}
