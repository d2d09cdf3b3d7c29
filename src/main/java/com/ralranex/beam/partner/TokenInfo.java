package com.ralranex.beam.partner;

/** A token a partner service handed out, with the partner's name and the grant type. */
public class TokenInfo {
  public final String partnerName;
  public final String token;
  public final String grantType;

  public TokenInfo(String partnerName, String token, String grantType) {
    this.partnerName = partnerName;
    this.token = token;
    this.grantType = grantType;
  }
}
