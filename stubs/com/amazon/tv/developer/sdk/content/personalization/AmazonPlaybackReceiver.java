// Stand-in for the Fire TV integration SDK's playback receiver (vendor SDK, not on Maven Central):
// keeps the playback events the app reports, in order, where the system would take them.
package com.amazon.tv.developer.sdk.content.personalization;

import android.content.Context;

import com.amazon.tv.developer.sdk.content.personalization.model.AmazonPlaybackEvent;

import java.util.ArrayList;
import java.util.List;

public class AmazonPlaybackReceiver {
    private static AmazonPlaybackReceiver instance;
    private final List<AmazonPlaybackEvent> events = new ArrayList<>();

    public static synchronized AmazonPlaybackReceiver getInstance(Context context) {
        if (instance == null) {
            instance = new AmazonPlaybackReceiver();
        }
        return instance;
    }

    public synchronized void addPlaybackEvent(AmazonPlaybackEvent event) {
        events.add(event);
    }

    public synchronized void addPlaybackEvents(List<AmazonPlaybackEvent> playbackEvents) {
        events.addAll(playbackEvents);
    }

    public synchronized List<AmazonPlaybackEvent> getPlaybackEvents() {
        return new ArrayList<>(events);
    }
}
