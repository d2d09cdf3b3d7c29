/*
 * Value object with final fields holding one nonce request's settings, with equals, hashCode and
 * toString over all of them. Five fields may be null and are compared null-safely: the two player
 * dimensions, willAdPlayMuted, willAdAutoPlay and platformSignalCollector. The rest must be
 * non-null, or equals and hashCode throw NullPointerException.
 */
package ads.nonce;

import format.Builders;
import text.Appender;

import java.util.Set;

public final class NonceRequest extends NonceRequestBase
{
    public final Boolean iconsSupported;
    public final Integer videoPlayerHeight;
    public final Integer videoPlayerWidth;
    public final Boolean willAdPlayMuted;
    public final Boolean willAdAutoPlay;
    public final String descriptionURL;
    public final String omidPartnerName;
    public final String omidPartnerVersion;
    public final String omidVersion;
    public final String playerType;
    public final String playerVersion;
    public final String ppid;
    public final NonceLoaderProvider platformSignalCollector;
    public final Boolean skippablesSupported;
    /**
     * The set reference is stored as given, so if the caller changes that set later, equals,
     * hashCode and toString change with it.
     */
    public final Set supportedApiFrameworks;
    public final String sessionId;
    
    /**
     * Arguments map one-to-one onto the fields with no validation, so a null in a required field
     * surfaces only later, in equals, hashCode or toString.
     */
    public NonceRequest(final Boolean iconsSupported, final Integer videoPlayerHeight, final Integer videoPlayerWidth,
            final Boolean willAdPlayMuted, final Boolean willAdAutoPlay, final String descriptionURL,
            final String omidPartnerName, final String omidPartnerVersion, final String omidVersion,
            final String playerType, final String playerVersion, final String ppid,
            final NonceLoaderProvider platformSignalCollector, final Boolean skippablesSupported,
            final Set supportedApiFrameworks, final String sessionId) {
        this.iconsSupported = iconsSupported;
        this.videoPlayerHeight = videoPlayerHeight;
        this.videoPlayerWidth = videoPlayerWidth;
        this.willAdPlayMuted = willAdPlayMuted;
        this.willAdAutoPlay = willAdAutoPlay;
        this.descriptionURL = descriptionURL;
        this.omidPartnerName = omidPartnerName;
        this.omidPartnerVersion = omidPartnerVersion;
        this.omidVersion = omidVersion;
        this.playerType = playerType;
        this.playerVersion = playerVersion;
        this.ppid = ppid;
        this.platformSignalCollector = platformSignalCollector;
        this.skippablesSupported = skippablesSupported;
        this.supportedApiFrameworks = supportedApiFrameworks;
        this.sessionId = sessionId;
    }
    
    @Override
    public final Boolean skippablesSupported() {
        return skippablesSupported;
    }
    
    @Override
    public final NonceLoaderProvider platformSignalCollector() {
        return platformSignalCollector;
    }
    
    @Override
    public final Boolean continuousPlayback() {
        // Always null; equals requires the other request to report null here too.
        return null;
    }
    
    @Override
    public final Boolean iconsSupported() {
        return iconsSupported;
    }
    
    @Override
    public final Boolean willAdAutoPlay() {
        return willAdAutoPlay;
    }
    
    @Override
    public final boolean equals(final Object o) {
        // Identity short-circuits to true. Otherwise the other object may be any NonceRequestBase,
        // not only a NonceRequest, and it is read through its accessors.
        if (o != this) {
            if (o instanceof NonceRequestBase) {
                final NonceRequestBase other = (NonceRequestBase)o;
                // The other side must report null for continuousPlayback and nonceLengthLimit,
                // matching the constants this class returns. iconsSupported is compared with
                // equals, so a null value here throws.
                if (other.continuousPlayback() == null && iconsSupported.equals(other.iconsSupported()) && other.nonceLengthLimit() == null) {
                    final Integer videoPlayerHeight = this.videoPlayerHeight;
                    // Nullable fields match when both are null or both are equal, so a null height
                    // equals only a null height.
                    if (videoPlayerHeight == null ? other.videoPlayerHeight() == null : videoPlayerHeight.equals(other.videoPlayerHeight())) {
                        final Integer videoPlayerWidth = this.videoPlayerWidth;
                        if (videoPlayerWidth == null ? other.videoPlayerWidth() == null : videoPlayerWidth.equals(other.videoPlayerWidth())) {
                            final Boolean willAdPlayMuted = this.willAdPlayMuted;
                            if (willAdPlayMuted == null ? other.willAdPlayMuted() == null : willAdPlayMuted.equals(other.willAdPlayMuted())) {
                                final Boolean willAdAutoPlay = this.willAdAutoPlay;
                                // willAdAutoPlay is checked null-safely, while the seven strings
                                // after it are compared directly and must be non-null on this
                                // side.
                                if ((willAdAutoPlay == null ? other.willAdAutoPlay() == null : willAdAutoPlay.equals(other.willAdAutoPlay()))
                                        && descriptionURL.equals(other.descriptionURL())
                                        && omidPartnerName.equals(other.omidPartnerName())
                                        && omidPartnerVersion.equals(other.omidPartnerVersion())
                                        && omidVersion.equals(other.omidVersion())
                                        && playerType.equals(other.playerType())
                                        && playerVersion.equals(other.playerVersion())
                                        && ppid.equals(other.ppid())) {
                                    final NonceLoaderProvider platformSignalCollector = this.platformSignalCollector;
                                    // The collector is compared with its own equals, so two
                                    // distinct provider instances differ unless their class
                                    // overrides Object.equals.
                                    if ((platformSignalCollector == null ? other.platformSignalCollector() == null : platformSignalCollector.equals(other.platformSignalCollector()))
                                            && skippablesSupported.equals(other.skippablesSupported())
                                            && supportedApiFrameworks.equals(other.supportedApiFrameworks())
                                            && sessionId.equals(other.sessionId())) {
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached for a null o, a non-NonceRequestBase, or any field mismatch.
            return false;
        }
        return true;
    }
    
    @Override
    public final Boolean willAdPlayMuted() {
        return willAdPlayMuted;
    }
    
    @Override
    public final Integer nonceLengthLimit() {
        // Always null, so NonceGenerator's length check never rejects a nonce built from this
        // request.
        return null;
    }
    
    @Override
    public final Integer videoPlayerHeight() {
        return videoPlayerHeight;
    }
    
    @Override
    public final int hashCode() {
        // Fields are folded in the order equals compares them: XOR in the field's hash (0 for a
        // null nullable field), then multiply by 1000003, letting int overflow wrap.
        final int hash = (1000003 * 1000003 ^ iconsSupported.hashCode()) * -721379959;
        final Integer videoPlayerHeight = this.videoPlayerHeight;
        final int hash1 = (hash ^ (videoPlayerHeight == null ? 0 : videoPlayerHeight.hashCode())) * 1000003;
        final Integer videoPlayerWidth = this.videoPlayerWidth;
        final int hash2 = (hash1 ^ (videoPlayerWidth == null ? 0 : videoPlayerWidth.hashCode())) * 1000003;
        final Boolean willAdPlayMuted = this.willAdPlayMuted;
        final int hash3 = (hash2 ^ (willAdPlayMuted == null ? 0 : willAdPlayMuted.hashCode())) * 1000003;
        final Boolean willAdAutoPlay = this.willAdAutoPlay;
        final int hash4 = ((((((((hash3 ^ (willAdAutoPlay == null ? 0 : willAdAutoPlay.hashCode())) * 1000003 ^ descriptionURL.hashCode()) * 1000003 ^ omidPartnerName.hashCode())
                * 1000003 ^ omidPartnerVersion.hashCode()) * 1000003 ^ omidVersion.hashCode()) * 1000003 ^ playerType.hashCode()) * 1000003
                ^ playerVersion.hashCode()) * 1000003 ^ ppid.hashCode()) * 1000003;
        final NonceLoaderProvider platformSignalCollector = this.platformSignalCollector;
        final int hash5 = (((hash4 ^ (platformSignalCollector != null ? platformSignalCollector.hashCode() : 0)) * 1000003 ^ skippablesSupported.hashCode()) * 1000003 ^ supportedApiFrameworks.hashCode()) * 1000003;
        // sessionId's hash is XORed in last with no multiply. Two equal NonceRequests hash alike
        // because both methods read the same fields.
        return sessionId.hashCode() ^ hash5;
    }
    
    @Override
    public final Integer videoPlayerWidth() {
        return videoPlayerWidth;
    }
    
    @Override
    public final String descriptionURL() {
        return descriptionURL;
    }
    
    @Override
    public final String omidPartnerName() {
        return omidPartnerName;
    }
    
    @Override
    public final String omidPartnerVersion() {
        return omidPartnerVersion;
    }
    
    @Override
    public final String omidVersion() {
        return omidVersion;
    }
    
    @Override
    public final String playerType() {
        return playerType;
    }
    
    @Override
    public final String playerVersion() {
        return playerVersion;
    }
    
    @Override
    public final String ppid() {
        return ppid;
    }
    
    @Override
    public final String sessionId() {
        return sessionId;
    }
    
    @Override
    public final Set supportedApiFrameworks() {
        return supportedApiFrameworks;
    }
    
    @Override
    public final String toString() {
        // String.valueOf prints a missing collector as "null", but
        // supportedApiFrameworks.toString() throws on a null set.
        final String collector = String.valueOf(platformSignalCollector);
        final String frameworks = supportedApiFrameworks.toString();
        // The two always-null properties are written as literal text instead of being read from
        // their accessors.
        final StringBuilder builder = new StringBuilder("NonceRequest{continuousPlayback=null, iconsSupported=");
        builder.append(iconsSupported);
        builder.append(", nonceLengthLimit=null, videoPlayerHeight=");
        builder.append(videoPlayerHeight);
        builder.append(", videoPlayerWidth=");
        builder.append(videoPlayerWidth);
        builder.append(", willAdPlayMuted=");
        builder.append(willAdPlayMuted);
        builder.append(", willAdAutoPlay=");
        builder.append(willAdAutoPlay);
        builder.append(", descriptionURL=");
        builder.append(descriptionURL);
        builder.append(", omidPartnerName=");
        builder.append(omidPartnerName);
        builder.append(", omidPartnerVersion=");
        builder.append(omidPartnerVersion);
        builder.append(", omidVersion=");
        builder.append(omidVersion);
        builder.append(", playerType=");
        builder.append(playerType);
        builder.append(", playerVersion=");
        builder.append(playerVersion);
        builder.append(", ppid=");
        Appender.appendAll(builder, ppid, ", platformSignalCollector=", collector, ", skippablesSupported=");
        return Builders.finish(builder.append(skippablesSupported).append(", supportedApiFrameworks=").append(frameworks).append(", sessionId="), sessionId, "}");
    }
}
