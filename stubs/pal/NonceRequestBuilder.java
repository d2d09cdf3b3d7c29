// Stand-in for Google PAL's nonce request builder (PAL is served by no registry): the values a request
// is built from (see GooglePalNonceLoaderAdapterImplKt.toNonceRequest).
package pal;

import ads.nonce.NonceLoaderProvider;

import java.util.Set;

public final class NonceRequestBuilder {
    public Boolean willAdPlayMuted;
    public Boolean willAdAutoPlay;
    public Boolean iconsSupported;
    public Integer height;
    public Integer width;
    public NonceLoaderProvider platformSignalCollector;
    public String descriptionUrl;
    public String omidPartnerName;
    public String omidPartnerVersion;
    public String omidVersion;
    public String playerType;
    public String playerVersion;
    public String ppid;
    public Boolean skippablesSupported;
    public Set supportedApiFrameworks;
    public String sessionId;
}
