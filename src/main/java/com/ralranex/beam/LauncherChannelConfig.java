/*
 * Pairs an endpoint id with a display name and deeplink for a launcher channel, and keeps one
 * shared default list built lazily from string resources. getChannelConfig finds a channel's
 * config by scanning that list.
 */
package com.ralranex.beam;

import android.content.Context;

import com.ralranex.beam.generated.Resources;
import com.ralranex.beam.services.EndpointIds;

import java.util.Arrays;
import java.util.List;

public class LauncherChannelConfig {
	private EndpointIds endpoint;
	private String deeplink; 
	private String displayName;
	
	public LauncherChannelConfig(EndpointIds endpointId, String displayName, String deeplink) {
		this.endpoint = endpointId;
		this.displayName = displayName;
		this.deeplink = deeplink;
	}
	
	public String getDeeplink() {
		return deeplink;
	}
	
	public String getDisplayName() {
		return displayName;
	}
	
	public EndpointIds getEndpointId() {
		return endpoint;
	}
	
	/**
	 * Matches the config whose display name equals channel.getDisplayName(). Returns null when nothing matches.
	 */
	public static LauncherChannelConfig getChannelConfig(androidx.tvprovider.media.tv.Channel channel, Context c) {
		for (LauncherChannelConfig config : getDefaultChannels(c)) {
			// Exact, case-sensitive comparison, so a channel whose display name differs in case or
			// spacing from the resource string finds no config.
			if (config.getDisplayName().equals(channel.getDisplayName())) {
				return config;
			}
		}
		return null;
	}
	
	/**
	 * Built on the first call only; later calls reuse it and ignore their Context.
	 */
	private static List<LauncherChannelConfig> defaultChannels;
	
	public static List<LauncherChannelConfig> getDefaultChannels(Context c) {
		if (defaultChannels == null) {
			// Arrays.asList returns a fixed-size list, so callers cannot add or remove channels.
			defaultChannels = Arrays.asList(
				new LauncherChannelConfig(EndpointIds.TOPSHELF, c.getString(Resources.getStringId(Resources.StringIds.LAUNCHER_CHANNEL_CONFIG_FEATURED)), "")
			);
		}
		
		return defaultChannels;
	}
}
