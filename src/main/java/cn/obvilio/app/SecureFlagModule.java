/*
 * Exposes a React Native module named SecureFlag that lets JavaScript set or clear FLAG_SECURE on
 * the current activity's window, and query the value last set. setSecureFlag posts its work to the
 * UI thread and answers an error-first callback: an error message and null on failure, or null and
 * the new state on success. isSecureFlagEnabled reads the cached isSecure field, not the window
 * flags. So it reflects only changes made through this module.
 */
package cn.obvilio.app;

import android.app.Activity;
import android.view.WindowManager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.module.annotations.ReactModule;

@ReactModule(name = SecureFlagModule.NAME)
public class SecureFlagModule extends ReactContextBaseJavaModule {
  public static final String NAME = "SecureFlag";
  /**
   * Last flag applied by setSecureFlag. It starts false and is never read back from the window, so
   * flags set elsewhere are not seen here.
   */
  private boolean isSecure = false;
  private final ReactApplicationContext reactContext;

  public SecureFlagModule(ReactApplicationContext reactContext) {
    super(reactContext);
    this.reactContext = reactContext;
  }

  @Override
  public String getName() {
    return NAME;
  }

  @ReactMethod
  public void setSecureFlag(final boolean flag, final Callback callback) {
    // 确保在主线程执行UI操作
    UiThreadUtil.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        try {
          Activity activity = getCurrentActivity();
          // With no current activity nothing changes: isSecure keeps its old value and the
          // callback gets an error.
          if (activity != null) {
            if (flag) {
              // 设置FLAG_SECURE阻止截屏和录屏
              activity.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
                );
            } else {
              // 清除FLAG_SECURE允许截屏和录屏
              activity.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_SECURE
                );
            }
            // Recorded only after the window call returns, so an exception from setFlags or
            // clearFlags leaves the cached value unchanged.
            isSecure = flag;
            if (callback != null) {
              callback.invoke(null, isSecure);
            }
          } else if (callback != null) {
            callback.invoke("No current activity", null);
          }
        } catch (Exception e) {
          if (callback != null) {
            // Any exception from the window calls is reported as its message string in the error
            // slot, with null as the result.
            callback.invoke(e.getMessage(), null);
          }
        }
      }
    });
  }

  @ReactMethod
  public void isSecureFlagEnabled(final Callback callback) {
    // Answers on the calling thread with the cached value; there is no error case.
    callback.invoke(null, isSecure);
  }
}
