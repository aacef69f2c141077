package com.selrovia.app.config;

public class Config {
  public static final String URL_DEBUG = "https://api.test-server.example/";
  public static final String URL_RELEASE = "https://openapi.prod-server.example/";
  public static final String SHOP_URL_DEBUG = "https://h5.test-server.example/";
  public static final String SHOP_URL_RELEASE = "https://h5.prod-server.example/";
  
  /*** 是否需要调试测试接口 */
  public static boolean isDebugApi() {
    // Always false, so hostUrl and h5Url return their release values (unless the selrovia.hostUrl /
    // selrovia.h5Url setting names another server) and getUPPayEnv its release value.
    return false;
  }
  
  /*** 是否开启调试模式 */
  public static boolean isDebugMode() {
    return false;
  }
  
  public static String hostUrl() {
    return System.getProperty("selrovia.hostUrl", isDebugApi() ? URL_DEBUG : URL_RELEASE);
  }
  
  public static String h5Url() {
    return System.getProperty("selrovia.h5Url", isDebugApi() ? SHOP_URL_DEBUG : SHOP_URL_RELEASE);
  }
  
  public static String getUPPayEnv() {
    // The UPPay environment code is "01" with the debug API and "00" otherwise.
    return isDebugApi() ? "01" : "00";
  }
  
  public static String agreementUrl() {
    return "https://agreement.prod-server.example/cyTermsOfUse.html";
  }
  
  public static String privacyUrl() {
    return "https://agreement.prod-server.example/cyPrivacy.html";
  }
}
