package com.ralranex.beam;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.media.tv.TvContentRating;
import android.net.Uri;
import android.os.Build;
import android.os.RemoteException;

import com.ralranex.beam.generated.Resources;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.json.JSONException;
import org.json.JSONObject;

import tv.milevex.youiengine.CYIActivity;

import androidx.tvprovider.media.tv.BaseProgram;
import androidx.tvprovider.media.tv.PreviewProgram;
import androidx.tvprovider.media.tv.TvContractCompat;

public class LauncherChannelsManager {

	// Image widths
	private static int ATV_POSTER_WIDTH = 300;
	private static int FTV_POSTER_WIDTH = 500;
	//Allowed Image Dimensions
	static int[] allowedWidthsJPG = {100, 150, 200, 300, 400, 500, 600, 700, 810, 1000, 1300, 1700, 1920, 2800};
	static int[] allowedWidthsWEBP = {32, 64, 100, 200, 250, 300, 350, 400, 450, 500, 550, 600, 700, 800, 1000, 1200, 1280, 1300, 1700, 1800, 1920, 2000, 2800, 3300, 3840, 3900};

	private static NotificationManager mNotificationManager;
	/**
	 * Keyed by content_id, valued by row URI. It stays null until buildWatchNextCache first runs.
	 */
	private HashMap<String, Uri> mWatchNextCache;

	/**
	 * The cache is filled only once per instance. After that it is kept current by
	 * getStaleProgramsList removals and processBatchUpdate inserts, not by re-querying.
	 */
	private void buildWatchNextCache(Context context) {
		if (mWatchNextCache == null) {
			context = validateContext(context);

			mWatchNextCache = new HashMap<>();
			final String[] projection = { "_id", "content_id" };
			Cursor cursor = context.getContentResolver().query(TvContractCompat.WatchNextPrograms.CONTENT_URI, projection, null, null, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					long id = cursor.getLong(cursor.getColumnIndex("_id"));
					String cid = cursor.getString(cursor.getColumnIndex("content_id"));
					mWatchNextCache.put(cid, ContentUris.withAppendedId(TvContractCompat.WatchNextPrograms.CONTENT_URI, id));
				}
				cursor.close();
			}
		}
	}

	public static NotificationManager getNotificationManager() { return mNotificationManager; }

	public static void setNotificationManager(NotificationManager mNotificationManager) { LauncherChannelsManager.mNotificationManager = mNotificationManager; }

	/**
	 * Returns the optimal image width based on device pixel size and poster width
	 * @param context
	 * @param isJpg
	 * @return
	 */
	private static int getOptimalImageWidth(Context context, boolean isJpg) {
		//use the closest allowed size to the requested size
		int[] allowedWidths = isJpg? allowedWidthsJPG : allowedWidthsWEBP;

		// get value for screen density:
		float density = context == null ? 1 : context.getResources().getDisplayMetrics().density;
		int width = Utils.isFireDevice() ? FTV_POSTER_WIDTH : ATV_POSTER_WIDTH;
		// The product is truncated to int. Example: 300 at density 2.0 gives 600, which exists in
		// both arrays.
		width = (int)(width * density);

		int index = Arrays.binarySearch(allowedWidths, width);
		// A missing width takes the next larger allowed width, and anything past the end clamps to
		// the largest. Example: 500 at density 1.5 gives 750, which becomes 810 for JPG and 800
		// for WEBP.
		if(index < 0){
			int insertPoint = -index - 1;
			if ( insertPoint >= allowedWidths.length ) insertPoint = allowedWidths.length - 1;
			width = allowedWidths[insertPoint];
		}

		return width;
	}

    /**
     * Returns the image width.
     * @param context Context
     * @param isJpg If the image is JPG
     * @return the image width
     */
    public static int getImageWidth(Context context, boolean isJpg){
        return getOptimalImageWidth(context, isJpg);
    }

	/**
	 * Returns a pending intent based on a given action key and context
	 * @param context
	 * @param actionKey
	 * @return
	 */
	public static PendingIntent createPendingIntent(Context context, String actionKey) {
		return buildPendingIntent(context, actionKey);
	}

	/**
	 * Creates a pending intent based on a given action and context
	 * @param context
	 * @param action
	 * @return
	 */
	private static PendingIntent buildPendingIntent(Context context, String action) {
		Intent intent = new Intent(context, BeamActivity.class);
		// These flags bring an existing BeamActivity forward instead of starting another instance.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra("intent_extra_data_key", action);
		intent.setAction(action);

		// Request code 1 is shared. PendingIntents match on action rather than extras, so each
		// distinct action string gets its own PendingIntent, and a repeated action overwrites the
		// earlier extras.
		return PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * Returns a list of stalePrograms based on the given valid programs list
	 * @param validPrograms
	 * @param context
	 * @return
	 */
	private List<Uri> getStaleProgramsList(ArrayList<String> validPrograms, Context context) {
		context = validateContext(context);

		if (context == null) return null;

		List<Uri> staleProgramsList = new ArrayList<>();

		// With no cache or no valid ids, every row the query returns is stale, not just cached
		// ones. The cache itself is left unchanged on this path.
		if (mWatchNextCache == null || mWatchNextCache.isEmpty() || validPrograms == null || validPrograms.isEmpty()) {

			//clear all
			final String[] projection = { "_id", "internal_provider_id" };
			Cursor cursor = context.getContentResolver().query(TvContractCompat.WatchNextPrograms.CONTENT_URI, projection, null, null, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					long id = cursor.getLong(cursor.getColumnIndex("_id"));
					staleProgramsList.add(ContentUris.withAppendedId(TvContractCompat.WatchNextPrograms.CONTENT_URI, id));
				}
				cursor.close();

				BeamLogger.i("Found " + staleProgramsList.size() + " programs to delete from WatchNext");
			}

			return staleProgramsList;
		}

		// Stale keys are removed from the cache now, before the matching deletes are applied.
		Iterator<String> itr = mWatchNextCache.keySet().iterator();
		while (itr.hasNext()) {
			String key = itr.next();
			if (!validPrograms.contains(key)) {
				staleProgramsList.add(mWatchNextCache.get(key));
				itr.remove();
			}
		}

		return staleProgramsList;
	}

	/**
	 * Creates a delete operation based on the passed in Uri
	 * @param Uri
	 */
	public static ContentProviderOperation createDeleteOperation(Uri Uri) {
		return buildDeleteOperation(Uri);
	}

	/**
	 * Builds the delete operation
	 * @param programUri
	 */
	private static ContentProviderOperation buildDeleteOperation(Uri programUri) {
		return ContentProviderOperation.newDelete(programUri).build();
	}

	/**
	 * Assigns builder values to be used in the content provider call
	 * @param builder
	 * @param programInfo
	 * @param forWatchNext
	 * @param context
	 * @param <Type>
	 * @throws JSONException
	 */
	public static <Type extends BaseProgram.Builder<Type>> void assignBuilderAttributes(BaseProgram.Builder<Type> builder
			, BeamProgramInfo programInfo, boolean forWatchNext, Context context) throws JSONException {
		boolean isJpeg = Utils.isJPG(programInfo.posterUri);

		// program type: 3 = TV episode, 0 = movie
		int type = programInfo.isEpisode ? 3 : 0;
		// Type codes: 3 for an episode, 0 for a movie. processBatchUpdate reads type 3 to choose
		// episode_title for logging.
		builder.values.put("type", type);
		builder.values.put("content_id", programInfo.targetUri);
		builder.values.put("internal_provider_id", programInfo.targetUri);
		// Episodes store seriesId as the title, and their own title goes to episode_title below.
		builder.values.put("title", programInfo.isEpisode ? programInfo.seriesId : programInfo.title);//The parent "display" title or series title
		builder.values.put("short_description", programInfo.description);
		Uri posterArtUri = Uri.parse(Utils.formatImageUrl(programInfo.posterUri, getOptimalImageWidth(context, isJpeg)));
		builder.values.put("poster_art_uri", posterArtUri == null ? null : posterArtUri.toString());
		builder.values.put("poster_art_aspect_ratio", 0);
		// Action "" falls back to "play". utm_source tells Watch Next rows apart from channel
		// rows.
		Uri intentUri = ChannelUtils.formatIntentUri(context, programInfo.targetUri, "", forWatchNext ? "continue_watching" : "recommendations");
		builder.values.put("intent_uri", intentUri == null ? null : intentUri.toString());
		// The long-to-int cast wraps for values above Integer.MAX_VALUE ms, about 24.8 days.
		builder.values.put("duration_millis", (int)programInfo.durationMs);
		builder.values.put("last_playback_position_millis", (int)programInfo.markerPositionMs);
		if (programInfo.isEpisode) {
			builder.values.put("episode_title", programInfo.title);
		}
		if (programInfo.seasonNumber > 0) {
			builder.values.put("season_display_number", String.valueOf(programInfo.seasonNumber));
		}
		if (programInfo.episodeNumber > 0) {
			builder.values.put("episode_display_number", String.valueOf(programInfo.episodeNumber));
		}
		if (programInfo.ratingCode != null) builder.setContentRatings(new TvContentRating[] { convertToContentRating(programInfo.ratingCode) });

		//additional JSON values in internal_provider_data
		JSONObject jobj = new JSONObject();
		if (programInfo.seriesId != null) jobj.put("seriesId", programInfo.seriesId);
		if (programInfo.endDateMs > 0) jobj.put("endDate", programInfo.endDateMs);
        // Keys are added only when present, so this may store the bytes of "{}".
        builder.values.put("internal_provider_data", jobj.toString().getBytes());
	}

	public static TvContentRating convertToContentRating(String rating) {
//		"TV-G" => "US_TV_G"
//		"TV-PG" => "US_TV_PG"
//		"TV-14" => "US_TV_14"
//		"TV-MA" => "US_TV_MA"
//
//		"G" => "US_MV_G"
//		"PG" => "US_MV_PG"
//		"PG-13" => "US_MV_PG13"
//		"R" => "US_MV_R"
//		"NC-17" => "US_MV_NC17"
//		"NR" => "US_MV_NR"
//		"UNRATED" => "US_MV_UNRATED"

		String providerPackageName = "com.android.tv";
		String ratingId;
		String ratingProvider;
		// Only codes starting with "TV" take the TV branch, where every "TV" and "-" is stripped.
		// Example: "TV-14" gives "US_TV_14", and "PG-13" gives "US_MV_PG13". Callers must not pass
		// null.
		if (rating.indexOf("TV") == 0) {
			ratingId = "US_TV_" + rating.replace("TV", "").replace("-", "");
			ratingProvider = "US_TV";
		} else {
			ratingId = "US_MV_" + rating.replace("-", "");
			ratingProvider = "US_MV";
		}
		return TvContentRating.createRating(providerPackageName, ratingProvider, ratingId);
	}

	/**
	 * Internal method to get the context.  If context is null, assign it to CYIActivity app context
	 * @param context
	 * @return
	 */
	private Context validateContext(Context context) {
		// A null argument is replaced with the current activity's application context.
		context = context == null ? CYIActivity.getCurrentActivity().getApplicationContext() : context;
		return context;
	}

	/**
	 * Used to populate a home channel, or the Watch Next channel when the channel id is 1
	 * @param programs
	 * @param channelId
	 * @param defaultTitle
	 * @param defaultDescription
	 * @param removeStalePrograms
	 * @param context
	 */
	public void populateHomeChannel(BeamProgramInfo[] programs, long channelId, String defaultTitle, String defaultDescription, boolean removeStalePrograms, Context context) {
		context = validateContext(context);

		if (programs.length == 0 || context == null) {
			BeamLogger.e("No content to update or context is null");
			return;
		}

		// channel id 1 is handled as the Watch Next channel
		if (channelId == 1) {
			populateWatchNext(programs, defaultDescription, removeStalePrograms, context);
			return;
		}

		//test for proper version and make sure it is not FireOS
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O || Utils.isFireDevice()) {
			populateRecommendations(programs, context);
			return;
		}

		// Id 0 means find the channel by title, or create it when none exists.
		if (channelId == 0) {
			final androidx.tvprovider.media.tv.Channel existingChannel = ChannelHelper.getChannelForTitle(context, defaultTitle);
			if(existingChannel != null) {
				channelId = existingChannel.getId();
			} else {
				channelId = ChannelHelper.create(context, defaultTitle, "");
			}
		}

        BeamLogger.i("populating home channel: " + defaultTitle + ", id = " + channelId);

		ChannelHelper.update(context, channelId, defaultTitle, "");

		// Every preview program is deleted and all are re-inserted, so row ids change on each
		// call.
		ChannelHelper.deletePreviewProgramsForChannel(context, channelId);

		for (BeamProgramInfo data : programs) {
			// Null entries are skipped. A failure on one program is logged and the rest still run.
			if (data == null) continue;

			PreviewProgram.Builder builder = new PreviewProgram.Builder();
			builder.values.put("channel_id", channelId);

			try {
				assignBuilderAttributes(builder, data, false, context);
				final PreviewProgram program = new PreviewProgram();
				program.values = builder.values;
				Uri uri = context.getContentResolver().insert(TvContractCompat.PreviewPrograms.CONTENT_URI, program.toContentValues());
				BeamLogger.i("ADDED " + uri.toString());
			} catch (Exception e) {
				BeamLogger.e("Exception (" + e.getMessage() + ") occurred while assigning attributes for Channel " + channelId);
			}

		}
	}

	/**
	 * Posts recommendation notifications. Used on devices below API 26 and on Fire devices.
	 * @param programs
	 * @param context
	 */
	public void populateRecommendations(BeamProgramInfo[] programs, Context context) {
		context = validateContext(context);

		if (programs.length == 0 || context == null) {
			BeamLogger.e("No content to update or context is null");
			return;
		}

		BeamLogger.i("populating recommendations");

        class PopulateRecommendationsTask implements Runnable {
            Context mContext;
            public PopulateRecommendationsTask(Context context) {
                mContext = context;
            }
            public void run(){
                if(getNotificationManager() == null) {
                    setNotificationManager((NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE));
                }
                // Arrays.asList is backed by the array, so reversing it also reorders the caller's
                // programs array.
                List<BeamProgramInfo> progList = Arrays.asList(programs);
                if (Utils.isFireDevice()) {
                    Collections.reverse(progList);
                }

                // Ids start at 1 and advance only on success. A failed item's id is reused by the
                // next one, and notify with an existing id replaces that notification.
                int i = 1;
                for (BeamProgramInfo data : progList) {
                    if(data == null) continue;

                    try {
                        boolean isJpeg = Utils.isJPG(data.posterUri);

                        RecommendationBuilder recommendationBuilder= new RecommendationBuilder()
                                .setContext(mContext)
                                .setId(i)
                                .setTitle(data.title)
                                .setDescription(data.description)
                                .setImageUrl(Utils.formatImageUrl(data.posterUri, getImageWidth(mContext, isJpeg)))
                                .setSmallIcon(Resources.getDrawableId(Resources.DrawableIds.ICON_ID))
                                .setIntent(createPendingIntent(mContext, "{'action':'" + (data.isEpisode || data.targetUri.startsWith("/movie") ? "play" : "view") + "', 'location':'" + data.targetUri + "', 'utm_source':'recommendations'}"))
                                .setRating(data.ratingCode == null || data.ratingCode.isEmpty() ? "N/A" : data.ratingCode);

                        Notification notification = recommendationBuilder.build(mContext);
                        getNotificationManager().notify(i, notification);
                        BeamLogger.i("Recommendation notification " + i + " added for " + data.title);

                        i++;
                    } catch (Exception e) {
                        BeamLogger.e(e, "Could not create recommendation");
                    }
                }

            }
        }
        ExecutorService pool = Executors.newSingleThreadExecutor();
        pool.execute(new PopulateRecommendationsTask(context));
	}

	/**
	 * Populates the Watch Next channel.
	 *
	 * @param programs
	 * @param defaultTitle
	 * @param removeStalePrograms
	 * @param context
	 */
	public void populateWatchNext(BeamProgramInfo[] programs, String defaultTitle, boolean removeStalePrograms, Context context) {
		context = validateContext(context);
		// The integration SDK path runs before the null and empty checks.
		if (Utils.isFTVIntegrationSDKSupported(context)) {
			MaxDataIntegrationService.populateWatchNext(programs, defaultTitle, context);
			return;
		}

		if (context == null || programs.length == 0) {
			return;
		}

		//test for proper version and make sure it is not FireOS
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O || Utils.isFireDevice()) {
			return;
		}
		BeamLogger.i("populating watch next list");
		//build watchnext cache list to self-manage watch next
		buildWatchNextCache(context);

		//clear out if zero watchnext tiles
		if (mWatchNextCache.isEmpty()) {
			try {
				deleteStaleWatchNextPrograms(null, context);//clear everything
			} catch (Exception e) {
				BeamLogger.e(e, "Unable to delete existing Watch Next items: ");
			}
		}

		ArrayList<ContentProviderOperation> batchAdds = new ArrayList<>();
		ArrayList<String> validProgramIds = new ArrayList();

		for (BeamProgramInfo data : programs) {
			if (data == null) continue;

			// watch next type: 0 = continue, 1 = next, 2 = new
			int watchNextType = 0;
			if (data.isNextEpisode) watchNextType = 1;
			//if we have a new item that has not been viewed at all, show it as NEW:
			if (data.isNew && data.markerPositionMs == 0) watchNextType = 2;

			try {
				androidx.tvprovider.media.tv.WatchNextProgram.Builder builder = new androidx.tvprovider.media.tv.WatchNextProgram.Builder();
				builder.values.put("watch_next_type", watchNextType);
	  			builder.values.put("last_engagement_time_utc_millis", data.lastWatchedTimeMs);
				assignBuilderAttributes(builder, data, true, context);
				// An id is recorded only after its attributes succeed. A program that fails here
				// is treated as stale when removeStalePrograms is true.
				validProgramIds.add(data.targetUri);

				// Cached content gets an update on its existing row, and anything else is
				// inserted.
				if (mWatchNextCache.containsKey(data.targetUri)) {
					androidx.tvprovider.media.tv.WatchNextProgram program = new androidx.tvprovider.media.tv.WatchNextProgram();
					program.values = builder.values;
					batchAdds.add(ContentProviderOperation.newUpdate(mWatchNextCache.get(data.targetUri)).withValues(program.toContentValues()).build());
					BeamLogger.d("UPDATING " + mWatchNextCache.get(data.targetUri).toString() + " [" + data.title + "]");
				} else {
					//add to ContentProvider based on previous comparison results
					androidx.tvprovider.media.tv.WatchNextProgram program = new androidx.tvprovider.media.tv.WatchNextProgram();
					program.values = builder.values;
					batchAdds.add(ContentProviderOperation.newInsert(TvContractCompat.WatchNextPrograms.CONTENT_URI).withValues(program.toContentValues()).build());
					BeamLogger.d("ADDING [" + data.title + "]");
				}
			} catch (Exception e) {
				BeamLogger.e("Exception (" + e.getMessage() + ") occurred while assigning attributes for watch next program " + data.targetUri);
			}
		}

		//remove watch next items that are no longer valid
		if (removeStalePrograms) {
			// This must run after the loop because it removes stale keys from the cache.
			List<Uri> staleProgramUris = getStaleProgramsList(validProgramIds, context);

			//The stale program list contains the Watch Next Items that reside in the cache but are not contained in
			//the list of valid program Ids. These are the Watch Next items that need to be deleted.
			if (staleProgramUris != null && !staleProgramUris.isEmpty()) {
				batchAdds.addAll(staleProgramUris.stream().map(uri -> createDeleteOperation(uri)).collect(Collectors.toList()));
				BeamLogger.d("REMOVING " + staleProgramUris.toString());
			}
		}

		// Adds, updates and deletes go in one batch against the "android.media.tv" authority.
		processBatchUpdate(batchAdds, context);
	}

	/**
	 * The batch update includes ADDS, UPDATES, and DELETES
	 * @param list
	 * @param context
	 */
	public void processBatchUpdate(ArrayList<ContentProviderOperation> list, Context context) {
		try {
			ContentProviderResult[] operationResults = context.getContentResolver()
					.applyBatch("android.media.tv", list);

			AtomicInteger atomicInteger = new AtomicInteger();
			Arrays.stream(operationResults)
					.forEach(result -> {
						// Results are index-aligned with the operations, and the counter supplies
						// that index.
						int index = atomicInteger.getAndIncrement();
						ContentProviderOperation operation = list.get(index);
						ContentValues cv = operation.resolveValueBackReferences(operationResults, index);
						String title = "empty";
						if(cv != null) {
							// type 3 is a TV episode
							title = cv.getAsInteger("type") == 3 ? cv.getAsString("episode_title") : cv.getAsString("title");
						}
						// Only inserts return a URI. Caching it lets later calls update that row
						// instead of inserting a duplicate.
						if(result.uri != null) {
							mWatchNextCache.put(cv.getAsString("content_id"), result.uri);
							BeamLogger.d("ADDED " + result.uri + " [" + title +"]");
						} else {
							BeamLogger.d((operation.isDelete() ? "DELETED " : "UPDATED ") + operation.getUri() + " [" + title +"]");
						}
					});

		} catch (OperationApplicationException e) {
			// OperationApplicationException propagates unchecked, while other failures are only
			// logged.
			throw new RuntimeException(e);
		} catch (RemoteException e) {
			BeamLogger.e("Exception occurred applying batch: " + e.toString());
		} catch (Exception e) {
			BeamLogger.e("Exception occurred applying batch; Content resolver is unable to load the TvContractCompat content provider at this time" + e.toString());
		}
	}

	/**
	 * Deletes watch next items given a list of valid programs ("watch next" items that should NOT be deleted)
	 * @param validPrograms
	 * @param context
	 */
	private void deleteStaleWatchNextPrograms(ArrayList<String> validPrograms, Context context) {
		// A null or empty validPrograms marks every row as stale, so all are deleted.
		List<Uri> staleProgramUris = getStaleProgramsList(validPrograms, context);

		//Delete all stale programs
		if (staleProgramUris != null) {
			for (Uri uri : staleProgramUris) {
				BeamLogger.i("Deleting program " + uri.toString());
				try {
					// Each delete is attempted separately, so one failure does not stop the rest.
					context.getContentResolver().delete(uri, null, null);
				}
				catch (Exception e) {
					BeamLogger.e(e, "Failed to delete program " + uri + ": ");
				}
			}
		}
	}

	/**
	 * Updates an existing watch next item in the cache
	 * @param contentId
	 * @param lastPosMs
	 * @param lastEngagementTimeMs
	 */
	public void updateWatchNext(String contentId, long lastPosMs, long lastEngagementTimeMs) {
		Context context = CYIActivity.getCurrentActivity().getApplicationContext();
		if (Utils.isFTVIntegrationSDKSupported(context)) {
			MaxDataIntegrationService.updateWatchNext(contentId, lastPosMs, lastEngagementTimeMs, context);
			return;
		}

		//skip on FIRE or older devices:
		if (contentId.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.O || Utils.isFireDevice()) return;

		buildWatchNextCache(context);

		if (!mWatchNextCache.containsKey(contentId)) {
			BeamLogger.e("Could not find a matching watch next item for " + contentId);
			return;
		}

		BeamLogger.i("Updating watch next item " + contentId);

		Uri uri = mWatchNextCache.get(contentId);

		// Only position and engagement time are set, and other columns of the row are left as they
		// are.
		androidx.tvprovider.media.tv.BasePreviewProgram.Builder builder = new androidx.tvprovider.media.tv.WatchNextProgram.Builder();
		builder.values.put("last_playback_position_millis", (int)lastPosMs);
		builder.values.put("last_engagement_time_utc_millis", lastEngagementTimeMs);

		androidx.tvprovider.media.tv.WatchNextProgram program = new androidx.tvprovider.media.tv.WatchNextProgram();
		program.values = builder.values;
		if (context.getContentResolver().update(uri, program.toContentValues(), null, null) > 0) {
			BeamLogger.d("UPDATED " + uri.toString());
		} else {
			BeamLogger.e("Could not update" + uri.toString());
		}
	}
}
