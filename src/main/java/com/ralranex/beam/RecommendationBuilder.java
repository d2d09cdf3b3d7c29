/*
 * Collects recommendation fields through chained setters, each returning this, and turns them into
 * a Notification in build. build uses the Context passed to it, not the one setContext stores. It
 * blocks while fetching the poster over the network.
 */
package com.ralranex.beam;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ralranex.beam.generated.Resources;

import java.io.InputStream;
import java.net.URL;

/** Builds a home-screen recommendation (a notification of the recommendation category). */
public class RecommendationBuilder {
    private Context context;
    private int id;
    private String title;
    private String description;
    private String imageUrl;
    private int smallIcon;
    private PendingIntent intent;
    private String rating;

    public RecommendationBuilder setContext(Context context) { this.context = context; return this; }

    public RecommendationBuilder setId(int id) { this.id = id; return this; }

    public RecommendationBuilder setTitle(String title) { this.title = title; return this; }

    public RecommendationBuilder setDescription(String description) { this.description = description; return this; }

    public RecommendationBuilder setImageUrl(String imageUrl) { this.imageUrl = imageUrl; return this; }

    public RecommendationBuilder setSmallIcon(int smallIcon) { this.smallIcon = smallIcon; return this; }

    public RecommendationBuilder setIntent(PendingIntent intent) { this.intent = intent; return this; }

    public RecommendationBuilder setRating(String rating) { this.rating = rating; return this; }

    /** Posted on the channel the channel job creates; the poster is loaded here (off the main thread). */
    public Notification build(Context context) {
        // The channel id comes from a string resource. setOngoing keeps the user from swiping the
        // card away, and setLocalOnly keeps it on this device.
        Notification.Builder builder = new Notification.Builder(context,
                context.getString(Resources.getStringId(Resources.StringIds.PMR_CHANNEL_ID)))
                .setCategory(Notification.CATEGORY_RECOMMENDATION)
                .setContentTitle(title)
                .setContentText(description)
                .setSubText(rating)
                .setSmallIcon(smallIcon)
                .setContentIntent(intent)
                .setLocalOnly(true)
                .setOngoing(true);
        // If no poster is fetched, the notification is still built, only without a large icon.
        Bitmap poster = loadPoster();
        if (poster != null) {
            builder.setLargeIcon(poster);
        }
        return builder.build();
    }

    private Bitmap loadPoster() {
        // try-with-resources closes the stream. A null or malformed imageUrl, a network failure or
        // undecodable data all end as null: through the catch, or through decodeStream returning
        // null.
        try (InputStream in = new URL(imageUrl).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            BeamLogger.w("Recommendation " + id + ": no poster from " + imageUrl);
            return null;
        }
    }
}
