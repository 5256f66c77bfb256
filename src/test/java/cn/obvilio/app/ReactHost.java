package cn.obvilio.app;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.window.IScreenRecordingCallback;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Does React Native's part for the tests and the example: a context, the package's modules and views. */
class ReactHost {
  final ReactApplicationContext context;
  final List<NativeModule> modules;
  final List<ViewManager> viewManagers;

  ReactHost(Activity currentActivity) {
    context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
    context.onHostResume(currentActivity);
    AppPackage appPackage = new AppPackage();
    modules = appPackage.createNativeModules(context);
    viewManagers = appPackage.createViewManagers(context);
  }

  /** The module that JavaScript finds under this name. */
  @SuppressWarnings("unchecked")
  <T extends NativeModule> T module(String name) {
    for (NativeModule module : modules) {
      if (module.getName().equals(name)) return (T) module;
    }
    throw new AssertionError("no module " + name);
  }

  /** Runs what was posted to the UI thread. */
  static void idleUiThread() {
    shadowOf(getMainLooper()).idle();
  }

  static boolean isSecure(Activity activity) {
    return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0;
  }

  /** The system reports a screen recording to the registered callbacks, as it would on a device. */
  static void systemReportsRecording(boolean recording) throws Exception {
    Object callbacks = ReflectionHelpers.callStaticMethod(
        Class.forName("android.view.ScreenRecordingCallbacks"), "getInstance");
    ((IScreenRecordingCallback) ReflectionHelpers.getField(callbacks, "mCallbackNotifier"))
        .onScreenRecordingStateChanged(recording);
    idleUiThread();
  }

  /** A promise as JavaScript holds it: settled once, from any thread. */
  static class RecordingPromise implements Promise {
    private final CountDownLatch settled = new CountDownLatch(1);
    volatile Object value;
    volatile String errorCode;

    @Override
    public void resolve(Object value) {
      this.value = value;
      settled.countDown();
    }

    @Override
    public void reject(String code, String message) {
      errorCode = code;
      settled.countDown();
    }

    @Override
    public void reject(String code, Throwable throwable) {
      errorCode = code;
      settled.countDown();
    }

    RecordingPromise awaitSettled() throws InterruptedException {
      if (!settled.await(10, TimeUnit.SECONDS)) throw new AssertionError("promise not settled");
      return this;
    }
  }

  /** What an <input type="file"> asks of the WebView. */
  static WebChromeClient.FileChooserParams fileRequest(int mode, String... acceptTypes) {
    return new WebChromeClient.FileChooserParams() {
      @Override public int getMode() { return mode; }
      @Override public String[] getAcceptTypes() { return acceptTypes; }
      @Override public boolean isCaptureEnabled() { return false; }
      @Override public CharSequence getTitle() { return null; }
      @Override public String getFilenameHint() { return null; }
      @Override public android.content.Intent createIntent() { return null; }
    };
  }
}
