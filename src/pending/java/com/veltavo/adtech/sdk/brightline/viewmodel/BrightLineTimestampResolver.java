/*
 * Captures arguments for one of two later calls and completes them with the value passed to
 * invoke. Route 0 feeds the view model's resolveTimestamp with two Long values, a label and the
 * incoming Long. Route 1 feeds DefaultMediaItemResolver.resolveMediaItem with metadata, a label,
 * user preferences and the incoming r_2 value. Each constructor fixes its route, so the meaning of
 * the fields depends on which constructor built the instance.
 */
package com.veltavo.adtech.sdk.brightline.viewmodel;

import com.veltavo.player.common.models.ContentMetadata;
import com.veltavo.player.common.userpreferences.PlayerUserPreferencesData;
import com.veltavo.player.playbackinfo.DefaultMediaItemResolver;

import lw.l_2;

import wv.r_2;

public final class BrightLineTimestampResolver implements l_2 {
    public final int routeIndex;
    public final Object owner;
    public final Object firstValue;
    public final Object secondValue;
    /**
     * Passed as the fourth argument in route 0, but as the third in route 1, ahead of the
     * preferences held in secondValue.
     */
    public final String suffixLabel;

    public BrightLineTimestampResolver(BrightLineViewModel owner, Long firstValue, Long secondValue, String suffixLabel) {
        this.routeIndex = 0;
        this.owner = owner;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.suffixLabel = suffixLabel;
    }

    @Override // lw.l_2
    public final Object invoke(Object obj) {
        switch (this.routeIndex) {
            case 0:
                return BrightLineViewModel.resolveTimestamp((BrightLineViewModel) this.owner, (Long) this.firstValue, (Long) this.secondValue, this.suffixLabel, (Long) obj);
            // Only route 1 reaches this branch, since the two constructors set nothing but 0 or 1.
            default:
                DefaultMediaItemResolver defaultMediaItemResolver = (DefaultMediaItemResolver) this.owner;
                ContentMetadata contentMetadata = (ContentMetadata) this.firstValue;
                PlayerUserPreferencesData playerUserPreferencesData = (PlayerUserPreferencesData) this.secondValue;
                r_2 pair2 = (r_2) obj;
                return DefaultMediaItemResolver.resolveMediaItem(defaultMediaItemResolver, contentMetadata, this.suffixLabel, playerUserPreferencesData, pair2);
        }
    }

    public BrightLineTimestampResolver(DefaultMediaItemResolver defaultMediaItemResolver, ContentMetadata contentMetadata, String str, PlayerUserPreferencesData playerUserPreferencesData) {
        this.routeIndex = 1;
        this.owner = defaultMediaItemResolver;
        this.firstValue = contentMetadata;
        this.suffixLabel = str;
        this.secondValue = playerUserPreferencesData;
    }
}
