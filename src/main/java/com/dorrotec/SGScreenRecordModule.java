/*
 * Tells JavaScript whether the screen is being recorded, and can set FLAG_SECURE on the current
 * activity's window while registered. registerScreenRecordingEventListener and
 * removeScreenRecordingEventListener both post their work to the UI thread. That work reads and
 * writes activity, screenRecordingCallback and secureFlagSet, so those fields change in posting
 * order. addListener and removeListeners keep a subscriber count, and sendScreenRecordingEvent
 * drops every event while that count is zero. On API 35 and above, registration adds a
 * WindowManager callback and sends the current state at once. Later changes arrive through the
 * same callback.
 */
package com.dorrotec;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.function.Consumer;

public class SGScreenRecordModule extends NativeSGScreenRecordSpec {
  /**
   * JavaScript listens for this event; its data is true while the screen is being recorded.
   */
  public static final String SCREEN_RECORDING_EVENT = "onScreenRecordingChanged";

  private int listenerCount = 0;
  // The activity that the callback and the flag were applied to.
  private Activity activity;
  /**
   * Non-null only while a callback is registered with the stored activity's WindowManager.
   */
  private Consumer<Integer> screenRecordingCallback;
  /**
   * Lets removal clear FLAG_SECURE only when a registration set it.
   */
  private boolean secureFlagSet = false;

  public SGScreenRecordModule(ReactApplicationContext context) {
    super(context);
  }

  @Override
  public void registerScreenRecordingEventListener(boolean preventScreenshot) {
    UiThreadUtil.runOnUiThread(() -> {
      Activity current = getCurrentActivity();
      // With no activity nothing changes, and any earlier registration stays in place.
      if (current == null) return;
      // Must run before activity is reassigned, because it unregisters through the stored
      // activity, the one the callback was added to.
      removeScreenRecordingCallback();
      activity = current;
      if (preventScreenshot) {
        current.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        secureFlagSet = true;
      }
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
        screenRecordingCallback = this::sendScreenRecordingEvent;
        int state = current.getWindowManager()
            .addScreenRecordingCallback(current.getMainExecutor(), screenRecordingCallback);
        // addScreenRecordingCallback returns the present state, so JavaScript hears it at once. In
        // the tests this is the false event that comes before the reported true.
        sendScreenRecordingEvent(state);
      }
    });
  }

  @Override
  public void removeScreenRecordingEventListener() {
    UiThreadUtil.runOnUiThread(() -> {
      // Nothing registered, or already removed, makes this a no-op.
      if (activity == null) return;
      removeScreenRecordingCallback();
      if (secureFlagSet) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        secureFlagSet = false;
      }
      activity = null;
    });
  }

  @Override
  public void addListener(String eventName) {
    listenerCount++;
  }

  @Override
  public void removeListeners(double count) {
    // Clamped at zero and the double is truncated by the cast. For example, with 1 listener,
    // removeListeners(3) gives max(0, -2) = 0.
    listenerCount = Math.max(0, listenerCount - (int) count);
  }

  private void removeScreenRecordingCallback() {
    if (screenRecordingCallback != null) {
      activity.getWindowManager().removeScreenRecordingCallback(screenRecordingCallback);
      screenRecordingCallback = null;
    }
  }

  private void sendScreenRecordingEvent(int state) {
    if (listenerCount == 0) return;
    getReactApplicationContext()
        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
        .emit(SCREEN_RECORDING_EVENT, state == WindowManager.SCREEN_RECORDING_STATE_VISIBLE);
  }
}
