package com.ralranex.beam.partner;

import android.content.Context;

/** Picks the token provider for a partner; null when the partner names no token service. */
public final class TokenProviderFactory {
  private TokenProviderFactory() {}

  public static ITokenProvider create(PartnerInfo partnerInfo, Context context) {
    if (partnerInfo == null || partnerInfo.servicePackage == null || partnerInfo.servicePackage.isEmpty()) {
      return null;
    }
    if (PartnerInfo.HILTON.equalsIgnoreCase(partnerInfo.name)) {
      return new HiltonTokenProvider(context, partnerInfo);
    }
    return new PartnerTokenProvider(context, partnerInfo);
  }
}
