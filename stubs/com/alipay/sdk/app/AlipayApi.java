// Stand-in for the Alipay SDK's AlipayApi: it keeps the app id that an app registers.
package com.alipay.sdk.app;

import android.content.Context;

public class AlipayApi {
  private static String appId;

  public static void registerApp(Context context, String appId) {
    if (appId == null || appId.isEmpty()) {
      throw new IllegalArgumentException("appId is empty");
    }
    AlipayApi.appId = appId;
  }
}
