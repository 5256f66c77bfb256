/*
 * Bridges React Native JavaScript to the Alipay SDK through a module whose methods settle a
 * Promise instead of returning a value. A payment runs the PayTask call on a new thread against
 * the current Activity, then resolves with the SDK's result map copied into a WritableMap.
 * Registration resolves true, or rejects with the thrown exception.
 */
package cn.obvilio.app;

import android.app.Activity;

import com.alipay.sdk.app.AlipayApi;
import com.alipay.sdk.app.PayTask;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.module.annotations.ReactModule;

import java.util.Map;

@ReactModule(name = AlipayModule.NAME)
public class AlipayModule extends ReactContextBaseJavaModule {
  /**
   * JavaScript looks the module up by this name; both the annotation and getName read it.
   */
  public static final String NAME = "AlipaySDK";

  public AlipayModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  @ReactMethod
  public void payV2(String orderInfo, boolean isShowPay, Promise promise) {
    final Activity currentActivity = getCurrentActivity();
    // With no Activity there is nothing to start the pay flow from, so the promise is rejected and
    // no thread starts.
    if (currentActivity == null) {
      promise.reject("E_NO_ACTIVITY", "Current activity is null.");
      return;
    }
    new Thread(() -> {
      try {
        PayTask payTask = new PayTask(currentActivity);
        Map<String, String> result = payTask.payV2(orderInfo, isShowPay);

        WritableMap resultMap = new WritableNativeMap();
        // Each entry is copied as a string pair, so an empty result resolves to an empty map.
        for (Map.Entry<String, String> entry : result.entrySet()) {
          resultMap.putString(entry.getKey(), entry.getValue());
        }
        promise.resolve(resultMap);

      } catch (Exception e) {
        // Any exception from the pay call or the copy rejects here, so the promise settles exactly
        // once.
        promise.reject("E_ALIPAY_PAYV2_FAILED", e);
      }
    }).start();
  }

  @ReactMethod
  public void registerApp(String appId, Promise promise) {
    try {
      // Unlike payV2, this runs on the calling thread.
      AlipayApi.registerApp(getReactApplicationContext(), appId);
      promise.resolve(true);
    } catch (Exception e) {
      promise.reject("E_ALIPAY_REGISTER_APP_FAILED", e);
    }
  }
}
