package com.ralranex.beam.partner;

/**
 * A device partner whose token service the engine asks for a sign-in token: its name and id, and
 * the package and class of its bound token service.
 */
public class PartnerInfo {
  public static final String HILTON = "hilton";

  public final String name;
  public final String id;
  public final String servicePackage;
  public final String serviceClass;

  public PartnerInfo(String name, String id, String servicePackage, String serviceClass) {
    this.name = name;
    this.id = id;
    this.servicePackage = servicePackage;
    this.serviceClass = serviceClass;
  }
}
