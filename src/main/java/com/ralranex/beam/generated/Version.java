/*
 * Holds compile-time String constants describing this build: product, flavor, version,
 * environment, realm, token version and package. As static final literals they are inlined into
 * callers, so changing one needs those callers recompiled.
 */
package com.ralranex.beam.generated;

public final class Version {
  public static final String PRODUCT_NAME = "beam";
  public static final String BUILD_FLAVOR = "Release";
  public static final String VERSION_NUMBER = "7.3.0";
  /**
   * Joins VERSION_NUMBER and BUILD_NUMBER with a dot: "7.3.0" + "." + "69".
   */
  public static final String VERSION_BUILD_NUMBER = "7.3.0.69";
  public static final String BUILD_NUMBER = "69";
  public static final String CLIENT_ID = "CLIENT_ID_PLACEHOLDER";
  public static final String APP_NAME = "HBO Max";
  public static final String BOLT_APP_NAME = "hbomax";
  public static final String REALM = "bolt";
  public static final String ENVIRONMENT = "prd";
  public static final String AUTH_TOKEN_VERSION = "V2";
  public static final String APP_PACKAGE = "com.ralranex.hbomax";
}
