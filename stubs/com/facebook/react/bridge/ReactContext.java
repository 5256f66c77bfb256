// Stand-in for React Native's ReactContext: the host (React Native) is not served here. It keeps
// what this project's modules read, and the entries the host itself calls.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.ArrayList;
import java.util.List;

public class ReactContext extends ContextWrapper {
  private final List<ActivityEventListener> activityEventListeners = new ArrayList<>();
  private Activity currentActivity;

  /** What was sent to JavaScript through the RCTDeviceEventEmitter, in order: {name, data}. */
  public final List<Object[]> jsEvents = new ArrayList<>();

  public ReactContext(Context base) {
    super(base);
  }

  public Activity getCurrentActivity() {
    return currentActivity;
  }

  /** Host entry: React Native calls this when the host activity resumes. */
  public void onHostResume(Activity activity) {
    currentActivity = activity;
  }

  public void addActivityEventListener(ActivityEventListener listener) {
    activityEventListeners.add(listener);
  }

  /** Host entry: React Native hands each activity result to every listener. */
  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    for (ActivityEventListener listener : new ArrayList<>(activityEventListeners)) {
      listener.onActivityResult(activity, requestCode, resultCode, data);
    }
  }

  public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
    DeviceEventManagerModule.RCTDeviceEventEmitter emitter =
        (eventName, data) -> jsEvents.add(new Object[] {eventName, data});
    return jsInterface.cast(emitter);
  }
}
