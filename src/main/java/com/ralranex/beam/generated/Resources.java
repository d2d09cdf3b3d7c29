/*
 * Maps enum keys to Android resource ids from the app's R class, so callers can ask for a string
 * or drawable by enum constant. Each static block fills a HashMap once, when the class loads, and
 * then freezes it. The two getters are plain lookups in those frozen maps.
 */
package com.ralranex.beam.generated;

import com.ralranex.hbomax.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class Resources {

  public enum StringIds {
    APP_NAME,
    DEEPLINK_HOSTS,
    LAUNCHER_CHANNEL_CONFIG_FEATURED,
    PMR_CHANNEL_ID,
    AMAZON_PARTNER_ID,
    AMAZON_CONTENT_LAUNCHER_ID,
  }

  private static final Map<StringIds, Integer> STRING_ID_MAP;

  static {
    Map<StringIds, Integer> stringIdMap = new HashMap<>();
    stringIdMap.put(StringIds.APP_NAME, R.string.app_name);
    stringIdMap.put(StringIds.DEEPLINK_HOSTS, R.string.deeplink_hosts);
    stringIdMap.put(StringIds.LAUNCHER_CHANNEL_CONFIG_FEATURED, R.string.launcher_channel_config_featured);
    stringIdMap.put(StringIds.PMR_CHANNEL_ID, R.string.pmr_channel_id);
    stringIdMap.put(StringIds.AMAZON_PARTNER_ID, R.string.amazon_partner_id);
    stringIdMap.put(StringIds.AMAZON_CONTENT_LAUNCHER_ID, R.string.amazon_content_launcher_id);
    // Wrapping the map makes it read-only, so any later put throws UnsupportedOperationException
    // and the mapping stays fixed for the life of the process.
    STRING_ID_MAP = Collections.unmodifiableMap(stringIdMap);
  }
  public enum DrawableIds {
    BANNER_ID,
    ICON_ID,
    SPLASH_ID,
  }

  private static final Map<DrawableIds, Integer> DRAWABLE_ID_MAP;

  static {
    Map<DrawableIds, Integer> drawableIdMap = new HashMap<>();
    drawableIdMap.put(DrawableIds.BANNER_ID, R.drawable.banner);
    drawableIdMap.put(DrawableIds.ICON_ID, R.drawable.icon);
    drawableIdMap.put(DrawableIds.SPLASH_ID, R.drawable.splash);
    DRAWABLE_ID_MAP = Collections.unmodifiableMap(drawableIdMap);
  }

  /**
   * Returns a boxed Integer. It is non-null for each DrawableIds constant, because all three are
   * put above. It is null for a null argument, since no null key is stored.
   */
  public static Integer getDrawableId(DrawableIds id) {
    return DRAWABLE_ID_MAP.get(id);
  }

  /**
   * Each of the six StringIds constants has an entry, so a null result comes only from a null
   * argument.
   */
  public static Integer getStringId(StringIds id) {
    return STRING_ID_MAP.get(id);
  }

}
