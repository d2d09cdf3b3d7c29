/*
 * Pairs each playback or download error constant with its dotted code string in value, so an
 * incoming code has to be matched against value, not against the constant name.
 */
package com.ralranex.player.bolt.pir.model.response

enum class BoltPlaybackInfoError(val value: String) {
  ACCESS_DENIED_AFTER_PLAYABLE_WINDOWS("access.denied.after.playable.windows"),

  ACCESS_DENIED_BY_PARTNER("access.denied.by.partner"),

  ACCESS_DENIED_AGE_RESTRICTED("access.denied.age.restricted"),

  ACCESS_DENIED_BEFORE_PLAYABLE_WINDOWS("access.denied.before.playable.windows"),

  /**
   * The name differs from the code: value is access.denied.geoblocked, so matching by name would
   * not find it.
   */
  GEO_BLOCKED("access.denied.geoblocked"),

  ACCESS_DENIED_MISSING_PACKAGE("access.denied.missingpackage"),

  ACCESS_DENIED_OUTSIDE_PLAYABLE_WINDOWS("access.denied.outside.playable.windows"),

  CONCURRENT_STREAMS("concurrentstreams.exceeded"),

  DOWNLOAD_COPY_LIMIT_REACHED("download.copy.limit.reached"),

  DOWNLOAD_LIMIT_REACHED("download.limit.reached"),

  DOWNLOAD_MOVIE_LIMIT_REACHED("download.movie.limit.reached"),

  DOWNLOAD_SERIES_LIMIT_REACHED("download.series.limit.reached"),

  DOWNLOAD_PARENTAL_CONTROL("download.parental.control"),

  MISSING_HEADER_REQUEST_CONTEXT("missing.header.request.context"),

  MISSING_HEADER_USER_AGENT("missing.header.user.agent"),

  INTERNAL_SERVER_ERROR("internal.server.error"),

  NOT_FOUND("not.found"),

  /**
   * The constant name mentions the entitlements service, but the code string is just
   * playback.declined.
   */
  PLAYBACK_DECLINED_BY_ENTITLEMENTS_SERVICE("playback.declined"),

  DOWNLOAD_DECLINED_BY_ENTITLEMENTS_SERVICE("download.declined"),

  DEVICE_LOCATION_MISSING("device.location.missing"),

  /**
   * The code lacks the access.denied prefix that the constant name suggests.
   */
  ACCESS_DENIED_INSIDE_BLACKOUT_AREA("inside.blackout.area"),

  ACCESS_DENIED_ASSET_NOT_STREAMABLE("access.denied.asset.not.streamable"),

  ACCESS_DENIED_VPN_USAGE("access.denied.vpn.usage"),

  /**
   * This is the only code here with an error. prefix.
   */
  REAUTHENTICATION_REQUIRED("error.reauthentication.required"),

  /**
   * Kept separate from CONCURRENT_STREAMS; its code extends that one with contentsegment.
   */
  CONCURRENT_STREAMS_CONTENT_SEGMENT_EXCEEDED("concurrentstreams.contentsegment.exceeded")
}
