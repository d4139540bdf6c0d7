package com.jalberix.wiatag;

/**
 * Build settings. CUSTOM_HOST, CUSTOM_PORT, CUSTOM_SDK_URL and AUTH_URL can be set by the build
 * (system properties of the same names; the test run points them at 127.0.0.1), else they keep
 * the values given here.
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "example.provider.mobile";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "wiatag_wialonHosting_whiteLabel_exampleProviderMobile";
  public static final int VERSION_CODE = 1165;
  public static final String VERSION_NAME = "3.0.3.1165";
  public static final String CUSTOM_HOST = System.getProperty("CUSTOM_HOST", null);
  public static final String CUSTOM_PORT = System.getProperty("CUSTOM_PORT", null);
  public static final String CUSTOM_SDK_URL = System.getProperty("CUSTOM_SDK_URL", "https://hst-api.wialon.com");
  public static final boolean IS_WHITELABEL = true;
  public static final String PUSH_SENDER_ID = "YOUR_PUSH_SENDER_ID";
  public static final String AUTH_URL = System.getProperty("AUTH_URL", "http://provider.example");
  public static final String ASSOCIATED_DOMAIN = "https://links.tracker.example";
  public static final String HELP_URL = "http://www.tracker.example/manuals/manual.pdf";
  public static final String SEND_LOGS_EMAIL = "info@tracker.example";
  public static final String CONTACT_EMAIL = "info@tracker.example";
}
