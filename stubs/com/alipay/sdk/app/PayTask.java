// Stand-in for the Alipay SDK's PayTask. Alipay is a payment service that can't be had here: this
// stand-in never pays, and answers every order as not paid (resultStatus 4000, never 9000).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
  public PayTask(Activity activity) {}

  public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
    Map<String, String> result = new HashMap<>();
    result.put("resultStatus", "4000");
    result.put("memo", "No payment service here: order not paid");
    result.put("result", "");
    return result;
  }
}
